package com.valdanix.ysdtc.potocol;

/**
 * 智能消息类型编码
 */
public interface YSDMsgCodes {

	/* 设备登录包 */
	public static final String MSG_LOGIN = "01";
	/* 设备登录包响应 */
	public static final String MSG_LOGIN_RES = "02";
	/* 心跳包 */
	public static final String MSG_HEART = "03";
	/* 数据包 */
	public static final String MSG_DATA = "04";
	/* 数据包响应 */
	public static final String MSG_DATA_RES = "05";
	/* 命令包 */
	public static final String MSG_CMD = "06";
	/* 命令响应包 */
	public static final String MSG_CMD_RES = "07";
}
