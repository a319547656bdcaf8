package com.jaltelio.util.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 快速计算 Md5Hex 的工具。
 * */
public final class Md5Hex {

    /**
     * 计算给定字节的 MD5 值，并返回该 MD5 的文本
     * @param data
     * the bytes to hash
     * @return the 32 character hex code of the bytes, or "xxxxxxxxxx" if MD5 is unavailable
     */
    public static String md5Hex(byte[] data) {
        MessageDigest md = null;
        // Ten characters long, so it can never be mistaken for a real 32-character digest.
        String nullInput = "xxxxxxxxxx";
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        String r = null;
        if (md == null) {
            r = nullInput;
        } else {
            byte[] bytes = md.digest(data);
            StringBuilder _builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                int i = b & 0xFF;
                // Pads bytes below 0x10 with a leading zero so every byte gives exactly two hex
                // digits, e.g. 0x0A becomes "0a" rather than "a".
                if (i < 0x10) {
                    _builder.append("0");
                }
                _builder.append(Integer.toHexString(i));
            }
            r =  _builder.toString();
        }
        return r;
    }
}
