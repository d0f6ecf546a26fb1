/*
 * Parses the login body as two unsigned big-endian shorts, the running number and then the login
 * flag, and stores both as params.
 */
package com.valdanix.ysdtc.protocol.packet;

import com.valdanix.das.common.packet.AbstractPacket;
import com.valdanix.ysdtc.potocol.YSDMsgCodes;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class Packet0x01 extends AbstractPacket {

    public Packet0x01() {
        super(YSDMsgCodes.MSG_LOGIN);
    }

    @Override
    public void unpack(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        super.put("runningNo", buf.readUnsignedShort());
        super.put("loginFlag", buf.readUnsignedShort());
    }

}
