/*
 * Drives app startup from runtime permissions through a version check and an optional APK update
 * to an ad-config fetch, then hands off to MainActivity. initPermissions asks for five
 * permissions; once they are granted, or after a later refusal, initMain posts a signed, encrypted
 * cfg.ver request. OnHttpRespose then either starts an update path or posts cfg.ad_config, whose
 * reply is stored before gotoMain opens the main screen. Updates download on a worker thread that
 * reports to mUpdateProgressHandler. Flags such as mIsInitMain, mIsDownload, mIsInstall and
 * mIsCheckPermissions tell the shared permission callback and onResume which step to resume.
 */
package com.pelrevan.cats.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.elvetor.lib_ads.AdsManager;
import com.elvetor.lib_ads.WDAD.DownloadUtils;
import com.elvetor.lib_ads.WDAD.Encryptor;
import com.elvetor.lib_ads.WDAD.Network.HttpUtils;
import com.elvetor.lib_ads.WDAD.Network.IHttpCallBack;
import com.elvetor.lib_ads.WDAD.Network.ResponseBaseData;
import com.ss.android.common.applog.TeaAgent;
import com.umeng.analytics.MobclickAgent;
import com.pelrevan.cats.CatsApplication;
import com.pelrevan.cats.Network.NetType;
import com.pelrevan.cats.Network.Network;
import com.pelrevan.cats.Network.NetworkManager;
import com.pelrevan.cats.R;
import com.pelrevan.cats.requestdata.RequestAdConfig;
import com.pelrevan.cats.requestdata.RequestVersion;
import com.pelrevan.cats.responedata.ResponseVersion;
import com.pelrevan.cats.utils.JniEncryptor;
import com.pelrevan.cats.utils.StoreInfo;
import com.pelrevan.cats.utils.Utils;
import com.pelrevan.cats.views.PermissionsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LaunchActivity extends Activity implements IHttpCallBack {

    public static final String TAG = "==LaunchActivity==";

    /**
     * Every permission request in this activity uses this full list, except getIMEI's
     * single-permission request. lacksPermission reports true while any one of the five is
     * missing. mPermissions keeps one result slot per entry, in the same order.
     */
    public static final String[] permissionsStr = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * One request code serves every permission request, so onRequestPermissionsResult handles them
     * all and uses mIsInitMain and mIsDownload to tell startup requests from download requests.
     */
    public static final int OPEN_SET_REQUEST_CODE = 100;
    /**
     * These ids are given to HttpUtils and come back as apiName in OnHttpRespose, which uses them
     * to tell a version reply from an ad-config reply.
     */
    public static final int CMD_CHECK_VERSION = 0;
    public static final int CMD_GET_AD_CONFIG = 1;


    public ProgressBar mProgressBar;
    public Dialog downloadDialog;
    /**
     * Holds either a direct APK address or, when the server sends none, a download page address.
     * Which one it holds decides whether the update installs in-app or opens a browser.
     */
    public String mDownLoadUrl = "";
    public String mTargetVer;
    /**
     * Last path segment of the APK address; downloadAPK writes the file under this name and
     * installAPK looks for the same name.
     */
    public String mApkName;
    public String mGameUrl = "";
    public String mApiUrl = "";
    public String mIMEI;
    public boolean mIsDebug;
    /**
     * Filled from the version reply and passed to MainActivity as the sandbox extra.
     */
    public boolean mSandbox = false;//是否开启沙盒模式
    public boolean mMaintenance;
    public boolean mReview = false;
    public boolean mIsDownload;
    public boolean mIsInstall;
    /**
     * Set by the download thread to the app's external downloads directory and read later by
     * installAPK, so installAPK only finds the file after a download has run.
     */
    public String mSavePath;
    /**
     * Written by the download thread and read on the main thread when the handler gets message 1.
     */
    public int mProgressValue;
    public String[] mTargetContent;
    /**
     * Only a fallback; onCreate replaces it with the installed versionName. That value also goes
     * into request encryption, reply decryption and version comparison.
     */
    public String mVersion = "1.0.7";
    /* 初始化结束 */
    public boolean mInited = false;
    /**
     * True only when the server marks the update as required. It removes the cancel choice from
     * the post-install dialog and sends a failed download back to the update prompt instead of on
     * to ad config.
     */
    public boolean mIsNeedUpdate;
    /**
     * Set once initMain has sent the version check. From then on, permission results are treated
     * as part of the download flow, not startup.
     */
    public boolean mIsInitStart;
    public boolean mIsInitMain;
    /**
     * Set when the user is sent to the app's system settings page, so the next onResume resumes
     * startup through initMain.
     */
    public boolean mIsCheckPermissions;
    /**
     * Counts permission results handled before initMain has run; at zero a refusal shows the
     * explanation dialog, above zero the flow carries on without the permissions.
     */
    public int mPermissionsCount;
    /**
     * Last grant result per permissionsStr slot: PERMISSION_GRANTED (0), PERMISSION_DENIED (-1),
     * or -2 when the system will no longer show a rationale for that permission.
     */
    public int mPermissions[];
    public String mAdChannel = "default";
    public String mServerAddress = "https://api.launcher.example/open.html";

    @SuppressLint("HandlerLeak")
    public Handler mUpdateProgressHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (mProgressBar != null) {
                        mProgressBar.setProgress(mProgressValue);
                    }
                    break;
                // Download finished; the dialog is closed before installAPK so a settings or
                // install screen isn't covered by it.
                case 2:
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    installAPK();
                    break;
                // Download failed: a required update puts the prompt back up, so the user can
                // retry; an optional one skips ahead to the ad-config request.
                case 3:
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    if (mIsNeedUpdate) {
                        showGotoDownload();
                    } else {
                        get_ad_config();
                    }
                    break;
            }
        }

        ;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher MAIN intent arriving when this activity is not the task root means the app is
        // already running in that task. This instance finishes so the startup flow does not start
        // over on top of it.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        setContentView(R.layout.activity_launch);

        mIsDownload = false;
        mIsInstall = false;
        mMaintenance = false;
        mIsDebug = false;

        mIsInitMain = false;
        mIsInitStart = false;

        mPermissions = new int[permissionsStr.length];
        mPermissionsCount = 0;

        ImageView appLogoImage = this.findViewById(R.id.imageView);
        appLogoImage.setImageResource(R.drawable.app_logo);

        // The installed versionName replaces the default, so requests and the equality test in
        // OnHttpRespose use the real version.
        PackageManager packageManager = this.getPackageManager();
        try {
            PackageInfo pi = packageManager.getPackageInfo(this.getPackageName(), 0);
            mVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mInited = false;

        mIsCheckPermissions = false;

        // Clears the downloads directory left by an earlier update; File.delete only removes a
        // directory when it is empty, so one with files stays.
        File file = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (file != null && file.exists()) {
            file.delete();
        }
        // Registered before initPermissions so network changes reach this activity during the
        // whole startup; onDestroy removes the registration.
        NetworkManager.getInstance().registerObserver(this);
        initPermissions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销网络监听
        NetworkManager.getInstance().unRegisterObserver(this);
    }

    /**
     * 监听AUTO类型网络
     */
    @Network(netType = NetType.AUTO)
    public void onNetChanged(NetType netType) {
        // Only logs the new network type; starting over after a connect is left to the Wi-Fi and
        // mobile callbacks.
        switch (netType) {
            case WIFI:
                Log.e(TAG, "AUTO监控：WIFI CONNECT");
                break;
            case MOBILE:
                Log.e(TAG, "AUTO监控：MOBILE CONNECT");
                break;
            case NONE:
                Log.e(TAG, "AUTO监控：NONE CONNECT");
                break;
            case AUTO:
                Log.e(TAG, "AUTO监控：AUTO CONNECT");
                break;
            default:
                break;
        }
    }

    /**
     * 监听Wifi类型网络
     */
    @Network(netType = NetType.WIFI)
    public void onWifiChanged(NetType netType) {
        // A Wi-Fi connect restarts startup from the permission step until an ad-config reply has
        // set mInited. A loss of network shows a centred long toast.
        switch (netType) {
            case WIFI:
                if (!mInited)
                    initPermissions();
                Log.e(TAG, "wifi监控：WIFI CONNECT");
                break;
            case NONE:
                Toast toast = Toast.makeText(getApplicationContext(), "网络异常，请检查网络", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                Log.e(TAG, "wifi监控：NONE CONNECT");
                break;
            default:
                break;
        }
    }

    /**
     * 监听Mobile类型网络
     */
    @Network(netType = NetType.MOBILE)
    public void onMobileChanged(NetType netType) {
        // Same as the Wi-Fi callback for mobile data: a connect restarts startup while mInited is
        // false, and a disconnect shows a long toast.
        switch (netType) {
            case MOBILE:
                if (!mInited)
                    initPermissions();
                Log.e(TAG, "Mobile监控：MOBILE CONNECT");
                break;
            case NONE:

                Toast.makeText(getApplicationContext(), "网络异常，请检查网络", Toast.LENGTH_LONG).show();
                Log.e(TAG, "Mobile监控：NONE CONNECT");
                break;
            default:
                break;
        }
    }


    /**
     * Sends the version check. Device identifiers go into the payload only while StoreInfo reports
     * a first launch, and StoreInfo.SetLauchInfo is called right after they are added. Any
     * exception while building or sending is printed and dropped, so startup then waits for a
     * network change.
     */
    private void check_version(String app_ver) {
        try {
            RequestVersion requestVersion = new RequestVersion();
            requestVersion.app_ver = app_ver;
            requestVersion.os = "android";
            requestVersion.channel = Utils.getChannelId(this);
            String imei = "";
            // Passes false, so this call never asks for READ_PHONE_STATE and yields an empty
            // string when it is not granted.
            imei = getIMEI(this, false);
            String oaid = "";
            if (CatsApplication.isSupportOaid()) {
                oaid = CatsApplication.getOaid();
            }
            String AndroidId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (StoreInfo.GetIsFirstLaunch(this)) {
                requestVersion.imei = imei;
                requestVersion.oaid = oaid;
                requestVersion.androidid = AndroidId;
                StoreInfo.SetLauchInfo(this);
            }

            // The same millisecond timestamp goes into the ts parameter and into the encryption of
            // edata.
            String ts = String.valueOf(new Date().getTime());
            Map<String, String> params = new HashMap<>();
            params.put("api", "cfg.ver");
            params.put("ts", ts);
            params.put("version", "1.0.0");
            params.put("appVer", mVersion);
            String jsonData = JSON.toJSONString(requestVersion);
            params.put("edata", JniEncryptor.encrypt(ts, mVersion, "", jsonData));
            // The signature is computed from the map once edata is in it, so it is put last.
            params.put("signature", Encryptor.sign(params));
            HttpUtils httpUtils = new HttpUtils(this, this, CMD_CHECK_VERSION);
            httpUtils.sendPostMessage(mServerAddress, params, "utf-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds its request the same way as check_version, but without device identifiers, and sends
     * it under CMD_GET_AD_CONFIG. A successful reply is what ends startup with gotoMain.
     */
    private void get_ad_config() {
        try {
            RequestAdConfig requestAdConfig = new RequestAdConfig();
            requestAdConfig.app_ver = mVersion;
            requestAdConfig.os = "android";
            requestAdConfig.channel = Utils.getChannelId(this);
            String ts = String.valueOf(new Date().getTime());
            Map<String, String> params = new HashMap<>();
            params.put("api", "cfg.ad_config");
            params.put("ts", ts);
            params.put("version", "1.0.0");
            params.put("appVer", mVersion);
            String jsonData = JSON.toJSONString(requestAdConfig);
            params.put("edata", JniEncryptor.encrypt(ts, mVersion, "", jsonData));
            params.put("signature", Encryptor.sign(params));
            HttpUtils httpUtils = new HttpUtils(this, this, CMD_GET_AD_CONFIG);
            httpUtils.sendPostMessage(mServerAddress, params, "utf-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on a new thread, so views are touched only through mUpdateProgressHandler. Any
     * exception, including an unreachable address or a missing directory, sends message 3.
     */
    private void downloadAPK() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    File file = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                    // 下载目录不存在则创建
                    if (file != null && !file.exists()) {
                        file.mkdir();
                    }
                    mSavePath = file.getPath();
                    // 1.构造URL
                    URL url = new URL(mDownLoadUrl);
                    // 2.打开连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // 3.获得输入流InputStream
                    InputStream inputStream = conn.getInputStream();
                    // 4.根据输入流创建 输出流并获取APK大小
                    int fileSize = conn.getContentLength();
                    // The file name comes from mApkName, so a new download of the same file name
                    // replaces the earlier file.
                    File apkFile = new File(mSavePath, mApkName);
                    if (!apkFile.getParentFile().exists()) {
                        apkFile.getParentFile().mkdirs();
                    }
                    if (!apkFile.exists())
                        apkFile.createNewFile();

                    FileOutputStream fos = new FileOutputStream(apkFile);
                    byte[] buffer = new byte[1024];
                    int downloadCount = 0;//计数
                    do {
                        int numread = inputStream.read(buffer);//read读取到字节数组中
                        downloadCount += numread;
                        // Percent of the content length read so far; for example 1,024,000 of
                        // 2,048,000 bytes gives 50.
                        mProgressValue = (int) (((float) downloadCount / fileSize) * 100);
                        // 更新进度条
                        mUpdateProgressHandler.sendEmptyMessage(1);
                        // read returns -1 at end of stream; message 2 is sent before the streams
                        // close, and the install then runs on the main thread.
                        if (numread < 0) {
                            // 下载完成通知安装
                            mUpdateProgressHandler.sendEmptyMessage(2);
                            break;
                        }
                        fos.write(buffer, 0, numread);
                    } while (true);
                    fos.close();
                    inputStream.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    mUpdateProgressHandler.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    /**
     * Opens the system installer for the downloaded file and silently does nothing when the file
     * is missing. mIsInstall is set before any branch, so the next onResume offers the install
     * dialog again, including after a trip to the unknown-sources settings.
     */
    private void installAPK() {
        File apkFile = new File(mSavePath, mApkName);
        if (false == apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        mIsInstall = true;
        try {
            // On Android 7 and later a file Uri can't be shared with the installer, so a
            // FileProvider content Uri with a read grant is used. The authority is the package
            // name plus ".fileprovider".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkUri =
                        FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                // On Android 8 and later the app must be allowed to install packages. Without
                // that, a non-cancelable dialog leads to the settings screen and the install stops
                // here until onResume offers it again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle("版本更新");
                    dialog.setMessage("下载完成，点击“安装”进行下一步");
                    dialog.setCancelable(false);
                    dialog.setPositiveButton("安装", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface Interface, int which) {
                            startInstallPermissionSettingActivity();
                        }
                    });
                    dialog.create().show();
                    return;
                }
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                // setFlags replaces any earlier flags; on old versions only FLAG_ACTIVITY_NEW_TASK
                // is set.
                intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // startActivity is called only when some app can handle the intent.
            if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                startActivity(intent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the screen where the user allows this package to install unknown apps.
     */
    private void startInstallPermissionSettingActivity() {
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Asks again for any missing permission, and the permission callback re-enters here through
     * mIsDownload. Otherwise it shows a non-cancelable progress dialog and starts the download.
     * mProgressBar is assigned before downloadAPK, so progress messages find it.
     */
    private void showDownloadDialog() {
        if (lacksPermission()) {
            ActivityCompat.requestPermissions(this, permissionsStr, OPEN_SET_REQUEST_CODE);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("正在更新");
            builder.setCancelable(false);
            //给下载对话框增加进度条
            final LayoutInflater inflater = LayoutInflater.from(this);
            View v = inflater.inflate(R.layout.soft_update, null);
            mProgressBar = v.findViewById(R.id.update_progress);
            builder.setView(v);
            downloadDialog = builder.create();
            downloadDialog.show();
            downloadAPK();
        }
    }

    /**
     * A non-cancelable prompt with only a confirm button, so a required update can't be skipped.
     */
    private void showGotoDownload() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("版本更新");
        dialog.setMessage("发现新版本，点击“确定”前往更新");
        dialog.setCancelable(false);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface Interface, int which) {
                // Setting mIsDownload lets the permission callback return to the download flow
                // after the request below.
                mIsDownload = true;
                if (lacksPermission()) {
                    ActivityCompat.requestPermissions(LaunchActivity.this, permissionsStr, OPEN_SET_REQUEST_CODE);
                } else {

                    if (Interface != null) {
                        Interface.dismiss();
                    }
                    showDownloadDialog();
                }
            }
        });
        dialog.create().show();
    }

    /**
     * Returns the device id only when READ_PHONE_STATE is granted. Otherwise, or on any exception,
     * it returns an empty string. It asks for the permission when isRequestPermission is true, and
     * that request's result also arrives in onRequestPermissionsResult.
     */
    public String getIMEI(Context mContext, boolean isRequestPermission) {
        String IMEI = "";
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            int hasReadPermission = LaunchActivity.this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (hasReadPermission == PackageManager.PERMISSION_GRANTED) {
                IMEI = tm.getDeviceId();
            } else {
                if (isRequestPermission) {
                    ActivityCompat.requestPermissions(LaunchActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, OPEN_SET_REQUEST_CODE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return IMEI;
    }

    /** Whether dotted version a comes before b, compared part by part as numbers. */
    private static boolean isOlder(String a, String b) {
        // Digits are read up to the first non-digit and a missing part counts as 0. So "1.0.7"
        // against "1.0.10" compares 7 with 10 and returns true, while "1.2" against "1.2.0"
        // returns false.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].replaceAll("\\D.*", "") : "", q = i < y.length ? y[i].replaceAll("\\D.*", "") : "";
            long m = p.isEmpty() ? 0 : Long.parseLong(p), n = q.isEmpty() ? 0 : Long.parseLong(q);
            if (m != n) return m < n;
        }
        return false;
    }

    /**
     * Passes the values from the version reply as extras. finish closes this screen, so Back from
     * MainActivity does not return to it.
     */
    private void gotoMain() {
        Intent mainIntent = new Intent(LaunchActivity.this, MainActivity.class);
        mainIntent.putExtra("GameUrl", mGameUrl);
        mainIntent.putExtra("ApiUrl", mApiUrl);
        mainIntent.putExtra("sandbox", mSandbox);
        mainIntent.putExtra("review", mReview);
        mainIntent.putExtra("isdebug", mIsDebug);
        mainIntent.putExtra("maintenance", mMaintenance);
        mainIntent.putExtra("appVer", mVersion);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Hands this activity, its class name and the splash image to AdsManager.
     */
    private void showSplash() {
        String localName = LaunchActivity.class.getName();
        AdsManager.GetInstance().showSplash(this, localName, R.drawable.kaipinglogo);
    }

    /**
     * Sends the version check. On first launch it also reads the device id, asking for
     * READ_PHONE_STATE when missing. mIsInitMain is set afterwards, which switches later
     * permission results to the download flow.
     */
    private void initMain() {
        if (StoreInfo.GetIsFirstLaunch(this)) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                mIMEI = getIMEI(this, false);
                check_version(mVersion);
            } else {
                mIMEI = getIMEI(this, true);
                check_version(mVersion);
            }
        } else {
            check_version(mVersion);
        }
        mIsInitMain = true;
    }

    /**
     * Stops at the first permission of the five that is not granted.
     */
    public boolean lacksPermission() {
        for (String permission : permissionsStr) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entry point of startup, called from onCreate, from network connects and from the re-request
     * dialog.
     */
    private void initPermissions() {
        if (lacksPermission()) {
            ActivityCompat.requestPermissions(this, permissionsStr, OPEN_SET_REQUEST_CODE);
        } else {
            initMain();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == OPEN_SET_REQUEST_CODE) {
            // Stays false when grantResults is empty, as when a request is cancelled, so that case
            // counts as a refusal.
            boolean isAllAllowed = false;
            if (grantResults.length > 0) {
                // Copies each result into the slot of the same permission name, so a request for
                // only some permissions updates only their slots.
                for (int i = 0; i < permissions.length; i++) {
                    for (int j = 0; j < permissionsStr.length; j++) {
                        if (TextUtils.equals(permissions[i], permissionsStr[j])) {
                            mPermissions[j] = grantResults[i];
                        }
                    }
                }
                isAllAllowed = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    } else {
                        // When the system won't show a rationale after a denial, the slot is
                        // marked -2, which steers the dialog below to the settings page.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsStr[i])) {
                            //权限被拒绝
                            mPermissions[i] = -2;
                        }
                        isAllAllowed = false;
                    }
                }
            }
            if (false == mIsInitMain) {
                if (isAllAllowed) {
                    initMain();
                } else {
                    // On the first refusal during startup a dialog explains the need; on later
                    // refusals startup carries on through initMain without the permissions.
                    if (mPermissionsCount <= 0) {
                        boolean hasPermissionDismiss = false;//有权限没有通过
                        for (int i = 0; i < mPermissions.length; i++) {
                            // A slot still at -1 means the permission can be requested again, so
                            // the dialog re-runs initPermissions; with only -2 slots the dialog
                            // opens the app's settings page.
                            if (mPermissions[i] == PackageManager.PERMISSION_DENIED) {
                                hasPermissionDismiss = true;
                                break;
                            }
                        }
                        //如果有权限没有被允许
                        if (hasPermissionDismiss) {
                            PermissionsDialog dialog = new PermissionsDialog(LaunchActivity.this);
                            dialog.setMessage("因喵币兑换、提现要求，需要您提供以下权限：设备信息、存储信息、位置信息。")
                                    .setImageResId(R.drawable.img_shouquanshezhi)
                                    .setTitle("授权设置")
                                    .setSingle(true).setOnClickBottomListener(new PermissionsDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    dialog.dismiss();
                                    initPermissions();
                                }

                                @Override
                                public void onNegtiveClick() {
                                    dialog.dismiss();
                                }
                            }).show();
                        } else {
                            PermissionsDialog dialog = new PermissionsDialog(LaunchActivity.this);
                            dialog.setMessage("因喵币兑换、提现要求，需要您提供以下权限：设备信息、存储信息、位置信息。")
                                    .setImageResId(R.drawable.img_shouquanshezhi)
                                    .setTitle("授权设置")
                                    .setSingle(true).setOnClickBottomListener(new PermissionsDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    dialog.dismiss();
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                    // onResume sees this flag when the user comes back from
                                    // settings and continues with initMain.
                                    mIsCheckPermissions = true;
                                }

                                @Override
                                public void onNegtiveClick() {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    } else {
                        initMain();
                    }
                }
                // Counted for every startup result, so the explanation dialog appears at most
                // once.
                mPermissionsCount++;
            } else {
                // After startup the only requests come from the update prompts, which set
                // mIsDownload; granting starts the download, refusing shows the prompt again.
                if (mIsDownload) {
                    if (isAllAllowed) {
                        showDownloadDialog();
                    } else {
                        showGotoDownload();
                    }
                }
            }
        }
    }

    /**
     * Reports the resume to both analytics agents first. Returning from the settings page takes
     * priority and resumes startup once, the flag being cleared first. After an install attempt
     * the install dialog comes back; only an optional update adds a cancel choice, which goes on
     * to ad config.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        TeaAgent.onResume(this);
        if (mIsCheckPermissions) {
            mIsCheckPermissions = false;
            initMain();

            return;
        }
        if (mIsInstall) {
            if (mIsNeedUpdate) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("版本更新");
                dialog.setMessage("下载完成，点击“安装”进行下一步");
                dialog.setCancelable(false);
                dialog.setPositiveButton("安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface Interface, int which) {
                        installAPK();
                    }
                });
                dialog.create().show();
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("版本更新");
                dialog.setMessage("下载完成，点击“安装”进行下一步");
                dialog.setCancelable(false);
                dialog.setPositiveButton("安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface Interface, int which) {
                        installAPK();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        get_ad_config();
                    }
                });
                dialog.create().show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TeaAgent.onPause(this);
    }

    /** A failed request waits, as a non-200 reply does, for the next network change to start over. */
    @Override
    public void OnHttpErr(int apiName, int statusCode, String message) {
    }

    /**
     * Only 200 replies with code 0 are handled; a body that doesn't parse is reported to analytics
     * and the flow stops. When the e flag is set the data is decrypted with the reply's time field
     * and the local version.
     */
    @Override
    public void OnHttpRespose(int apiName, int statusCode, String jsonData) {
        if (statusCode == 200) {
            ResponseBaseData baseData = JSON.parseObject(jsonData, ResponseBaseData.class);
            if (baseData == null) {
                MobclickAgent.reportError(LaunchActivity.this, jsonData);
                return;
            }
            if (baseData.code == 0) {
                String responseData = baseData.data;
                if (baseData.e) {
                    responseData = JniEncryptor.decrypt(baseData.time + "", mVersion, "", baseData.data);
                }
                if (apiName == CMD_CHECK_VERSION) {
                    //1、保证安装的程序是最新版本；2、如果有新版本进行下载安装；
                    ResponseVersion responseVersion = JSON.parseObject(responseData, ResponseVersion.class);
                    if (responseVersion == null) {
                        MobclickAgent.reportError(LaunchActivity.this, responseData);
                        return;
                    }
                    mDownLoadUrl = responseVersion.apk_url;
                    mIsDebug = responseVersion.isdebug;
                    mMaintenance = responseVersion.maintenance;
                    mTargetVer = responseVersion.app_ver;
                    if (!TextUtils.isEmpty(responseVersion.notice)) {
                        // Notice lines are separated by '|', so "a|b" gives two lines.
                        mTargetContent = responseVersion.notice.split("\\|");
                    }
                    boolean needUpdate = responseVersion.need_update;
                    mGameUrl = responseVersion.game_url;
                    mApiUrl = responseVersion.api_url;
                    mSandbox = responseVersion.sb;
                    mReview = responseVersion.review;
                    // Without an APK address the update can't be installed here. A required update
                    // opens the download page in a browser from a dialog that can't be dismissed,
                    // and otherwise ad config runs only when both URLs came back.
                    if (TextUtils.isEmpty(mDownLoadUrl)) {
                        //没有apk地址时改用下载页地址
                        mDownLoadUrl = responseVersion.download_url;
                        if (needUpdate) {
                            LaunchActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(LaunchActivity.this);
                                    builder.setTitle("版本更新");
                                    builder.setMessage("发现新版本，点击“确定”前往更新");
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent1 = new Intent();
                                            intent1.setAction(Intent.ACTION_VIEW);
                                            intent1.setData(Uri.parse(mDownLoadUrl));
                                            startActivity(intent1);
                                        }
                                    });
                                    builder.setCancelable(false);
                                    builder.create().show();
                                }
                            });
                        } else if (!TextUtils.isEmpty(mGameUrl) && !TextUtils.isEmpty(mApiUrl)) {
                            get_ad_config();
                        }
                    } else {
                        // A URL ending in /files/cats.apk gives cats.apk; a value with no slash is
                        // used whole.
                        mApkName = mDownLoadUrl.substring(mDownLoadUrl.lastIndexOf("/") + 1);
                        // A required update goes to the non-skippable prompt; mIsNeedUpdate makes
                        // a later failure or install return to it.
                        if (needUpdate) {
                            mIsNeedUpdate = true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showGotoDownload();
                                }
                            });
                        } else {
                            // Only an exact version-string match counts as current. A mismatch is
                            // compared numerically, so a server version of 1.0.10 against local
                            // 1.0.7 is newer, while 1.0.6 goes straight to ad config.
                            if (TextUtils.equals(mVersion, responseVersion.app_ver)) {
                                if (!TextUtils.isEmpty(mGameUrl) && !TextUtils.isEmpty(mApiUrl)) {
                                    get_ad_config();
                                }
                            } else {
                                if (responseVersion.auto_ud && isOlder(mVersion, responseVersion.app_ver)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AlertDialog.Builder dialog = new AlertDialog.Builder(LaunchActivity.this);
                                            dialog.setTitle("版本更新");
                                            dialog.setMessage("发现新版本，点击“确定”前往更新");
                                            // The background choice goes on with startup and hands
                                            // the download to DownloadUtils, both only when the
                                            // game and API URLs are present.
                                            dialog.setNegativeButton("后台下载", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface Interface, int which) {
                                                    if (!TextUtils.isEmpty(mGameUrl) && !TextUtils.isEmpty(mApiUrl)) {
                                                        get_ad_config();
                                                        DownloadUtils.GetInstance().AddDownLoadTask(getApplicationContext(), mDownLoadUrl, mApkName);
                                                    }
                                                }
                                            });
                                            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface Interface, int which) {
                                                    mIsDownload = true;
                                                    if (lacksPermission()) {
                                                        ActivityCompat.requestPermissions(LaunchActivity.this, permissionsStr, OPEN_SET_REQUEST_CODE);
                                                    } else {
                                                        if (Interface != null) {
                                                            Interface.dismiss();
                                                        }
                                                        showDownloadDialog();
                                                    }
                                                }
                                            });
                                            dialog.setCancelable(false);
                                            dialog.create().show();
                                        }
                                    });
                                } else {
                                    get_ad_config();
                                }
                            }
                        }
                    }
                } else if (apiName == CMD_GET_AD_CONFIG) {
                    // The decrypted reply is stored as it arrived. mInited is set before gotoMain,
                    // so later network connects no longer restart startup.
                    String temp_json_data = responseData;
                    LaunchActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                StoreInfo.SetAdInfo(getApplicationContext(), temp_json_data);
                                mInited = true;
                                gotoMain();
                            } catch (Exception ex) {
                                throw ex;
                            }
                        }
                    });

                }
            }
        }
    }
}
