/*
 * Holds two helpers: a stream-to-file copy that the downloader uses to save response bodies, and a
 * digest of a string rendered as lowercase hexadecimal.
 */
package com.callarex.ad.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {


    /**
     * Takes ownership of both streams and closes them even on failure. An existing target file is
     * overwritten, and data moves in 8 KB chunks.
     */
    public static void copyStream(InputStream input, File targetFile) throws IOException {
        final InputStream is = new BufferedInputStream(input);
        final OutputStream os = new FileOutputStream(targetFile);
        try {
            final byte[] buffer = new byte[8192];
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            os.flush();
        } finally {
            IoUtils.close(is);
            IoUtils.close(os);
        }
    }
    /**
     * 计算字符串的摘要，返回十六进制字符串
     */
    public static String hexDigest(String text) {

        // Null or empty input returns an empty string without hashing.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String result = "";
        try {
            // 创建一个提供信息摘要算法的对象
            MessageDigest md = MessageDigest.getInstance("");
            // 计算后获得字节数组
            byte[] bs = md.digest(text.getBytes());
            // 把数组每一字节（一个字节占八位）换成16进制连成字符串
            StringBuilder sb = new StringBuilder();
            for (byte b : bs) {
                // Masking turns the signed byte into 0 to 255. Byte -1 becomes "ff", and 10
                // becomes "a", padded to "0a", so every digest byte yields two characters.
                String hexString = Integer.toHexString(0xff & b);
                // 单字节0-F转双字节00-0F
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                sb.append(hexString);
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e1) {
            // If the algorithm lookup fails, only a stack trace is printed and the empty result is
            // returned, the same as for empty input.
            e1.printStackTrace();
        }

        return result;

    }
}
