package com.valdanix.ysdtc.das;

import com.valdanix.das.common.ByteUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Frames as a device writes them: code, seconds, whole length, 4-byte id, then the body.
 */
class DeviceFrames {

    static byte[] frame(int code, String deviceId, byte[] body) {
        return ByteBuffer.allocate(10 + body.length).put((byte) code)
                .putInt((int) (System.currentTimeMillis() / 1000)).put((byte) (10 + body.length))
                .put(ByteUtil.hexStringToBytes(deviceId)).put(body).array();
    }

    static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    /** A status frame: card number, running number, then the given sensor entries. */
    static byte[] status(String deviceId, int runningNo, int count, byte[] entries) {
        byte[] body = ByteBuffer.allocate(16 + entries.length).put("CARD000000001".getBytes())
                .putShort((short) runningNo).put((byte) count).put(entries).array();
        return frame(0x04, deviceId, body);
    }

    static String hex(byte[] bytes, int from, int to) {
        return ByteUtil.bytesToHexString(Arrays.copyOfRange(bytes, from, to));
    }
}
