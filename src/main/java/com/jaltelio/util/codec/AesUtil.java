/*
 * encrypt and decrypt both call run, which differs between them only in the cipher mode. Data
 * encrypted with some key bytes therefore decrypts with the same bytes.
 */
package com.jaltelio.util.codec;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES over the device data file. The 128-bit key is the MD5 of the given key bytes, so a key of
 * any length works; the result is null when the cipher fails.
 */
public final class AesUtil {

    public static byte[] encrypt(byte[] data, byte[] key) {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] run(int mode, byte[] data, byte[] key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key), "AES");
            // With PKCS5 padding, encrypt output is the input rounded up to the next multiple of
            // 16 bytes. An aligned input gains a full block, so both 20 and 16 bytes become 32.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, keySpec);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
