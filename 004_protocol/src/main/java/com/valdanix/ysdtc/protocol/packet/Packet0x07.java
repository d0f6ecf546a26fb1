/*
 * Parses the command response: an unsigned short running number, a one-byte entry count, then for
 * each entry a sensor id byte and two bytes converted by ByteUtil.bytesToHexString, all collected
 * into sensorMap.
 */
package com.valdanix.ysdtc.protocol.packet;

import com.google.common.collect.Maps;
import com.valdanix.das.common.ByteUtil;
import com.valdanix.das.common.packet.AbstractPacket;
import com.valdanix.ysdtc.potocol.YSDMsgCodes;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Map;

public class Packet0x07 extends AbstractPacket {
    public Packet0x07() {
        super(YSDMsgCodes.MSG_CMD_RES);
    }

    @Override
    public void unpack(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        super.put("runningNo", buf.readUnsignedShort());

        // Each entry is exactly three bytes, so a count of n reads 3n bytes after the first three.
        // A count of zero yields an empty map.
        short count = buf.readUnsignedByte();
        Map<String, Object> sensorMap = Maps.newHashMap();
        while (count > 0) {
            short sensorName = buf.readUnsignedByte();
            byte[] tmpBytes = new byte[2];
            buf.readBytes(tmpBytes);
            sensorMap.put(String.valueOf(sensorName), ByteUtil.bytesToHexString(tmpBytes));
            count--;
        }
        put("sensorMap", sensorMap);
    }

}
