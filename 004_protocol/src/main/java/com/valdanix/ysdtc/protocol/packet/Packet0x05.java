/*
 * Data acknowledgement whose pack returns a fixed four-byte body, newly allocated on each call.
 */
package com.valdanix.ysdtc.protocol.packet;

import com.valdanix.das.common.packet.AbstractPacket;
import com.valdanix.ysdtc.potocol.YSDMsgCodes;

public class Packet0x05 extends AbstractPacket {
    public Packet0x05() {
        super(YSDMsgCodes.MSG_DATA_RES);
    }

    @Override
    public byte[] pack() {
        return new byte[]{0x01, 0x01, 0x00, 0x01};
    }
}
