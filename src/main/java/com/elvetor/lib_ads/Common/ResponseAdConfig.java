package com.elvetor.lib_ads.Common;

import java.util.List;

/** One platform of the ad config: its app id and name (key), and its slots. */
public class ResponseAdConfig {
    public String platform;
    public String appid;
    public String name;
    public List<ad_info> info;

    /** One slot: its type (feed_high, reward, ...), weight, placement id and width in percent. */
    public static class ad_info {
        public String type;
        public int w;
        public String adid;
        public int width;
    }
}
