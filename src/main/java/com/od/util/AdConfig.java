package com.od.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State shared by every ad format: the ids sent to the server, the init outcome, the events
 * already reported (key impId + "show" / "click") and the listener of the playing video ad.
 */
public class AdConfig {
    public static String advertisingId;
    public static String deviceId;
    public static boolean isEmulator;
    /** Set when the init reply arrives: true unless the server answered code 1. */
    public static boolean initFailed;
    public static Map<String, String> reportedEvents = new ConcurrentHashMap<>();
    public static ODVideoListener videoListener;
}
