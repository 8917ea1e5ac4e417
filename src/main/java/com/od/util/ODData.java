/*
 * Beans for the server's ad reply, filled from JSON by ODJSONHelper through fastjson. Fields and
 * getters therefore carry the JSON key names. Data and every nested type implement Serializable,
 * so the whole ad can travel in an Intent.
 */
package com.od.util;

import java.io.Serializable;

/** The server's reply: {"code": 1 for ok, "message", "data": one ad}. */
public class ODData {
    /**
     * The value 1 means success.
     */
    public int code;
    public String message;
    public Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /** One ad; it travels to the player activity in an Intent. */
    public static class Data implements Serializable {
        public String impId;
        /**
         * Any of these parts may be null when the reply omits the matching object.
         */
        public Image image;
        public Link link;
        public Video video;
        public Word word;
        public Style style;

        public String getImpId() {
            return impId;
        }

        public Image getImage() {
            return image;
        }

        public Link getLink() {
            return link;
        }

        public Video getVideo() {
            return video;
        }

        public Word getWord() {
            return word;
        }

        public Style getStyle() {
            return style;
        }
    }

    public static class Image implements Serializable {
        public String url;
        /**
         * Width and height as the server sends them, held as doubles.
         */
        public double w;
        public double h;

        public String getUrl() {
            return url;
        }

        public double getW() {
            return w;
        }

        public double getH() {
            return h;
        }
    }

    /** action 1 opens landing in the web page, action 2 downloads the APK at landing. */
    public static class Link implements Serializable {
        /**
         * action selects how a click on the ad is handled.
         */
        public int action;
        public String landing;

        public int getAction() {
            return action;
        }

        public String getLanding() {
            return landing;
        }
    }

    public static class Video implements Serializable {
        public String url;
        /**
         * Seconds of playback before the video can be skipped.
         */
        public int skipSeconds;
        public String appImageUrl;

        public String getUrl() {
            return url;
        }

        public int getSkipSeconds() {
            return skipSeconds;
        }

        public String getAppImageUrl() {
            return appImageUrl;
        }
    }

    public static class Word implements Serializable {
        public String title;
        public String description;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }

    public static class Style implements Serializable {
        /**
         * A number picking the layout variant of a native ad.
         */
        public int nativeStyle;

        public int getNativeStyle() {
            return nativeStyle;
        }
    }
}
