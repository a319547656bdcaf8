/*
 * Turns byte arrays into lowercase hex strings of their MD5 or SHA-1 digest, used for the app
 * signature values sent to native code and analytics. Both methods use the same hex loop.
 */
package com.jaltelio.update.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HexDigest {
    public static String md5Hex(byte[] bytes) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // If the algorithm is unavailable, a fixed ten-character string is returned instead of a
        // digest.
        if (messageDigest == null) {
            return "xxxxxxxxxx";
        }
        final byte[] digestBytes = messageDigest.digest(bytes);
        final int size = digestBytes.length * 2;
        final StringBuilder sb = new StringBuilder(size);
        for (byte digestByte : digestBytes) {
            // toHexString drops leading zeros, so bytes below 0x10 get a "0" first: 0x0A becomes
            // "0a", keeping two characters per byte, 32 for MD5.
            if ((digestByte & 0xFF) < 0x10) {
                sb.append("0");
            }
            // Masking with 0xFF stops sign extension: byte -1 gives "ff" rather than "ffffffff".
            sb.append(Integer.toHexString(digestByte & 0xFF));
        }

        return sb.toString();
    }

    public static String sha1Hex(byte[] bytes) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        if (messageDigest == null) {
            return "xxxxxxxxxx";
        }
        final byte[] digestBytes = messageDigest.digest(bytes);
        final int size = digestBytes.length * 2;
        final StringBuilder sb = new StringBuilder(size);
        for (byte digestByte : digestBytes) {
            // Same padding as md5Hex; SHA-1's 20 bytes give 40 characters.
            if ((digestByte & 0xFF) < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(digestByte & 0xFF));
        }

        return sb.toString();
    }

}
