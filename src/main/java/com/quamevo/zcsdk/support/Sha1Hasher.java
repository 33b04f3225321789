/*
 * Produces the lowercase hexadecimal SHA-1 of a string's bytes in the platform default charset: 40
 * characters for the 20-byte digest, or null if the runtime has no "SHA1" algorithm.
 */
package com.quamevo.zcsdk.support;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Hasher {
    public static String sha1Hex(String text){
        try {
            return toHex(sha1Bytes(text));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] sha1Bytes(String text) throws NoSuchAlgorithmException {
        return digest(text, "SHA1");
    }

    private static byte[] digest(String text, String algorithm) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        md.update(text.getBytes());
        byte[] byteArray = md.digest();
        return byteArray;
    }

    private static String toHex(byte[] data) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xff turns a negative byte such as -1 into 255, so toHexString prints
            // "ff" instead of "ffffffff"; values below 16 get a leading zero, so 10 becomes "0a".
            int halfByte = data[i] & 0xff;
            if (halfByte < 16) {
                buf.append("0");
            }
            String strHexDigit = Integer.toHexString(halfByte);
            buf.append(strHexDigit);
        }
        return buf.toString();
    }
}
