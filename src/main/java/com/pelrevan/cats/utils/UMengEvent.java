/*
 * Builds analytics events for Umeng (MobclickAgent), and also for EventUtils on ad clicks. Each
 * method packs its arguments into a map and reports it under a fixed or composed event id. The
 * static userid is set by loginEvent or registerEvent and then attached to ad click and
 * create-role events. Those events therefore report an empty id until a login or registration has
 * been recorded.
 */
package com.pelrevan.cats.utils;

import android.content.Context;

import com.ss.android.common.lib.EventUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UMengEvent {

    /**
     * Operation names for CustomEvent's op argument. Only opClick triggers the extra click report.
     */
    final public static String opClick = "click";
    final public static String opShow = "show";
    final public static String opFinish = "finish";
    final public static String opClose = "close";
    public static String userid = "";


    /**
     * 自定义事件统计
     *
     * @param ctx
     * @param id    事件ID
     * @param param 参数，格式为 key,value|key,value
     */
    public static void CustomLogEvent(Context ctx, String id, String param) {
        Map<String, Object> map = new HashMap<String, Object>();
        // For example, "a,1|b|c,2,3" gives a→1, b→"" and c→"", because only a part with exactly
        // two pieces counts as a pair. An empty part maps the key "" to "".
        String param_arr[] = param.split("\\|");
        for (String s : param_arr) {
            String val[] = s.split(",");
            if (val == null || val.length <= 0) {
                continue;
            }
            if (val != null && val.length == 2) {
                map.put(val[0], val[1]);
            } else {
                map.put(val[0], "");
            }

        }
        MobclickAgent.onEventObject(ctx, id, map);
    }

    /**
     * 广告事件统计
     *
     * @param ctx          Context
     * @param ad_platform  广告标识
     * @param id           id
     * @param h5pagename   页面名称
     * @param op           操作
     */
    public static void CustomEvent(Context ctx, String ad_platform, String id, String h5pagename, String op) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ad_platform", ad_platform);
        map.put("h5pagename", h5pagename);
        map.put("op", op);

        // Each event is reported twice, under platform_id and under platform_id_op. For example,
        // "p1", "7" and op "show" give "p1_7" and "p1_7_show".
        MobclickAgent.onEventObject(ctx, ad_platform + "_" + id, map);
        MobclickAgent.onEventObject(ctx, ad_platform + "_" + id + "_" + op, map);

        if (opClick.equals(op)) {
            ClickAdEvent(ctx, ad_platform, id, h5pagename);
        }
    }

    public static void PageEvent(Context ctx, String h5pagename) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("h5pagename", h5pagename);
        MobclickAgent.onEventObject(ctx, "page", map);
    }

    public static void RewardAdPageShow(Context ctx, String h5pagename, int rewardAd) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("h5pagename", h5pagename);
        map.put("rewardAd", String.valueOf(rewardAd));

        MobclickAgent.onEventObject(ctx, "reward_ad_page_show", map);
    }

    /**
     * 点击事件统计
     *
     * @param ctx          Context
     * @param ad_platform  广告标识
     * @param id           id
     * @param h5pagename   页面名字
     */
    public static void ClickAdEvent(Context ctx, String ad_platform, String id, String h5pagename) {

        // The current time in milliseconds serves as the order id, so two clicks in the same
        // millisecond share one id.
        long epoch = (new Date()).getTime();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        map.put("orderid", String.valueOf(epoch));
        StringBuilder _item = new StringBuilder(ad_platform).append("_").append(id).append("_").append(h5pagename);
        map.put("item", _item.toString());
        map.put("amount", "1");

        // Each click is recorded as a payment of amount 1 whose item id is platform_id_page, and
        // is sent to both Umeng and EventUtils.
        MobclickAgent.onEvent(ctx, "__finish_payment", map);
        EventUtils.setPurchase(userid, _item.toString(), String.valueOf(epoch), 1, null, null, true, 1);
    }

    /**
     * 用户登录事件
     *
     * @param ctx
     * @param userid
     */
    public static void loginEvent(Context ctx, String userid) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);

        MobclickAgent.onEvent(ctx, "__login", map);
        // Kept for later click and create-role events; registerEvent sets the same field.
        UMengEvent.userid = userid;
    }

    /**
     * 用户注册事件
     *
     * @param ctx
     * @param userid 用户ID
     */
    public static void registerEvent(Context ctx, String userid) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);

        MobclickAgent.onEvent(ctx, "__register", map);
        UMengEvent.userid = userid;
    }

    /**
     * 创建角色事件
     *
     * @param ctx
     */
    public static void CreateRoleEvent(Context ctx) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        // Reports whatever userid was last set by a login or registration, or an empty string if
        // none was.
        MobclickAgent.onEvent(ctx, "__create_role", map);
    }
}
