package com.valdanix.das.common;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's framework: byte, hex text and ASCII conversions.
 */
public class ByteUtil {

    /** e.g. {0x00, 0x0A} gives "000A" */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    /** e.g. "000A" or "000a" gives {0x00, 0x0A} */
    public static byte[] hexStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String getAsciiString(byte[] bytes) {
        return new String(bytes, StandardCharsets.US_ASCII);
    }
}
