/*
 * Login response whose pack returns the same two-byte constant array on every call.
 */
package com.valdanix.ysdtc.protocol.packet;

import com.valdanix.das.common.packet.AbstractPacket;
import com.valdanix.ysdtc.potocol.YSDMsgCodes;

public class Packet0x02 extends AbstractPacket {
    private final byte[] LOGIN_SUCCESS_FLAG = new byte[]{0x01, 0x23};

    public Packet0x02() {
        super(YSDMsgCodes.MSG_LOGIN_RES);
    }

    @Override
    public byte[] pack() {
        return LOGIN_SUCCESS_FLAG;
    }
}
