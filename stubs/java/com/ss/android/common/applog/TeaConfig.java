// Stand-in for the applog SDK's TeaConfig (com.ss.android.common.applog): the settings that
// TeaConfigBuilder makes and TeaAgent.init logs.
package com.ss.android.common.applog;

public class TeaConfig {
    final String appName;
    final String channel;
    final int aid;

    TeaConfig(String appName, String channel, int aid) {
        this.appName = appName;
        this.channel = channel;
        this.aid = aid;
    }
}
