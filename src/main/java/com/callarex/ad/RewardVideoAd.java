/*
 * Sets up the shared AdManager singleton with the app settings and listener, picks a device
 * identifier for it, and then asks AdManager to load ads. Which identifier is used depends on
 * whether READ_PHONE_STATE is granted and on the SDK level. When loading cannot go ahead, the
 * listener's onAdFailed is called. Below Android Q the permission is requested with code 100, and
 * the host activity must forward the result to onRequestPermissionsResult for loading to resume.
 * Once ads are loaded, preAd picks one at random and starts fetching its video through a
 * ProxyManager, and showAd hands a file path to AdManager for playback.
 */
package com.callarex.ad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.callarex.ad.core.AdManager;
import com.callarex.ad.listener.IRewardVideoAdListener;
import com.callarex.ad.util.DownloadException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

public class RewardVideoAd {

    /**
     * Static, so every instance shares it and each constructor overwrites it.
     * onRequestPermissionsResult and preAd therefore use the most recently passed context.
     */
    public static Context mContext;
    public static final String TAG = "RewardVideoAd";
    public IRewardVideoAdListener callback;
    public ProxyManager mProxyManager;

    public RewardVideoAd(Context context, String appid, String yunIP, String appPkg, final IRewardVideoAdListener callback) {
        mContext = context;
        // Requesting permissions needs an Activity. With any other Context the request is skipped
        // and only the failure callback fires.
        Activity activity = mContext instanceof Activity ? (Activity) mContext : null;
        AdManager adManager = AdManager.getInstance();
        // FileDownloader's default cache folder reads this static field, so it must be assigned
        // before any download runs.
        AdManager.context = context;
        adManager.init(appid, yunIP, appPkg, callback);
        this.callback = callback;
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Without phone-state permission on Q and later, the Android ID is used directly. On
        // earlier versions failure is reported, the permission is requested, and loading waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imei = androidId;
                AdManager.getInstance().setImei(imei);
                loadAdNow();
            } else {
                callback.onAdFailed("");
                if (activity != null) {
                    ActivityCompat.requestPermissions(activity, permissions, 100);
                }
            }

        } else if (tm != null) { //在可读取手机串号的情况下读取串号
            // The Android ID is read first because it is the identifier on Q and later and also
            // the seed for the UUID fallback below.
            String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imei = deviceId;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = tm.getImei();
            } else {
                imei = tm.getDeviceId();
            }
            // If telephony gave nothing, a name-based UUID is built from the Android ID bytes,
            // which stays the same for the same ID. If the ID is empty, a random UUID is used
            // instead, which differs on every construction.
            if (imei == null || "".equals(imei)) {
                //生成唯一UDID
                try {
                    if (!"".equals(deviceId)) {
                        imei = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")).toString();
                    } else {
                        imei = UUID.randomUUID().toString();
                    }
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
                if (imei == null || "".equals(imei)) {
                    callback.onAdFailed("mobad:无法获取到设备号.No2");
                } else {
                    AdManager.getInstance().setImei(imei);
                    loadAdNow();
                }
            } else {
                AdManager.getInstance().setImei(imei);
                loadAdNow();
            }

        } else {
            callback.onAdFailed("");
        }
    }

    /**
     * Passes the same listener that AdManager.init received, so load results reach the caller.
     */
    private void loadAdNow() {
        AdManager.getInstance().loadAd(callback);
    }

    /**
     * Holds the chosen identifier. On Q and later this is the Android ID or a UUID, not a
     * telephony IMEI.
     */
    public String imei;

    /**
     * Reads AdManager's singleton list, so it reports ads loaded by any instance, not only this
     * one.
     */
    public boolean isReady() {
        return AdManager.getInstance().adList.size() > 0;
    }


    /**
     * Acts only for request code 100 when the first permission (READ_PHONE_STATE in the
     * constructor's array) is granted. A denial does nothing more, so the earlier onAdFailed stays
     * the only callback.
     */
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            if (imei == null || "".equals(imei)) {
                imei = UUID.nameUUIDFromBytes(Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID).getBytes()).toString();
            }
            AdManager.getInstance().setImei(imei);
            loadAdNow();
        }
    }

    /**
     * Creates the cache folder on the external storage root and builds a ProxyManager over it. A
     * DownloadException from the builder is reported through onAdFailed and ends the call before
     * any ad is chosen.
     */
    public void preAd() {
        try {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "MOBADVIDEO");
            if (!dir.exists()) {
                dir.mkdir();
            }
            mProxyManager = new ProxyManager.ProxyManagerBuilder(mContext)
                    .cacheDir(dir)
                    .build();
        } catch (DownloadException e) {
            e.printStackTrace();
            callback.onAdFailed(e.getMessage());
            return;
        }

        // The listener is given this instance so proxy events can reach it.
        mProxyManager.setListener(new ProxyEventListener(this));
        AdManager adManager = AdManager.getInstance();
        // 随机选取一条已加载的广告
        HashMap map;
        if (adManager.adList.size() > 0) {
            // Uniform pick: with 3 loaded ads, nextInt(3) returns 0, 1 or 2 with equal chance.
            int index = new Random().nextInt(adManager.adList.size());
            map = adManager.adList.get(index);
        } else {
            map = null;
            callback.onAdFailed("mobad:没有已加载的广告");
            return;
        }
        // The chosen ad map's "video" value, as a string, is the address handed to the proxy for
        // fetching.
        mProxyManager.load(map.get("video").toString());
    }

    /**
     * Passes the path straight through, with no check here that the file exists.
     */
    public void showAd(String filePath) {
        AdManager.getInstance().play(filePath);

    }
}
