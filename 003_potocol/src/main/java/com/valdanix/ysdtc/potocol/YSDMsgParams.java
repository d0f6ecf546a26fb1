package com.valdanix.ysdtc.potocol;

/**
 * 智能消息参数编码
 */
public interface YSDMsgParams {

	/* 包类型 */
	public static final String MSG_CODE = "msgCode";
	/* 时间戳 */
	public static final String TIMESTAMP = "timestamp";
	/* 设备ID */
	public static final String DEVICE_ID = "deviceId";
	/* 流水号 */
	public static final String RUNNING_NO = "runningNo";
	/* 登录包设备登录标志 */
	public static final String LOGIN_FLAG = "loginFlag";
	/* 心跳包标志 */
	public static final String HEART_FLAG = "heartFlag";
	/* 数据包表卡号 */
	public static final String RFID_NO = "rfidCardNo";
	/* 数据包传感器编号 */
	public static final String SENSOR_NO = "sensorNo";
	/* 数据包传感器值 */
	public static final String SENSOR_VAL = "sensorVal";
	/* 数据包传感器数据Map */
	public static final String SENSOR_MAP = "sensorMap";
}
