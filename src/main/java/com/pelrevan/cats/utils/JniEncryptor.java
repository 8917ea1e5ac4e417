package com.pelrevan.cats.utils;

public class JniEncryptor {

    static {
        System.loadLibrary("smo");
    }

    /**
     * 加密数据
     * @param data 需要加密的数据
     * @param packageName 上下文的包名
     * @param source_one 混淆数据1
     * @param source_two 混淆数据2
     * @return 加密结果
     */
    public static native String encrypt(String data, String packageName, String source_one, String source_two);

    /**
     * 解密数据
     * @param encryptedData 加密的数据
     * @param packageName 上下文的包名
     * @param source_one 混淆数据1
     * @param source_two 混淆数据2
     * @return 解密结果
     */
    public static native String decrypt(String encryptedData, String packageName, String source_one, String source_two);
}
