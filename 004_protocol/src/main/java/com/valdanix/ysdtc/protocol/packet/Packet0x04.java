/*
 * Parses a data report: a 13-byte card number read through ByteUtil.getAsciiString, a running
 * number, then a one-byte count of sensor entries. Each entry is an id byte, a length byte and a
 * value. The results are collected into sensorMap, keyed by the id as a decimal string.
 */
package com.valdanix.ysdtc.protocol.packet;

import com.google.common.collect.Maps;
import com.valdanix.das.common.ByteUtil;
import com.valdanix.das.common.packet.AbstractPacket;
import com.valdanix.ysdtc.potocol.YSDMsgCodes;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Map;

public class Packet0x04 extends AbstractPacket {

    public Packet0x04() {
        super(YSDMsgCodes.MSG_DATA);
    }

    //0x04
    @Override
    public void unpack(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        byte[] tmpBytes = new byte[13];
        buf.readBytes(tmpBytes);
        super.put("rfidCardNo",ByteUtil.getAsciiString(tmpBytes));
        super.put("runningNo", buf.readUnsignedShort());

        // The count is unsigned, from 0 to 255, and a count of zero leaves sensorMap empty.
        short count = buf.readUnsignedByte();
        Map<String, Object> sensorMap = Maps.newHashMap();
        while (count > 0) {
            short sensorName = buf.readUnsignedByte();
            short length = buf.readUnsignedByte();
            // A one-byte value of 0 maps to false, and 100 maps to true. A value of 1 maps to true
            // only for sensor 48. Any other value leaves the sensor out of the map.
            if (length == 1) { // 取出长度为1的，用字节表示其状态，0为断开的
                byte status = buf.readByte();
                if (status == 0) {
                    sensorMap.put(String.valueOf(sensorName), false);
                } else if (status == 100 || status == 1 && sensorName == 48) {
                    sensorMap.put(String.valueOf(sensorName), true);
                }
            } else if (length == 4) { //长度为4的，用float类型表示结果值
                // These four bytes are read little-endian, unlike the rest of the frame, and
                // reinterpreted as a float's bits.
                int temp = buf.readIntLE();
                sensorMap.put(String.valueOf(sensorName), Float.intBitsToFloat(temp));
            } else {  // 长度不是1，4的就略过，同久消耗bytebuf的数据
                // Other lengths are read and dropped so the next entry starts at the right offset.
                tmpBytes = new byte[length];
                buf.readBytes(tmpBytes);
            }
            count--;
        }
        put("sensorMap", sensorMap);
    }

}
