package com.valdanix.ysdtc.protocol;

import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.nio.ByteOrder;

/**
 * 拆包: 按报文中 1 字节的长度字段 (偏移 5, 整帧长度) 从 TCP 流中切出完整的帧
 */
public class YSDSplitDecoder extends LengthFieldBasedFrameDecoder {

	public YSDSplitDecoder(ByteOrder byteOrder, int maxFrameLength, int lengthFieldOffset, int lengthFieldLength,
			int lengthAdjustment, int initialBytesToStrip, boolean failFast) {
		super(byteOrder, maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment,
				initialBytesToStrip, failFast);
	}
}
