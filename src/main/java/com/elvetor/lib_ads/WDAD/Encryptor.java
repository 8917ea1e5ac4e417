/*
 * Provides the string crypto helpers used in this package: AES-CBC encryption and decryption
 * carried as single-line Base64, a lowercase hex MD5 digest, and a request signature. sign relies
 * on sortMapByKey for a deterministic order and on md5 for the final digest. The cipher methods
 * stand alone and take the key and IV as strings whose UTF-8 bytes are used as-is.
 */
package com.elvetor.lib_ads.WDAD;

import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryptor {
    /**
     * 数据解密；
     */
    public static String decrypt(String aesKey, String aesIV, String str) {

        // For init to succeed the key must encode to 16, 24 or 32 bytes and the IV to 16 bytes.
        // Any failure, including bad Base64 or bad padding, is printed and returns null.
        try {
            IvParameterSpec iv = new IvParameterSpec(aesIV.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            byte[] values = cipher.doFinal(Base64.decode(str,Base64.NO_WRAP));
            // The plaintext is decoded with the platform default charset, matching how encrypt
            // encodes it.
            String orgstr = new String(values);
            return orgstr;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 数据加密
     */
    public static String encrypt(String aesKey, String aesIV, String str) {

        // Uses the same key and IV rules as decrypt; any error returns null instead of throwing.
        try {
            IvParameterSpec iv = new IvParameterSpec(aesIV.getBytes("UTF-8"));//使用CBC模式，需要一个向量iv，可增加加密算法的强度
            SecretKeySpec skeySpec = new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

            byte[] values = cipher.doFinal(str.getBytes());
            return Base64.encodeToString(values,Base64.NO_WRAP);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each byte becomes two hex digits, and the zero pad keeps values under 0x10 two wide, so 0x0a
     * gives "0a" rather than "a" and the 16-byte digest always yields 32 characters.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            hash = digest.digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * Concatenates only the values, with no separators, in key order; only the value under "edata"
     * is URL-encoded first, so {b:"2", a:"1"} hashes "12".
     */
    public static String sign(Map<String, String> dataMap) {
        StringBuilder skey = new StringBuilder();
        Map<String, String> sortedParams = sortMapByKey(dataMap);
        Iterator<Map.Entry<String, String>> iterator = sortedParams.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            if ("edata".equals(next.getKey()))//对于编码编码关键字段使用
            {
                try {
                    skey.append(URLEncoder.encode(next.getValue(), "UTF-8"));
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            else {
                skey.append(next.getValue());
            }
        }
        return md5(skey.toString());
    }

    /**
     * Returns null, not an empty map, for null or empty input; otherwise it returns a new TreeMap
     * copy ordered by MapKeyComparator and leaves the argument unchanged.
     */
    public static Map<String, String> sortMapByKey(Map<String, String> map) {

        if (map == null || map.isEmpty()) {
            return null;
        }

        Map<String, String> sortMap = new TreeMap<String, String>(
                new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }
}
