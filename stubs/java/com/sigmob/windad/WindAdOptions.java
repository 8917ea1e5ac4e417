// Stand-in for the Sigmob ad SDK's init options: the app id and app key.
package com.sigmob.windad;

public class WindAdOptions {
    public final String appId, appKey;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
