// Stand-in for the Alipay SDK's EnvUtils (com.alipay.sdk.app): the environment (online or sandbox)
// that AuthTask answers from.
package com.alipay.sdk.app;

public class EnvUtils {
    public enum EnvEnum { ONLINE, SANDBOX }

    private static volatile EnvEnum env = EnvEnum.ONLINE;

    public static void setEnv(EnvEnum e) {
        env = e;
    }

    static EnvEnum env() {
        return env;
    }
}
