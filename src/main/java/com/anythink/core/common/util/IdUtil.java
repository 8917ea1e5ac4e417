package com.anythink.core.common.util;

public final class IdUtil {
    /** One id per show: the load's request id, the unit group and the time of the show. */
    public static String createShowId(String requestId, String unitGroupId, long time) {
        return requestId + "_" + unitGroupId + "_" + time;
    }

    private IdUtil() {
    }
}
