package com.inuker.bluetooth.library.cc;

import java.nio.charset.StandardCharsets;

/**
 * 帧数据的十六进制与 ASCII 转换
 */
public class Arrays {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * "5AA5aa" -> {0x5a, 0xa5, 0xaa}; either case, two digits a byte.
     */
    public static byte[] hexStrToByteArray(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Upper-case hex, two digits a byte; "" for null (the notify log passes frames unchecked).
     */
    public static String byteArrayToHexStr(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
            chars[2 * i + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(chars);
    }

    public static String stringByAsciiByte(byte[] bytes) {
        return new String(bytes, StandardCharsets.US_ASCII);
    }
}
