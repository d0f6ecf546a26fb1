/*
 * Builds a three-byte command body: a constant 1, then the sensorNo and sensorVal params, each cut
 * to its low byte by writeByte.
 */
package com.valdanix.ysdtc.protocol.packet;

import com.valdanix.das.common.packet.AbstractPacket;
import com.valdanix.ysdtc.potocol.YSDMsgCodes;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class Packet0x06 extends AbstractPacket {
    public Packet0x06() {
        super(YSDMsgCodes.MSG_CMD);
    }

    // 操作通路
    @Override
    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer(3);
        buf.writeByte(0x01);
        // Both params must be present as Integers, because a missing one fails when it is unboxed.
        buf.writeByte((Integer) super.get("sensorNo"));
        buf.writeByte((Integer) super.get("sensorVal"));

        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return bytes;
    }
}
