/*
 * Provides AES helpers that work on hex strings, plus MD5 hashing. encryptToHex and decryptFromHex
 * turn the key and the text into bytes, run them through the private aesEncrypt and aesDecrypt,
 * and convert with bytesToHex and hexToBytes. The device-key variants derive a 16-character key
 * from the MD5 of the current session id and package name, so decryption uses whatever pair is
 * current at call time. Cipher exceptions are printed and become null byte arrays instead of being
 * thrown.
 */
package com.quamevo.zcsdk.support;

import android.text.TextUtils;
import android.util.Log;

import com.quamevo.zcsdk.callback.SdkManager;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具类
 */
public class EncryptUtils {

    /**
     * aes加密
     */
    public static String encryptToHex(String key, String valueToEnc) {
        // Key and value both use the platform default charset. AES needs a 16, 24 or 32 byte key:
        // the device-key callers pass 16 hex characters and SdkConfig passes 32. A null cipher
        // result becomes "" in bytesToHex.
        byte[] encValue = EncryptUtils.aesEncrypt(key.getBytes(), valueToEnc.getBytes());
        String encryptSessionId = EncryptUtils.bytesToHex(encValue);
        return encryptSessionId;
    }

    /**
     * aes解密, 解密失败(密钥不对或密文损坏)时返回空串
     */
    public static String decryptFromHex(String key, String hexstr) {
        // Null or empty input is returned unchanged. Otherwise the hex is decoded, decrypted and
        // rebuilt as a string in the default charset.
        if (!TextUtils.isEmpty(hexstr)) {
            byte[] result = EncryptUtils.aesDecrypt(key.getBytes(), EncryptUtils.hexToBytes(hexstr));
            if(result==null){
                Log.e("EncryptUtils","result为空");
                return "";
            }
            hexstr = new String(result);
        }
        return hexstr;
    }

    /**
     * 对数据进行AES加密
     *
     * @param key 秘钥
     * @param src 数据源
     * @return 加密后的数据
     */
    private static byte[] aesEncrypt(byte[] key, byte[] src) {
        // 密钥
        SecretKeySpec aes = new SecretKeySpec(key, "AES");

        // 加密类
        Cipher cipher = null;
        byte[] result = null;
        try {
            // "AES" with no mode given uses the provider's default mode and padding, and no IV is
            // passed to init.
            cipher = Cipher.getInstance("AES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }

        try {
            cipher.init(Cipher.ENCRYPT_MODE, aes);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        try {
            // A block-size or padding failure leaves result null, which encryptToHex turns into
            // "".
            result = cipher.doFinal(src);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 对数据进行AES解密
     *
     * @param key 秘钥
     * @param src 加密后的数据
     * @return 解密后的数据
     */
    private static byte[] aesDecrypt(byte[] key, byte[] src) {
        // 密钥
        SecretKeySpec aes = new SecretKeySpec(key, "AES");

        // 加密类
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, aes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        byte[] result = null;

        try {
            // A wrong key or damaged ciphertext usually ends in BadPaddingException, which gives
            // null here and "" in decryptFromHex.
            result = cipher.doFinal(src);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 将十六进制字符串转换成字节数组
     */
    public static byte[] hexToBytes(String hexString) {
        // Each pair of hex characters becomes one byte, and an odd trailing character is ignored.
        // For example, "0AFF" gives {10, -1}, because Integer.valueOf("FF", 16) is 255 and
        // byteValue wraps it to -1. A non-hex pair throws NumberFormatException.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];

        for (int i = 0; i < len; i++) {
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        }

        return result;
    }

    /**
     * 将字节数组转换成十六进制字符串
     */
    public static String bytesToHex(byte[] b) {
        // Null maps to "", so a failed encryption ends up as an empty string.
        if (b == null) {
            return "";
        }

        StringBuffer sb = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            appendHexPair(sb, b[i]);
        }
        return sb.toString();
    }

    /**
     * 将字节转换成十六进制字符并追加
     */
    private static void appendHexPair(StringBuffer sb, byte bt) {
        // Splits the byte into uppercase nibbles. For byte -1, bt >> 4 sign-extends to -1 and &
        // 0xf gives 15, which maps to 'F'; the low nibble is also 15, giving "FF". Masking after
        // the shift keeps negative bytes in the range 0..15.
        char c0 = (char) ((bt >> 4) & 0xf);
        c0 = (char) (c0 > 9 ? (c0 - 10 + 'A') : (c0 + '0'));
        sb.append(c0);
        char c1 = (char) (bt & 0xf);
        c1 = (char) (c1 > 9 ? (c1 - 10 + 'A') : (c1 + '0'));
        sb.append(c1);
    }

    /**
     * 生成字符串的md5值
     */
    public static String md5Hex(String str) {
        char hexDigits[] = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        try {
            byte[] btInput = str.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char tempChar[] = new char[j * 2];
            int k = 0;
            // MD5 produces 16 bytes, so the result is always 32 uppercase hex characters. In byte0
            // >>> 4 & 0xf the shift binds tighter than the mask, which clears the sign-extended
            // bits.
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                tempChar[k++] = hexDigits[byte0 >>> 4 & 0xf];
                tempChar[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(tempChar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception, for example if MD5 is unavailable.
        return null;
    }

    /**
     * 使用由sessionId和包名派生的key进行加密
     */
    public static String encryptWithDeviceKey(String hexString) {
        // Null or blank input is returned as is, without encryption.
        if (hexString == null || (hexString.trim().equals(""))) {
            return hexString;
        }

        // The first 16 hex characters of the MD5 become a 16-byte key, which means AES-128.
        String deviceKey = EncryptUtils.md5Hex(SdkManager.getSessionId()
                + SdkManager.getPackageName()).substring(0, 16);
        return EncryptUtils.encryptToHex(deviceKey, hexString);
    }

    /**
     * 使用由sessionId和包名派生的key进行解密
     */
    public static String decryptWithDeviceKey(String hexString) {
        if (hexString == null || (hexString.trim().equals(""))) {
            return hexString;
        }

        // Decryption succeeds only if the session id and package name match those in use at
        // encryption; otherwise decryptFromHex yields "".
        String deviceKey = EncryptUtils.md5Hex(SdkManager.getSessionId()
                + SdkManager.getPackageName()).substring(0, 16);
        return EncryptUtils.decryptFromHex(deviceKey, hexString);
    }

}
