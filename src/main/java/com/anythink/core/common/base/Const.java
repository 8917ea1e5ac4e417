package com.anythink.core.common.base;

public final class Const {
    public static final String LOG_TAG = "anythink";
    /** The SDK's server: placement strategies and tracking events. */
    public static final String API_URL = "https://api.anythink.example/v1/";

    /** Keys of the map that an adapter's load gets. */
    public static final String UNIT_ID = "unit_id";
    public static final String USER_ID = "user_id";
    public static final String USER_CUSTOM_DATA = "user_custom_data";

    public static final class LogKey {
        public static final String IMPRESSION = "impression";
        public static final String CLICK = "click";
        public static final String CLOSE = "close";
        public static final String SUCCESS = "success";
    }

    private Const() {
    }
}
