/*
 * Produces a fixed-width MD5 hex checksum, an XXTEA-encrypted URL-safe Base64 string, and an
 * AES-encrypted Base64 payload sealed with that checksum. encryptPayload chains the pieces: the
 * ciphertext is Base64-encoded, hashed together with the key and secret, and the hash is appended.
 */
package com.jaltelio.device;

import android.util.Base64;

import com.jaltelio.util.codec.AesUtil;
import com.jaltelio.util.codec.IntPacker;
import com.jaltelio.util.codec.Md5Hex;

public final class CipherUtils {
    public static String computeHash(String key, String data, String device) {
        // getBytes uses the platform default charset, and the three strings are joined with no
        // separator.
        String md5Hex = Md5Hex.md5Hex((key + data + device).getBytes());
        // Left-pads to 32 characters with zeros, e.g. a 30-character digest gains two leading
        // zeros; a longer digest makes length negative, the loop never runs, and the digest is
        // returned unchanged.
        int length = 32 - md5Hex.length();
        if (length != 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < length; i++) {
                stringBuffer.append("0");
            }
            md5Hex = stringBuffer.toString() + md5Hex;
        }
        return md5Hex;
    }

    /* XXTEA block encryption; the result is URL-safe Base64 without line wraps */
    public static String encryptToBase64(byte[] data, String key) {
        byte[] keyBytes = key.getBytes();
        // Empty input skips all processing and encodes to an empty string.
        if (data.length != 0) {
            int[] packInts = IntPacker.toIntArray(data, true);
            int[] keyInts = IntPacker.toIntArray(keyBytes, false);
            // Index of the last word; with one word or fewer no cycles run and the data is only
            // repacked into bytes.
            int unpackLength = packInts.length - 1;
            if (unpackLength > 0) {
                int[] expandedKey = keyInts;
                // Shorter keys are zero-padded to four words; words beyond the fourth are never
                // read because key indices are masked to 0..3.
                if (keyInts.length < 4) {
                    expandedKey = new int[4];
                    System.arraycopy(keyInts, 0, expandedKey, 0, keyInts.length);
                }
                int last = packInts[unpackLength];
                // The cycle count shrinks as the block grows: two words give 52/2+6 = 32 cycles,
                // while eleven words give 4+6 = 10.
                int rounds = (52 / (unpackLength + 1)) + 6;
                int sum = 0;
                while (true) {
                    // The old count is tested before it is decremented, so the body runs exactly
                    // rounds times.
                    int remaining = rounds - 1;
                    if (rounds <= 0) {
                        break;
                    }
                    sum -= 1640531527;
                    int keyIndex = (sum >>> 2) & 3;
                    int index;
                    for (index = 0; index < unpackLength; index++) {
                        int next = packInts[index + 1];
                        int current = packInts[index];
                        last = ((((last ^ expandedKey[(index & 3) ^ keyIndex]) + (next ^ sum)) ^ (((last >>> 5) ^ (next << 2)) + ((next >>> 3) ^ (last << 4))))) + current;
                        packInts[index] = last;
                    }
                    int first = packInts[0];
                    // The last word wraps around and mixes with the first word, which was already
                    // updated in this cycle.
                    last = packInts[unpackLength] + (((expandedKey[(index & 3) ^ keyIndex] ^ last) + (first ^ sum)) ^ (((last >>> 5) ^ (first << 2)) + ((first >>> 3) ^ (last << 4))));
                    packInts[unpackLength] = last;
                    rounds = remaining;
                }
            }
            // Unpacks every word low byte first, four bytes per word, so the output length is
            // always a multiple of four.
            int byteLength = packInts.length << 2;
            data = new byte[byteLength];
            for (int i = 0; i < byteLength; i++) {
                data[i] = (byte) ((packInts[i >>> 2] >>> ((i & 3) << 3)) & 255);
            }
        }
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static byte[] encryptPayload(byte[] data, String key, String secret) {
        byte[] encrypted = AesUtil.encrypt(data, key.getBytes());
        // DEFAULT inserts line breaks, and the hash below is taken over this exact text, line
        // breaks included.
        String encoded = Base64.encodeToString(encrypted, Base64.DEFAULT);
        String hash = CipherUtils.computeHash(key, encoded, secret);
        // The Base64 text is followed directly by the hash, with no separator.
        return (encoded + hash).getBytes();
    }
}
