/*
 * Base class whose instances serve as feed, reward-video and interaction callback for the lib_ads
 * tests. Every callback appends a short "verb platform" string (a feed close with a key adds the
 * key) to events, so a test can assert a whole event sequence with one equals. Tests call start(),
 * build a filtered config() and pass it to init(), and call waitForKuaiChuan before showing
 * KuaiChuan ads. config reparses the settings file on each call, so edits to one result never
 * reach the next.
 */
package com.elvetor.lib_ads;

import static com.anythink.AdTesting.waitFor;
import static java.util.Arrays.asList;

import android.app.Activity;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvetor.lib_ads.ChuanShanJia.CSJAdManagerHolder;
import com.elvetor.lib_ads.ChuanShanJia.CSJ_AdManager;
import com.elvetor.lib_ads.GDT.GDTAdManagerHolder;
import com.elvetor.lib_ads.GDT.GDT_AdManager;
import com.elvetor.lib_ads.Hyadx.HyAdXAdManagerHolder;
import com.elvetor.lib_ads.Hyadx.HyAdX_AdManager;
import com.elvetor.lib_ads.KuaiChuan.KuaiChuanAdManagerHolder;
import com.elvetor.lib_ads.KuaiChuan.KuaiChuan_AdManager;
import com.elvetor.lib_ads.OneWay.OneWayAdManagerHolder;
import com.elvetor.lib_ads.OneWay.OneWay_AdManager;
import com.elvetor.lib_ads.Topon.ToponAdManagerHolder;
import com.elvetor.lib_ads.Topon.Topon_AdManager;
import com.elvetor.lib_ads.WDAD.WDAD_AdManager;
import com.kc.openset.common.AppContextHolder;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import standin.StubServer;

/** What the lib_ads tests share: a fresh process's ad layer, the config server's ad config, and the events of every callback. */
public abstract class AdsTesting implements IFeedCallBack, IRewardVideoCallBack, IInteractionCallBack {
    /** Feed close keys as the app makes them: platform#slot#page#ratioW#ratioPos. */
    public static final String KEY = "csj#feed_high#home#0.9#0.54";
    /**
     * Synchronized because callbacks fill it while the test thread polls it with waitFor.
     */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public Activity activity;
    public FrameLayout container;

    /** Starts the servers, forgets every module's init and ads (as a new process), and gives an activity with a feed container. */
    public void start() throws Exception {
        StubServer.start();
        // Each platform's singleton and its init flags are cleared together; WDAD has only the
        // manager flag.
        AdsManager.mInstance = null;
        CSJ_AdManager.mAdManager = null;
        CSJ_AdManager.isInited = CSJAdManagerHolder.sInit = false;
        GDT_AdManager.mAdManager = null;
        GDT_AdManager.isInited = GDTAdManagerHolder.sInit = false;
        HyAdX_AdManager.mAdManager = null;
        HyAdX_AdManager.isInited = HyAdXAdManagerHolder.sInit = false;
        KuaiChuan_AdManager.mAdManager = null;
        KuaiChuan_AdManager.isInited = KuaiChuanAdManagerHolder.sInit = false;
        Topon_AdManager.mAdManager = null;
        Topon_AdManager.isInited = ToponAdManagerHolder.sInit = false;
        OneWay_AdManager.mAdManager = null;
        OneWay_AdManager.isInited = OneWayAdManagerHolder.sInit = false;
        WDAD_AdManager.mAdManager = null;
        WDAD_AdManager.isInited = false;
        // A new activity on each start gives an empty started-activity queue and a blank window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /** The config server's ad config (stubs/server/launch-ad_config.json), cut down to these platforms and the slot type (null: all slots). */
    public static String config(String slot, String... platforms) throws Exception {
        JSONArray out = new JSONArray();
        // The settings file's "*" array holds one object per platform, each with a "platform" name
        // and an "info" array of slots.
        for (Object o : JSONObject.parseObject(StubServer.settings("launch-ad_config.json")).getJSONArray("*")) {
            JSONObject platform = (JSONObject) o;
            // With no platforms given, every platform is kept.
            if (platforms.length > 0 && !asList(platforms).contains(platform.getString("platform"))) continue;
            if (slot != null) {
                // Keeps only the info entries whose type equals slot. For example,
                // config("reward", "csj") gives one csj object whose info holds only reward
                // entries.
                platform.put("info", platform.getJSONArray("info").stream()
                        .filter(i -> slot.equals(((JSONObject) i).getString("type"))).collect(Collectors.toList()));
            }
            out.add(platform);
        }
        return out.toJSONString();
    }

    /** Inits the ad layer as MainActivity does (width in dp, height 0). */
    public AdsManager init(String config) {
        // Width 360 and height 0.
        AdsManager.GetInstance().init(activity, config, 360, 0);
        return AdsManager.GetInstance();
    }

    /** Waits until KuaiChuan's SDK has its networks from the server (the app shows ads only later). */
    public void waitForKuaiChuan() throws InterruptedException {
        // The SDK's value for this key stays empty until its network settings arrive from the
        // server.
        waitFor(() -> !AppContextHolder.getValue(activity, "chuanshanjia_appkey").isEmpty());
    }

    @Override
    public void OnShow(String platForm) {
        events.add("show " + platForm);
    }

    @Override
    public void OnShowFailed(String platForm) {
        events.add("failed " + platForm);
    }

    @Override
    public void OnClick(String platForm) {
        events.add("click " + platForm);
    }

    /**
     * Feed close carrying the key; feed tests check this key is the one given to closeFeedAd and
     * never null.
     */
    @Override
    public void OnClose(String platForm, String key) {
        events.add("close " + platForm + " " + key);
    }

    @Override
    public void OnClose(String platForm) {
        events.add("close " + platForm);
    }

    /**
     * Both click variants, OnClick and onClick, record the same text, so a test need not know
     * which interface fired.
     */
    @Override
    public void onClick(String platForm) {
        events.add("click " + platForm);
    }

    @Override
    public void onClose(String platForm) {
        events.add("close " + platForm);
    }

    @Override
    public void onError(String platForm, String msg) {
        events.add("error " + platForm + " " + msg);
    }

    @Override
    public void onPlayStart(String platForm) {
        events.add("start " + platForm);
    }

    @Override
    public void onPlayEnd(String platForm) {
        events.add("end " + platForm);
    }

    @Override
    public void onPlayCancel(String platForm) {
        events.add("cancel " + platForm);
    }

    @Override
    public void onLoadVideoDone(String platForm) {
        events.add("loaded " + platForm);
    }
}
