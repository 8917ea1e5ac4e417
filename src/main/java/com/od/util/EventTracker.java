package com.od.util;

/** Logs the ad events (曝光, 点击, 视频播放, 视频结束) per impression. */
public class EventTracker {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void track(ODData.Data data, String event) {
        AdLogger.getInstance().log("odEvent", event + " impId=" + data.getImpId());
    }
}
