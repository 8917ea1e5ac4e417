/*
 * Runs a web game inside a WebView and serves as the native end of its JavaScript bridge. The page
 * calls the IJsCallBack methods through JsBridge and JsListener, and the activity answers by
 * loading javascript: URLs such as OnLogin, OnPlayStart and OnResume. Ads are driven from here.
 * Feed ads are kept as "platform#adType#page#width#pos" strings on the mFeedInfo stack. Reward
 * videos are retried across platforms through mExPlatform, and interstitials are guarded by
 * mIsShowingInteraction. Login, bind, share and payment-auth flows start helper activities, and
 * onResume later reads their results from intent extras. Most callbacks move their work to the UI
 * thread with runOnUiThread, but the flags they share are plain fields that are read and written
 * from whichever thread a callback arrives on.
 */
package com.pelrevan.cats.activitys;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.duoyou.ad.openapi.DyAdApi;
import com.mdad.sdk.mduisdk.AdManager;
import com.mdad.sdk.mduisdk.CommonCallBack;
import com.elvetor.lib_ads.AdType;
import com.elvetor.lib_ads.AdsManager;
import com.elvetor.lib_ads.IFeedCallBack;
import com.elvetor.lib_ads.IInteractionCallBack;
import com.elvetor.lib_ads.IRewardVideoCallBack;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ta.utdid2.device.UTDevice;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.pelrevan.cats.Alipay.AlipayHelperActivity;
import com.pelrevan.cats.CatsApplication;
import com.pelrevan.cats.Network.NetType;
import com.pelrevan.cats.Network.Network;
import com.pelrevan.cats.Network.NetworkManager;
import com.pelrevan.cats.R;
import com.pelrevan.cats.utils.EventLog;
import com.pelrevan.cats.utils.IJsCallBack;
import com.pelrevan.cats.utils.JsBridge;
import com.pelrevan.cats.utils.JsListener;
import com.pelrevan.cats.utils.StoreInfo;
import com.pelrevan.cats.utils.UMengEvent;
import com.pelrevan.cats.utils.Utils;
import com.pelrevan.cats.views.BorderLightView;
import com.pelrevan.cats.wx.WxApi;
import com.xianwan.sdklibrary.helper.XWADPage;
import com.xianwan.sdklibrary.helper.XWADPageConfig;
import com.xianwan.sdklibrary.helper.XWAdSdk;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Starts receiving page requests once onCreate registers it with JsListener.SetListener. The
 * public fields hold the state that these bridge callbacks, the ad callbacks, the network
 * observers and the lifecycle methods share.
 */
public final class MainActivity extends Activity implements IJsCallBack {
    /**
     * Slot id of the reward video currently requested. It is passed to showRewardVideo, to the
     * EventLog calls and to the Send* notifications for the page.
     */
    public String mVideoRewardKey = "";
    /**
     * Holds "appId#extra" for the current reward request. The callbacks split it on '#' and report
     * analytics only when exactly two parts come back. For example, an extra of "a#b" gives three
     * parts, so that event is not reported.
     */
    public String mVideoRewardStr = "";
    public WebView mWebView;
    public WebView mSchoolWebView;
    public Button mBtnSchoolBack;
    public View mDecorView;
    /**
     * Created on the first game-load error and then reused, so repeated errors show the same
     * dialog instead of stacking new ones.
     */
    public Dialog mErrloadGameDialog;
    /**
     * Armed by OnClickAppBack and read by onBackPressed together with mTimeStamp. A back press
     * within 3500 ms of arming finishes the activity.
     */
    public boolean mCanFinsh;
    public boolean mIsCallWx = false;
    /**
     * Stack of feed ad descriptors. The top entry is the ad on screen, and the entries beneath it
     * are earlier ads that OnCloseFeedAd shows again when the top one closes.
     */
    public Stack<String> mFeedInfo;
    public FrameLayout mFeedAdRoot;
    public FrameLayout mExpressContainer;
    public BorderLightView mFeedAdBorderLight;
    /**
     * True when the current feed ad is anchored to the bottom of the screen. The layout listener
     * then moves the ad so its bottom edge meets the screen edge.
     */
    public boolean mIsFeedBottom;
    /**
     * Guard against overlapping interstitials. It is set when one is requested and cleared by the
     * interaction callbacks, by the play end, cancel and close handlers, and by OnCloseFeedAd.
     */
    public boolean mIsShowingInteraction;
    /**
     * True while a reward video request is in flight. OnRequestPlay refuses new requests while it
     * is set, unless 15 seconds have passed since the last reset.
     */
    public boolean mIsPlayVideo;
    public boolean mIsCallWxBind = false;
    public boolean mIsCallFast = false;
    public long mTimeStamp = 0;
    /**
     * Start of the current 15-second window in OnRequestPlay. It begins at 0, so the first request
     * always resets mIsPlayVideo.
     */
    public long mTimeStampLastPlay = 0;
    public String mGameUrl = "";
    public String mApiUrl = "";
    public boolean mSandbox = false;
    public boolean mReview = false;
    public boolean mIsDebug;
    public boolean mMaintenance;
    /**
     * Time of the last pause, resume or reward request. onResume measures the time away against it
     * to choose between restarting, resuming quietly or also handling pending login results.
     */
    public long mTimeStampPause = 0;
    /**
     * True once the current reward video has actually started playing. While it is true, onError
     * does not retry on another platform.
     */
    public boolean mIsStartedVideo;
    public ProgressDialog mProgressDialog;
    public int mRewardVideoRetryCount;
    /**
     * Platforms that reported an error for the current reward request. The list is passed as the
     * last argument of showRewardVideo on each retry and cleared when a video starts, ends, is
     * cancelled or is closed.
     */
    public ArrayList<String> mExPlatform;
    /**
     * Set when a school URL is requested and cleared in onPageStarted for any non-blank page, so
     * calls to OnOpenSchool made before the page starts are dropped.
     */
    public boolean isShowingSchool;
    /**
     * Repeating timer that shows the network warning while the connection is down. It is created
     * in onNetChanged and torn down in clearTimerErrNet.
     */
    public Timer mTimer;
    public TimerTask mTimerTask;
    public AdType mVideoType;

    /**
     * Created during construction on the main thread, so it is bound to the main looper. Any
     * message it receives puts the screen back into immersive mode. delayHideSystemBar is the only
     * sender, using what=0.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            showFullScreen();
        }
    };
    /**
     * Re-entry guard for OnOpenScoreWall. It is reset in onResume, when the platform name is
     * unknown, and when an AdManager init reports failure.
     */
    public boolean mIsWorking = false;
    /**
     * Holds -1 while connected and the time of the last loss of connection otherwise. The warning
     * timer task keeps toasting only while this value is positive.
     */
    public long mLastChangeNetTime = -1;

    @Override
    public void OnClickAppBack() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("再次点击退出程序");
                mTimeStamp = new Date().getTime();
                mCanFinsh = true;
            }
        });
    }

    @Override
    public void OnInitDone() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mIsDebug) {
                    mWebView.loadUrl("javascript:OnSetTarget(true)");
                    String loginParams = "loginType=account" + getSystemInfo();
                    mWebView.loadUrl("javascript:OnLogin('" + jsLiteral(loginParams) + "')");
                } else {
                    String param = getParamByLocal();
                    mWebView.loadUrl("javascript:OnLogin('" + jsLiteral(param) + "')");
                }
            }
        });
    }

    @Override
    public boolean OnShowFeedAd(String platform, String adType, String pageName, float ratio_width, float ratio_pos) {
        if (adType == null || TextUtils.equals(adType, "")) return false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Pop followed by push acts as a peek. The ad on screen is closed, but its
                // descriptor stays on the stack beneath the new one so that OnCloseFeedAd can
                // bring it back.
                if (mFeedInfo.size() > 0) {
                    String last = mFeedInfo.pop();
                    mFeedInfo.push(last);
                    if (!TextUtils.isEmpty(last)) {
                        String[] last_strs = last.split("#");
                        if (last_strs != null && last_strs.length == 5) {
                            AdsManager.GetInstance().closeFeedAd(last);
                            mExpressContainer.removeAllViews();
                        }
                    }
                }

                // The floats are joined through string concatenation, for example "0.9", so
                // OnCloseFeedAd can read them back with Float.parseFloat.
                mFeedInfo.push(platform + "#" + adType + "#" + pageName + "#" + ratio_width + "#" + ratio_pos);
                mExpressContainer.removeAllViews();

                setFeedContainerVisible(true);
                int pxWidth;
                int pxHeight;
                float pxDensity;
                {
                    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    Display display = windowManager.getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    // getRealMetrics covers the full physical screen including the system bar
                    // areas, which suits the immersive layout. initAd and getScreenWidthDp use
                    // getMetrics instead.
                    display.getRealMetrics(outMetrics);
                    pxWidth = outMetrics.widthPixels;
                    pxHeight = outMetrics.heightPixels;
                    pxDensity = outMetrics.density;
                }
                //需要开发者指定容器的大小，单位dp
                int dpWidth = (int) ((pxWidth / pxDensity) * ratio_width);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mExpressContainer.getLayoutParams();
                layoutParams.width = (int) (pxWidth * ratio_width);
                mExpressContainer.setLayoutParams(layoutParams);

                mFeedAdRoot.setX(pxWidth * (1 - ratio_width) / 2);

                // A negative ratio_pos, or one that equals the float 0.54f exactly, anchors the ad
                // to the bottom. Any other value is used as a fraction of the screen height for
                // the top edge.
                if (ratio_pos < 0 || ratio_pos == 0.54f) {
                    mIsFeedBottom = true;
                } else {
                    mIsFeedBottom = false;
                }

                if (mIsFeedBottom) {
                    // Bottom ads start at half the screen height because their real height is not
                    // known yet. The layout listener below moves them once the content has been
                    // measured.
                    mFeedAdRoot.setY(pxHeight * 0.5f);
                } else {
                    mFeedAdRoot.setY(pxHeight * ratio_pos);
                }

                // Waits until the container is more than 200 px tall, which means the ad content
                // has been laid out. For a bottom ad it then sets y to the screen height minus the
                // container height, for example 2340 - 600 = 1740. It starts the border light and
                // removes itself so it runs only once. While the height stays at or below 200 the
                // listener remains attached.
                mExpressContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int h = mExpressContainer.getHeight();
                        if (h > 200) {
                            if (mIsFeedBottom) {
                                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                                Display display = windowManager.getDefaultDisplay();
                                DisplayMetrics outMetrics = new DisplayMetrics();
                                display.getRealMetrics(outMetrics);
                                int pxHeight = outMetrics.heightPixels;
                                mFeedAdRoot.setY(pxHeight - mExpressContainer.getHeight());
                            }
                            mFeedAdBorderLight.setVisibility(View.VISIBLE);
                            mFeedAdBorderLight.start(mExpressContainer.getWidth(), mExpressContainer.getHeight());
                            mExpressContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });

                // The height argument is 0 and only the dp width is given.
                AdsManager.GetInstance().showFeedAd(adType, MainActivity.this, mExpressContainer, dpWidth, 0, mFeedCallBack);

            }
        });
        return true;
    }

    @Override
    public void OnFastLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsCallFast = true;
                final Intent prev = new Intent(MainActivity.this, FastLoginActivity.class);
                startActivity(prev);
            }
        });
    }

    @Override
    public void OnHideFeed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                setFeedContainerVisible(false);
            }
        });
    }

    @Override
    public void OnPlayStart(String key, String platform) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
                mWebView.loadUrl("javascript:OnPlayStart('" + jsLiteral(key) + "', '" + jsLiteral(platform) + "')");
            }
        });
    }

    @Override
    public void OnPlayEnd(String key, String platform) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsShowingInteraction = false;
                hideLoadingDialog();
                mWebView.loadUrl("javascript:OnPlayEnd('" + jsLiteral(key) + "', '" + jsLiteral(platform) + "')");
            }
        });
    }

    @Override
    public void OnPlayCancel(String key, String platform) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsShowingInteraction = false;
                hideLoadingDialog();
                mWebView.loadUrl("javascript:OnPlayCancel('" + jsLiteral(key) + "', '" + jsLiteral(platform) + "')");
            }
        });
    }

    @Override
    public void OnPlayClose(String key, String platform) {
        mIsPlayVideo = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsShowingInteraction = false;
                hideLoadingDialog();
            }
        });
    }

    @Override
    public void OnOpenOutUrl(final String url) {
        runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    @Override
    public void OnResumeFeed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFeedInfo.size() > 0) {
                    setFeedContainerVisible(true);
                }
            }
        });
    }

    @Override
    public void OnCloseFeedAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsShowingInteraction = false;
                if (mFeedInfo.size() > 0) {
                    String last = mFeedInfo.pop();
                    String[] last_strs = last.split("#");
                    if (last_strs != null && last_strs.length == 5) {
                        AdsManager.GetInstance().closeFeedAd(last);
                        mExpressContainer.removeAllViews();
                    }

                    if (mFeedInfo.size() > 0) {
                        last = mFeedInfo.pop();
                        last_strs = last.split("#");
                        if (last_strs != null && last_strs.length == 5) {
                            // The descriptor was already popped, so the peek inside OnShowFeedAd
                            // does not close it a second time, and OnShowFeedAd pushes it back as
                            // the top entry.
                            OnShowFeedAd(last_strs[0], last_strs[1], last_strs[2], Float.parseFloat(last_strs[3]), Float.parseFloat(last_strs[4]));
                        }
                    } else {
                        setFeedContainerVisible(false);
                    }
                }
            }
        });
    }

    @Override
    public void OnRequestPlay(final String appId, final String slotId, final String extra) {
        if (new Date().getTime() - mTimeStampLastPlay >= 15000) {
            //15秒开启一次防守
            mTimeStampLastPlay = new Date().getTime();
            mIsPlayVideo = false;
        }

        // Set even when the request is then refused, so a refused request still blocks
        // interstitials until something clears the flag.
        mIsShowingInteraction = true;
        if (mIsPlayVideo) {
            showToast("点击太快了，休息一会吧");
            return;
        }
        mVideoRewardKey = slotId;
        mIsPlayVideo = true;
        mVideoRewardStr = appId + "#" + extra;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTimeStampPause = new Date().getTime();
                // mTimeStampPause is refreshed so that time spent in the video is not counted as
                // time away in onResume.
                mRewardVideoRetryCount = 3;
                boolean shown = AdsManager.GetInstance().showRewardVideo(MainActivity.this, mRewardVideoCallBack, slotId, slotId, null);
                showLoadingDialog("奖励正在路上，请稍等");
                // If no platform could show a video, the request goes through onPlayCancel with an
                // empty platform. That clears the flags and sends SendPlayCancel so the page is
                // told.
                if (!shown) mRewardVideoCallBack.onPlayCancel("");
            }
        });
    }

    @Override
    public void OnRequestInteraction() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mIsShowingInteraction) return;
                mIsShowingInteraction = true;
                AdsManager.GetInstance().showInteractionAd(MainActivity.this, 100, 100, mInteractionCallBack);
            }
        });
    }

    @Override
    public void OnRequestInteractionVideo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mIsShowingInteraction) return;
                mIsShowingInteraction = true;
                AdsManager.GetInstance().showInteractionVideoAd(MainActivity.this, 100, 100, mInteractionCallBack);
            }
        });
    }


    @Override
    public void OnRequestVisitorLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String token = StoreInfo.GetToken(MainActivity.this);
                String deviceId = UTDevice.getUtdid(getApplicationContext());
                String loginParams = "loginType=device&token=" + token + "&deviceId=" + deviceId + getSystemInfo();
                mWebView.loadUrl("javascript:OnLogin('" + jsLiteral(loginParams) + "')");
            }
        });
    }

    @Override
    public void OnRequestWxLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (WxApi.GetInstance().GetApi().isWXAppInstalled()) {
                    mIsCallWx = true;
                    final Intent prev = new Intent(MainActivity.this, WxHelperActivity.class);
                    prev.putExtra("WxOperationType", 0);
                    startActivity(prev);
                } else {
                    String loginParams = "loginType=wx" + "&token=" + getSystemInfo();
                    mWebView.loadUrl("javascript:OnLogin('" + jsLiteral(loginParams) + "')");
                    showToast("您未安装微信，请安装微信后再试");
                }
            }
        });
    }

    @Override
    public void OnRequestWxBind() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
        if (WxApi.GetInstance().GetApi().isWXAppInstalled()) {
            mIsCallWxBind = true;
            final Intent prev_bind = new Intent(MainActivity.this, WxHelperActivity.class);
            prev_bind.putExtra("WxOperationType", 0);
            startActivity(prev_bind);
        } else {
            String loginParams = "loginType=wx" + "&token=" + getSystemInfo();
            mWebView.loadUrl("javascript:OnLogin('" + jsLiteral(loginParams) + "')");
            showToast("您未安装微信，请安装微信后再试");
        }
            }
        });
    }

    @Override
    public void OnRequestShare(final int shareType) {
        String base64Data = "";
        base64Data = JsListener.GetInstance().GetBase64Data();
        if (TextUtils.isEmpty(base64Data)) {
            return;
        }

        runOnUiThread(new ShareRunnable(shareType));
    }

    @Override
    public void OnAlipayAuth(String authInfo) {
        runOnUiThread(new AlipayAuthV2(authInfo));
    }

    @Override
    public void OnOpenSchool(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowingSchool) return;
                isShowingSchool = true;
                mSchoolWebView.loadUrl(url);
                mSchoolWebView.removeAllViews();
            }
        });

    }

    @Override
    public void OnRequestInteractionTuiA(String appId, String slotId, String extra) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Intent tuia_native = new Intent(MainActivity.this, TuiANativeInterstitialActivity.class);
                tuia_native.putExtra("appkey", appId);
                tuia_native.putExtra("slotId", slotId);
                tuia_native.putExtra("userId", extra);
                startActivity(tuia_native);
            }
        });
    }
    @Override
    public void OnOpenScoreWall(String platform, String appid, String appsecret, String uid, int gamelistType,String title,String exdata) {
        if (mIsWorking)return;
        mIsWorking =true;
        int plateform_id = 0;
        switch (platform){
            case "duoyou":
                plateform_id = 0;
                break;
            case "xianwan":
                plateform_id = 1;
                break;
            case "yuyue_cpa":
                plateform_id = 2;
                break;
            case "yuyue_wx":
                plateform_id = 3;
                break;
            case "yuyue_cpl":
                plateform_id = 4;
                break;
            case "yuyue_news":
                plateform_id = 5;
                break;
            case "yuyue_novel":
                plateform_id = 6;
                break;
            case "baoqu":
                plateform_id = 7;
                break;
            default:
                plateform_id = -1;
                mIsWorking = false;
                break;
        }
        switch (plateform_id){
            case 0:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The OAID is set before init and before the jump to the list.
                        DyAdApi.getDyAdApi().setOAID(getApplicationContext(), CatsApplication.getOaid());
                        DyAdApi.getDyAdApi().init(appid, appsecret);
                        DyAdApi.getDyAdApi().jumpAdList(MainActivity.this, uid, gamelistType);
                        /**
                         * 设置标题栏颜色
                         */
                        DyAdApi.getDyAdApi().setTitleBarColor(R.color.colorTryTitle);

                        DyAdApi.getDyAdApi().setTitle(title);
                    }
                });
                break;
            case 1:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty OAID is passed when CatsApplication reports OAID as
                        // unsupported.
                        String oaid = "";
                        if (CatsApplication.isSupportOaid()) {
                            oaid = CatsApplication.getOaid();
                        }
                        XWAdSdk.init(getApplication(), appid, appsecret);//初始化闲玩sdk

                        XWADPage.jumpToAD(new XWADPageConfig.Builder(uid) //userId
                                .pageType(0) //打开的列表类型，0为试玩广告
                                .actionBarBgColor("#fae163") //标题栏的背景颜色
                                .actionBarBackImageRes(R.mipmap.icon_return_clicked) //标题栏的返回图标
                                .actionBarTitle(title) //标题栏的标题文字
                                .actionBarTitleColor("#FFFFFF") //标题栏的标题颜色
                                .msaOAID(oaid) //传入oaid的值
                                .build()
                        );
                    }
                });

                break;
            case 2:
                //cpa
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cases 2 to 6 share this pattern: init AdManager, and only on onSuccess
                        // set the title and open the matching task list. The open step is posted
                        // to the UI thread whatever thread delivers onSuccess. onFailure only
                        // releases mIsWorking.
                        AdManager.getInstance(MainActivity.this).init(MainActivity.this, appid, uid, appsecret, "", new CommonCallBack() {
                            @Override
                            public void onSuccess(String message) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdManager.getInstance(MainActivity.this).setCommonTaskTitle(title);
                                        AdManager.getInstance(MainActivity.this).openCommonTaskList(MainActivity.this);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String message) {
                                mIsWorking = false;
                            }
                        });
                    }
                });
                break;
            case 3:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        AdManager.getInstance(MainActivity.this).init(MainActivity.this, appid, uid, appsecret, "", new CommonCallBack() {
                                    @Override
                                    public void onSuccess(String message) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AdManager.getInstance(MainActivity.this).setWeChatTaskTitle(title);
                                                AdManager.getInstance(MainActivity.this).openWeChatTaskSetList(MainActivity.this);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        mIsWorking = false;
                                    }
                                }
                        );
                    }
                });
                break;
            case 4:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.getInstance(MainActivity.this).init(MainActivity.this, appid, uid, appsecret, "", new CommonCallBack() {
                                    @Override
                                    public void onSuccess(String message) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AdManager.getInstance(MainActivity.this).setCplTaskTitle(title);
                                                AdManager.getInstance(MainActivity.this).openCplTaskList(MainActivity.this);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        mIsWorking = false;
                                    }
                                }
                        );
                    }
                });
                break;
            case 5:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.getInstance(MainActivity.this).init(MainActivity.this, appid, uid, appsecret, "", new CommonCallBack() {
                                    @Override
                                    public void onSuccess(String message) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AdManager.getInstance(MainActivity.this).setNewsTaskTitle(title);
                                                AdManager.getInstance(MainActivity.this).openNewsTaskList(MainActivity.this);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        mIsWorking = false;
                                    }
                                }
                        );
                    }
                });
                break;
            case 6:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.getInstance(MainActivity.this).init(MainActivity.this, appid, uid, appsecret, "", new CommonCallBack() {
                                    @Override
                                    public void onSuccess(String message) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AdManager.getInstance(MainActivity.this).setNovelTaskTitle(title);
                                                AdManager.getInstance(MainActivity.this).openNovelTask(MainActivity.this);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        mIsWorking = false;
                                    }
                                }
                        );
                    }
                });
                break;
            case 7:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is initialized here. BaoquActivity receives only the exdata
                        // string.
                        Intent prev = new Intent(MainActivity.this, BaoquActivity.class);
                        prev.putExtra("exdata", exdata);
                        startActivity(prev);
                    }
                });
                break;
        }
    }

    /**
     * Linear scan over AdType.values(), comparing each value() with the key. Returns null when
     * nothing matches.
     */
    private AdType GetAdTypeByStr(String key) {
        for (int i = 0; i < AdType.values().length; i++) {
            final AdType item = AdType.values()[i];
            if (TextUtils.equals(item.value(), key)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Builds a query fragment that begins with '&' so it can be appended to any login string, for
     * example
     * "&deviceType=android&systemInfo=Brand;Model;Release&version=...&channel=...&imei=...&oaid=...&android_id=...".
     * The values are not URL-encoded. The version is empty if the package lookup fails, the IMEI
     * is empty without permission, and "&isRepair=y" is added only in maintenance mode.
     */
    private String getSystemInfo() {
        String loginParams = "";
        String fProductInfo = Build.BRAND + ";" + Build.MODEL + ";" + Build.VERSION.RELEASE;
        String version = "";
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String imei = getIMEI(this);
        String oaid = "";
        if (CatsApplication.isSupportOaid()) {
            oaid = CatsApplication.getOaid();
        }
        String android_id = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String strMaintenance = "";
        if (mMaintenance) {
            strMaintenance = "&isRepair=y";
        }
        loginParams += "&deviceType=android&systemInfo=" + fProductInfo + "&version=" + version + "&channel=" + Utils.getChannelId(this)
                + "&imei=" + imei + "&oaid=" + oaid + "&android_id=" + android_id + strMaintenance;
        return loginParams;
    }

    /**
     * Replays the login type, token, account and password saved through StoreInfo. In review mode
     * all of that is replaced by a device-only login.
     */
    private String getParamByLocal() {
        String token = StoreInfo.GetToken(this);
        String login = StoreInfo.GetLoginType(this);
        String accout = StoreInfo.GetAccount(this);
        String psd = StoreInfo.GetPassword(this);
        String deviceId = UTDevice.getUtdid(getApplicationContext());
        String loginParams = "loginType=" + login + "&token=" + token + "&account=" + accout + "&password=" + psd + "&deviceId=" + deviceId + getSystemInfo();
        if (mReview) {
            loginParams = "loginType=device&deviceId=" + deviceId + getSystemInfo();
        }
        return loginParams;
    }

    private static String jsLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '%': sb.append("\\x25"); break;
                case '<': sb.append("\\x3c"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format(Locale.US, "\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * Must run before initGame. The cache is cleared when the game or API URL differs from what
     * the last session stored, and initGame then overwrites those stored values with SetUrlInfo.
     */
    private void initMainWebView(String appVer) {
        mWebView = this.findViewById(R.id.mainWebView);
        String cacheDirPath = getExternalFilesDir("cache").getAbsolutePath();
        mWebView.setClickable(true);

        WebSettings webSettings = mWebView.getSettings();
        if (!TextUtils.equals(mGameUrl, StoreInfo.GetGameUrl(this)) || !TextUtils.equals(mApiUrl, StoreInfo.GetApiUrl(this))) {
            mWebView.clearCache(true);
        }
        webSettings.setJavaScriptEnabled(true);// 启用支持javascript
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);// 媒体播放无需用户操作
        webSettings.setAppCachePath(cacheDirPath);// 设置缓存路径
        webSettings.setAppCacheEnabled(true); // 设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
        // The page reaches native code through window.AndroidJs, handled by JsBridge.
        mWebView.addJavascriptInterface(new JsBridge(this, appVer), "AndroidJs");
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Alerts are confirmed at once without showing a dialog, and console messages are
            // consumed.
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }
            @Override
            public void onPageFinished(WebView webView, String url) {
                mWebView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
                super.onPageFinished(webView, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                String substring = mGameUrl.substring(0,mGameUrl.lastIndexOf('/'));
                if (request.getUrl().toString().indexOf(substring) >= 0 && request.getUrl().toString().indexOf(".js") >= 0
                        || request.getUrl().toString().indexOf(mGameUrl) >= 0) {
                    //加载游戏报错
                    mWebView.loadUrl("about:blank");
                    if (mErrloadGameDialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("系统提示");
                        builder.setMessage("加载失败，点击“重试”重新加载");
                        builder.setCancelable(false);
                        builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry reloads the same URL that initGame builds, including the
                                // api_url query.
                                mWebView.loadUrl(mGameUrl + "?api_url=" + mApiUrl);
                            }
                        });
                        mErrloadGameDialog = builder.create();
                    }
                    mErrloadGameDialog.show();
                } else if (request.getUrl().toString().indexOf(mApiUrl) >= 0) {
                    //加载API接口
                    mWebView.loadUrl("javascript:OnErrNet()");
                }
            }

        });
    }

    /**
     * Sets up the second WebView for school pages. It starts off-screen to the right and GONE, and
     * is slid in and out by showSchoolWebView and hideSchoolWebView.
     */
    private void initSchoolWebView() {
        mSchoolWebView = this.findViewById(R.id.schoolWebView);
        mSchoolWebView.setClickable(true);

        WebSettings webSettings = mSchoolWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 启用支持javascript
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);// 媒体播放无需用户操作
        String cacheDirPath = getExternalFilesDir("school").getAbsolutePath();
        webSettings.setAppCachePath(cacheDirPath);// 设置缓存路径
        webSettings.setAppCacheEnabled(true); // 设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
        mSchoolWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return true;
            }

        });
        mSchoolWebView.setWebViewClient(new WebViewClient() {
            // Set when about:blank finishes loading, which is how hideSchoolWebView resets the
            // view. The next history update then clears the history, so the back button cannot
            // return to pages from a session that was closed.
            public boolean needClearHistory = false;

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (needClearHistory) {
                    view.clearHistory();
                    needClearHistory = false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (TextUtils.equals(url, "about:blank")) {
                    needClearHistory = true;
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!TextUtils.equals(url, "about:blank")) {
                    showSchoolWebView();
                    isShowingSchool = false;
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            }
        });

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        mSchoolWebView.setTranslationX(screenWidth);
        mSchoolWebView.setVisibility(View.GONE);

        mBtnSchoolBack = findViewById(R.id.button_school_back);
        // The back button rides 15 px to the right of the WebView's offset, both off-screen and
        // when shown.
        mBtnSchoolBack.setTranslationX(screenWidth + 15);
        mBtnSchoolBack.setVisibility(View.GONE);
        mBtnSchoolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through school history first and hides the view only when there is no
                // history left.
                if (mSchoolWebView != null && mSchoolWebView.canGoBack()) {
                    mSchoolWebView.goBack();
                } else {
                    hideSchoolWebView();
                }
            }
        });

        // Acts only on image hits whose extra holds "data:image/png;base64,". The prefix is
        // removed, so "data:image/png;base64,XYZ" leaves "XYZ". Every image hit returns true and
        // consumes the long press, even when the prefix is missing.
        mSchoolWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                WebView.HitTestResult result = mSchoolWebView.getHitTestResult();
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    // 只处理 data:image/png;base64, 形式的图片
                    String extra = result.getExtra();
                    int indexBase64 = extra.indexOf("data:image/png;base64,");
                    if (indexBase64 >= 0) {
                        final String data = extra.replace("data:image/png;base64,", "");
                        // The three items are: save to the album, share to a friend (share type 0)
                        // and share to moments (share type 1). Each action runs on a new thread
                        // because it decodes images and writes files.
                        new AlertDialog.Builder(MainActivity.this).setItems(new String[]{"保存图片到本地", "分享给好友", "分享到朋友圈"},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case 0:
                                                //保存图片
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        saveImage(data, null);
                                                    }
                                                }).start();
                                                break;
                                            case 1:
                                                //分享好友
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        shareWx(data, null, 0);
                                                    }
                                                }).start();
                                                break;
                                            case 2:
                                                //分享朋友圈
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        shareWx(data, null, 1);
                                                    }
                                                }).start();
                                                break;
                                        }

                                    }

                                }).show();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Screen width in dp from getMetrics, for example 1080 px at density 3 gives 360.
     */
    private int getScreenWidthDp() {
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        float density = outMetrics.density;
        int widthPixels = outMetrics.widthPixels;
        float width = widthPixels;
        return (int) (width / density);
    }

    /**
     * A 100 ms slide to x = 0. The listener is cleared so that an end listener left over from a
     * hide cannot set the view back to GONE.
     */
    private void showSchoolWebView() {
        mSchoolWebView.setVisibility(View.VISIBLE);
        mSchoolWebView.animate().translationX(0).setDuration(100).setListener(null);
        mBtnSchoolBack.setVisibility(View.VISIBLE);
        mBtnSchoolBack.animate().translationX(15).setDuration(100).setListener(null);
    }

    /**
     * Loading about:blank stops the page and starts the history clearing in the client. Visibility
     * is set to GONE only when the slide animation ends, so the view stays visible while it moves
     * out.
     */
    private void hideSchoolWebView() {
        mSchoolWebView.stopLoading();
        mSchoolWebView.loadUrl("about:blank");
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        mSchoolWebView.animate().translationX(screenWidth).setDuration(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mSchoolWebView.setVisibility(View.GONE);
            }
        });
        mBtnSchoolBack.animate().translationX(screenWidth + 15).setDuration(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mBtnSchoolBack.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Showing the error layout also closes and removes every stacked feed ad, so the ads do not
     * remain over the error screen.
     */
    private void visibleWebview(boolean flag) {
        if (flag) {
            this.findViewById(R.id.layout_err_net).setVisibility(View.GONE);
            this.findViewById(R.id.layout_webview).setVisibility(View.VISIBLE);
        } else {
            if (mFeedInfo != null) {
                while (mFeedInfo.size() > 0) {
                    String last = mFeedInfo.pop();
                    String[] last_strs = last.split("#");
                    if (last_strs != null && last_strs.length == 5) {
                        AdsManager.GetInstance().closeFeedAd(last);
                        mExpressContainer.removeAllViews();
                    }
                }
            }
            this.findViewById(R.id.layout_err_net).setVisibility(View.VISIBLE);
            this.findViewById(R.id.layout_webview).setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing while a reward video is in progress, so the game audio does not play over the
     * ad.
     */
    private void webViewResumeMusic(boolean isSwitchGame) {
        if (mWebView != null) {
            if (!mIsPlayVideo) {
                mWebView.loadUrl("javascript:OnResume(" + isSwitchGame + ")");
            }
        }
    }

    /**
     * Closes all stacked feed ads before loading the game. It stores the URLs so the next launch's
     * initMainWebView can tell whether they changed and clear the cache.
     */
    private void initGame() {
        if (mFeedInfo != null) {
            while (mFeedInfo.size() > 0) {
                String last = mFeedInfo.pop();
                String[] last_strs = last.split("#");
                if (last_strs != null && last_strs.length == 5) {
                    AdsManager.GetInstance().closeFeedAd(last);
                    mExpressContainer.removeAllViews();
                }
            }
        }
        mWebView.loadUrl(mGameUrl + "?api_url=" + mApiUrl);
        StoreInfo.SetUrlInfo(this, mGameUrl, mApiUrl);
    }

    /**
     * A null or empty config falls back to the one saved in StoreInfo. Note that onCreate calls
     * this before the launch intent has been read.
     */
    private void initAd(String adConfig) {
        if (TextUtils.isEmpty(adConfig))
            adConfig = StoreInfo.GetAdInfo(getApplicationContext());

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        int widthPixels = outMetrics.widthPixels;
        float width = widthPixels;
        int dpWidth = (int) (width / density);

        AdsManager.GetInstance().init(this, adConfig, dpWidth, 0);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null) {
            long times = new Date().getTime() - mTimeStamp;
            if (times >= 3500) {
                mCanFinsh = false;
            }
            if (!mCanFinsh) {
                if (mSchoolWebView.getVisibility() == View.VISIBLE) {
                    if (mSchoolWebView.canGoBack()) {
                        mSchoolWebView.goBack();
                    } else {
                        hideSchoolWebView();
                    }
                } else {
                    String url = mWebView.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        String[] urls = url.split("[?]");
                        if (urls != null && urls.length >= 1 && TextUtils.equals(urls[0], mGameUrl)) {
                            mWebView.loadUrl("javascript:OnBack()");
                        }
                    }
                }

            } else {
                if (times < 3500) {
                    finish();
                } else {
                    mCanFinsh = false;
                }
            }
        }
        delayHideSystemBar();
    }

    /**
     * Removing pending messages first makes repeated calls restart the 3.5 s countdown instead of
     * queuing several.
     */
    private void delayHideSystemBar() {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 3500);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The analytics channel and app key come from the manifest meta-data fields WUJI_CHANNEL
        // and UMENG_APPKEY.
        String wuji_channel = applicationInfo.metaData.getString("WUJI_CHANNEL");
        String umeng_appkey = applicationInfo.metaData.getString("UMENG_APPKEY");
        UMConfigure.init(this, umeng_appkey, wuji_channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(true);
        TeaAgent.init(TeaConfigBuilder.create(this)
                .setAppName("shenmao")
                .setChannel(wuji_channel)
                .setAid(123456)
                .createTeaConfig());

        initAd(null);

        Intent intent = getIntent();
        mGameUrl = intent.getStringExtra("GameUrl");
        mApiUrl = intent.getStringExtra("ApiUrl");
        mSandbox = intent.getBooleanExtra("sandbox", false);
        mReview = intent.getBooleanExtra("review", false);
        mIsDebug = intent.getBooleanExtra("isdebug", false);
        mMaintenance = intent.getBooleanExtra("maintenance", false);
        String appVer = intent.getStringExtra("appVer");
        EventLog.Init(this, appVer, mApiUrl);

        mFeedInfo = new Stack<String>();
        mFeedAdRoot = findViewById(R.id.feed_ad_root);
        mFeedAdBorderLight = findViewById(R.id.borderlight);
        mExpressContainer = findViewById(R.id.express_container);
        setFeedContainerVisible(false);

        isShowingSchool = false;
        mIsPlayVideo = false;

        TextView refresh = this.findViewById(R.id.btn_retry);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                visibleWebview(true);
                mWebView.loadUrl(mGameUrl + "?api_url=" + mApiUrl);
            }
        });

        mDecorView = getWindow().getDecorView();
        mIsStartedVideo = false;
        // When the navigation bar becomes visible, the bars are kept shown for the moment and
        // immersive mode is scheduled to return after 3.5 s.
        mDecorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                if ((i & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    //导航栏显示了，稍后再次隐藏
                    showBarScreen();
                    delayHideSystemBar();
                }
            }
        });
        showFullScreen();

        initMainWebView(appVer);
        initSchoolWebView();

        JsListener.GetInstance().SetListener(this);
        visibleWebview(true);
        initGame();

        mCanFinsh = false;

        String name = MainActivity.class.getName();
        AdsManager.GetInstance().showSplash(this, name, R.drawable.kaipinglogo);

        mTimeStampPause = new Date().getTime();
        AdManager.getInstance(this);

    }

    /**
     * Compresses to JPEG at quality 100 and encodes with Base64.DEFAULT, which adds line breaks.
     * Returns null for a null bitmap or on an IOException. Closing a ByteArrayOutputStream leaves
     * its bytes readable, so toByteArray after close still works.
     */
    private String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Decodes the text after the first comma of a data URL. Input without a comma throws
     * ArrayIndexOutOfBoundsException.
     */
    private Bitmap webData2bitmap(String data) {
        String res = data.split(",")[1];
        byte[] bytes;
        bytes = Base64.decode(res, Base64.DEFAULT);
        Bitmap bmp_m = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bmp_m;
    }

    /**
     * Downloads and decodes an image on the calling thread. A known content length sets the buffer
     * size, and -1 falls back to the default. Any exception, including a non-HTTP URL failing the
     * cast, leads to a null return, and an undecodable stream also gives null.
     */
    public Bitmap url2bitmap(String url) {
        Bitmap bm = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            int length = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            InputStream is = conn.getInputStream();
            // 长度未知时使用默认缓冲区大小
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bm;
    }

    /**
     * Stores the image as base64 in JsListener and then calls OnRequestShare, which reads it back
     * from there. Given data is passed through unchecked. Without data, the image at url is
     * downloaded and re-encoded, and a failed download or any exception shows a failure toast on
     * the UI thread.
     */
    private void shareWx(String base64Data, String url, int type) {
        String result = base64Data;
        if (TextUtils.isEmpty(base64Data)) {
            result = null;
        }
        Bitmap bmp;
        try {
            if (!TextUtils.isEmpty(result)) {
                JsListener.GetInstance().SetBase64Data(result);
                OnRequestShare(type);
            } else {
                bmp = url2bitmap(url);

                if (bmp != null) {
                    String new_base = bitmapToBase64(bmp);
                    JsListener.GetInstance().SetBase64Data(new_base);
                    OnRequestShare(type);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "分享失败", Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
            });

            e.printStackTrace();

        }
    }

    /**
     * Decodes with NO_WRAP. The file name begins with the milliseconds field ("SS") followed by
     * the date and time, with .jpg added at the end. An empty base64 string falls back to
     * downloading from url, and any failure shows a toast on the UI thread.
     */
    private void saveImage(String base64Data, String url) {
        String result = base64Data;
        if (TextUtils.isEmpty(base64Data)) {
            result = null;
        }
        Bitmap bmp;
        try {
            if (!TextUtils.isEmpty(result)) {
                byte[] bytes;
                bytes = Base64.decode(result, Base64.NO_WRAP);
                bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                save2Album(bmp, new SimpleDateFormat("SS_yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg");
            } else {
                bmp = url2bitmap(url);
                if (bmp != null) {
                    save2Album(bmp, new SimpleDateFormat("SS_yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg");
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this, "保存失败", Toast.LENGTH_SHORT).show();

                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Writes the JPEG twice: to the app's "pic" external files directory, and again into a new
     * MediaStore image entry. Toasts are posted because callers run this on background threads.
     * Any exception after the first file write still shows the failure toast.
     */
    private void save2Album(Bitmap bmp, String fileName) {
        File file = new File(getExternalFilesDir("pic"), fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            ContentValues valuse = new ContentValues();
            valuse.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
            valuse.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            Uri album = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, valuse);
            try (java.io.OutputStream out = getContentResolver().openOutputStream(album)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this, "保存失败", Toast.LENGTH_SHORT).show();

                }
            });
            e.printStackTrace();
        } finally {

            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        TeaAgent.onPause(this);

        mTimeStampPause = new Date().getTime();
        MobclickAgent.onPause(this);
        NetworkManager.getInstance().unRegisterObserver(this);
        if (mWebView != null) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
            mWebView.loadUrl("javascript:OnPause()");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        TeaAgent.onResume(this);
        showFullScreen();
        mIsWorking = false;
        NetworkManager.getInstance().registerObserver(this);
        if (mWebView != null) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
            mWebView.resumeTimers();
            mWebView.setClickable(true);
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);// 启用支持javascript
            mWebView.onResume();
            mWebView.requestFocus();
            long cur = new Date().getTime();
            boolean isSwitchGame = getIntent().getBooleanExtra("wxShare", false);
            // Removing the extra makes the switch-game flag apply to this one resume only.
            getIntent().removeExtra("wxShare");
            boolean isRestart = false;
            if (cur - mTimeStampPause >= 2 * 60 * 60 * 1000) {
                //两小时重启游戏
                isRestart = true;
            }
            if (isRestart) {
                Intent cintent = new Intent(this, LaunchActivity.class);
                cintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                cintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(cintent);
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                if (cur - mTimeStampPause >= 3 * 60 * 1000) {
                    webViewResumeMusic(isSwitchGame);
                } else {
                    webViewResumeMusic(isSwitchGame);
                    WxLogin();
                    FastLogin();
                    AlipayAuthCode();
                }
            }

        }
        mTimeStampPause = new Date().getTime();

    }


    /**
     * Show and click events are reported against the top descriptor of the stack, using its adType
     * and page parts. OnClose splits the key it receives the same way and reports only if that key
     * has five parts.
     */
    public IFeedCallBack mFeedCallBack = new IFeedCallBack() {
        @Override
        public void OnShow(String platForm) {

            if (mFeedInfo.size() > 0) {
                String last = mFeedInfo.pop();
                mFeedInfo.push(last);
                if (!TextUtils.isEmpty(last)) {
                    String[] last_strs = last.split("#");
                    if (last_strs != null && last_strs.length == 5) {
                        UMengEvent.CustomEvent(MainActivity.this, platForm, last_strs[1], last_strs[2], "show");
                    }
                }
            }
        }

        @Override
        public void OnShowFailed(String platForm) {
        }

        @Override
        public void OnClick(String platForm) {
            if (mFeedInfo.size() > 0) {
                String last = mFeedInfo.pop();
                mFeedInfo.push(last);
                if (!TextUtils.isEmpty(last)) {
                    String[] last_strs = last.split("#");
                    if (last_strs != null && last_strs.length == 5) {
                        UMengEvent.CustomEvent(MainActivity.this, platForm, last_strs[1], last_strs[2], "click");
                    }
                }
            }
        }

        @Override
        public void OnClose(String platForm, String key) {
            String[] strs = key.split("#");
            if (strs != null && strs.length == 5) {
                UMengEvent.CustomEvent(MainActivity.this, platForm, strs[1], strs[2], "close");
            }
        }
    };

    /**
     * Drives one reward request from start to finish. Every terminal event (close, end, cancel)
     * clears mExPlatform and the play flags, and also notifies JsListener.
     */
    public IRewardVideoCallBack mRewardVideoCallBack = new IRewardVideoCallBack() {
        @Override
        public void onClick(String platForm) {
            EventLog.log_ad_click(mVideoRewardKey);
            String[] strs = mVideoRewardStr.split("#");
            if (strs != null && strs.length == 2)
                UMengEvent.CustomEvent(MainActivity.this, platForm, "reward", strs[1], "click");
        }


        // Clears the play flags and resumes page audio on the UI thread, since webViewResumeMusic
        // is a no-op while mIsPlayVideo is still true.
        @Override
        public void onClose(String platForm) {
            if (mExPlatform != null) {
                mExPlatform.clear();
            }
            String[] strs = mVideoRewardStr.split("#");
            if (strs != null && strs.length == 2)
                UMengEvent.CustomEvent(MainActivity.this, platForm, "reward", strs[1], "close");
            JsListener.GetInstance().SendPlayClose(mVideoRewardKey, platForm);
            mIsPlayVideo = false;
            mIsStartedVideo = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webViewResumeMusic(false);
                }
            });
        }

        // Retries only when playback had not started. The failed platform is added to mExPlatform,
        // and showRewardVideo is called again with that list. The "topon" platform ends the
        // request with a toast instead of retrying. The flags below are cleared at once on the
        // calling thread, before the posted retry runs.
        @Override
        public void onError(String platForm, String msg) {
            //上报友盟错误统计
            MobclickAgent.reportError(MainActivity.this, "视频加载失败" + platForm + "==" + msg);

            //如果视频已经开始播放.就不在重试
            if (mIsStartedVideo == false) {
                //重试
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mExPlatform == null) {
                            mExPlatform = new ArrayList<>();
                        }
                        //topon 失败时不再重试
                        if (TextUtils.equals(platForm, "topon")) {
                            mExPlatform.clear();
                            hideLoadingDialog();
                            showToast("奖励正在休息中，待会再试");
                            webViewResumeMusic(false);
                            return;
                        }
                        mExPlatform.add(platForm);
                        // If no platform can take the retry, the request ends through
                        // onPlayCancel.
                        if (!AdsManager.GetInstance().showRewardVideo(MainActivity.this, mRewardVideoCallBack, mVideoRewardKey, mVideoRewardKey, mExPlatform))
                            mRewardVideoCallBack.onPlayCancel(platForm);
                    }
                });


            }
            mIsStartedVideo = false;
            mIsPlayVideo = false;
        }


        @Override
        public void onPlayStart(String platForm) {
            if (mExPlatform != null) {
                mExPlatform.clear();
            }
            EventLog.log_play_begin(mVideoRewardKey, platForm);
            String[] strs = mVideoRewardStr.split("#");
            if (strs != null && strs.length == 2)
                UMengEvent.CustomEvent(MainActivity.this, platForm, "reward", strs[1], "show");
            mIsStartedVideo = true;
            JsListener.GetInstance().SendPlayStart(mVideoRewardKey, platForm);
        }

        @Override
        public void onPlayEnd(String platForm) {
            if (mExPlatform != null) {
                mExPlatform.clear();
            }
            EventLog.log_play_end(mVideoRewardKey);
            mIsPlayVideo = false;
            mIsStartedVideo = false;
            String[] strs = mVideoRewardStr.split("#");
            if (strs != null && strs.length == 2)
                UMengEvent.CustomEvent(MainActivity.this, platForm, "reward", strs[1], "finish");
            JsListener.GetInstance().SendPlayEnd(mVideoRewardKey, platForm);
        }

        @Override
        public void onPlayCancel(String platForm) {
            if (mExPlatform != null) {
                mExPlatform.clear();
            }
            mIsPlayVideo = false;
            mIsStartedVideo = false;
            JsListener.GetInstance().SendPlayCancel(mVideoRewardKey, platForm);
        }

        @Override
        public void onLoadVideoDone(String platForm) {

        }

    };

    /**
     * Only a failed show or a close releases the interstitial guard. Show and click events are
     * ignored.
     */
    public IInteractionCallBack mInteractionCallBack = new IInteractionCallBack() {
        @Override
        public void OnShowFailed(String platForm) {
            mIsShowingInteraction = false;
        }

        @Override
        public void OnShow(String platForm) {

        }

        @Override
        public void OnClick(String platForm) {

        }

        @Override
        public void OnClose(String platForm) {
            mIsShowingInteraction = false;
        }
    };

    /**
     * On NONE it records the time of the loss and starts a timer that toasts at once and then
     * every 10 s. Any connected type sets the time back to -1 and tears the timer down. If only
     * the flag has changed, the task's next tick sees -1 and cancels itself.
     */
    @Network(netType = NetType.AUTO)
    public void onNetChanged(NetType type) {
        switch (type) {
            case MOBILE:
                mLastChangeNetTime = -1;
                clearTimerErrNet();
                break;
            case WIFI:
                mLastChangeNetTime = -1;
                clearTimerErrNet();
                break;
            case AUTO:
                mLastChangeNetTime = -1;
                clearTimerErrNet();
                break;
            case NONE:
                mLastChangeNetTime = new Date().getTime();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("网络异常，请检查网络");
                        clearTimerErrNet();
                        mTimer = new Timer();
                        mTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                if (mLastChangeNetTime > 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast("网络异常，请检查网络");
                                        }
                                    });
                                } else {
                                    clearTimerErrNet();
                                }
                            }
                        };
                        mTimer.schedule(mTimerTask, 0, 10 * 1000);
                    }
                });
                break;
        }
    }

    @Network(netType = NetType.MOBILE)
    public void onMobileChanged(NetType type) {
        switch (type) {
            case MOBILE:
                mLastChangeNetTime = -1;
                clearTimerErrNet();
                break;
            case WIFI:
                mLastChangeNetTime = -1;
                clearTimerErrNet();
                break;
            case AUTO:
                mLastChangeNetTime = -1;
                clearTimerErrNet();
                break;
        }
    }

    @Network(netType = NetType.WIFI)
    public void onWifiChanged(NetType type) {
        switch (type) {
            case MOBILE:
                mLastChangeNetTime = -1;
                clearTimerErrNet();
                break;
            case WIFI:
                mLastChangeNetTime = -1;
                clearTimerErrNet();
                break;
            case AUTO:
                mLastChangeNetTime = -1;
                clearTimerErrNet();
                break;
        }
    }

    /**
     * Does nothing when no timer exists, so the network handlers can call it on every event.
     */
    private void clearTimerErrNet() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

    }

    /**
     * Runs on each short resume. For a pending login, a missing code is treated as "err" and sent
     * as a wx login with an empty token. A real code is sent as code=... and the extra is blanked
     * so a later resume cannot send it again. For a pending bind, only a non-empty code is sent to
     * OnWxBind.
     */
    private void WxLogin() {
        Intent intent = getIntent();
        String wxcode = intent.getStringExtra("wxcode");
        if (mIsCallWx) {
            mIsCallWx = false;
            //没有拿到授权码时按失败处理
            if (TextUtils.isEmpty(wxcode)) {
                wxcode = "err";
            }

            if (!TextUtils.isEmpty(wxcode)) {
                intent.putExtra("wxcode", "");
                String loginParams = "";
                if (TextUtils.equals("err", wxcode)) {
                    loginParams = "loginType=wx" + "&token=" + getSystemInfo();
                    mWebView.loadUrl("javascript:OnLogin('" + jsLiteral(loginParams) + "')");
                } else {
                    loginParams = "loginType=wx&code=" + wxcode + getSystemInfo();
                    mWebView.loadUrl("javascript:OnLogin('" + jsLiteral(loginParams) + "')");
                }
            }
        } else if (mIsCallWxBind){
            mIsCallWxBind = false;
            if (!TextUtils.isEmpty(wxcode)) {
                intent.putExtra("wxcode", "");
                mWebView.loadUrl("javascript:OnWxBind('" + jsLiteral(wxcode) + "')");
            }
        }
    }

    /**
     * Handles a pending phone login. A missing token sends an empty-token login, "err" adds
     * &state=1, and any other value is sent as AccessToken. The flag and the extra are cleared so
     * the result is used only once.
     */
    private void FastLogin() {
        Intent intent = getIntent();
        String fasttoken = intent.getStringExtra("fasttoken");
        if (mIsCallFast) {
            intent.putExtra("fasttoken", "");
            if (TextUtils.isEmpty(fasttoken)) {
                String loginParams = "loginType=phone_num&token=" + getSystemInfo();
                mWebView.loadUrl("javascript:OnLogin('" + jsLiteral(loginParams) + "')");
            } else if (TextUtils.equals(fasttoken, "err")) {
                String loginParams = "loginType=phone_num&token=" + getSystemInfo() + "&state=1";
                mWebView.loadUrl("javascript:OnLogin('" + jsLiteral(loginParams) + "')");
            } else {
                String loginParams = "loginType=phone_num&AccessToken=" + fasttoken + getSystemInfo();
                mWebView.loadUrl("javascript:OnLogin('" + jsLiteral(loginParams) + "')");
            }


            mIsCallFast = false;
        }
    }

    /**
     * Has no pending flag: any non-empty authCode extra is sent to the page once and then blanked.
     */
    private void AlipayAuthCode() {
        Intent intent = getIntent();
        String alipay_code = intent.getStringExtra("authCode");
        if (!TextUtils.isEmpty(alipay_code)) {
            intent.putExtra("authCode", "");
            mWebView.loadUrl("javascript:OnAlipayAuthCode('" + jsLiteral(alipay_code) + "')");
        }
    }


    /**
     * Starts WxHelperActivity with operation type 1 and the share type. The image itself is
     * carried in JsListener, not in the intent.
     */
    public class ShareRunnable implements Runnable {
        public int mShareType;

        public ShareRunnable(int shareType) {
            mShareType = shareType;
        }

        @Override
        public void run() {
            final Intent wx_helper = new Intent(MainActivity.this, WxHelperActivity.class);
            wx_helper.putExtra("WxOperationType", 1);
            wx_helper.putExtra("ShareType", mShareType);
            startActivity(wx_helper);
        }
    }

    /**
     * The sandbox flag comes from the launch intent and is passed through to AlipayHelperActivity.
     */
    public class AlipayAuthV2 implements Runnable {
        public String mAuthInfo;

        public AlipayAuthV2(String authInfo) {
            mAuthInfo = authInfo;
        }

        @Override
        public void run() {
            final Intent alipay_helper = new Intent(MainActivity.this, AlipayHelperActivity.class);
            alipay_helper.putExtra("function", "authV2");
            alipay_helper.putExtra("authInfo", mAuthInfo);
            alipay_helper.putExtra("sandbox", mSandbox);
            startActivity(alipay_helper);
        }
    }

    /**
     * Hiding also pauses the border light. Showing does not restart it; the layout listener in
     * OnShowFeedAd does that once the ad has a height.
     */
    private void setFeedContainerVisible(boolean show) {
        if (show) {
            mExpressContainer.setVisibility(View.VISIBLE);
            mFeedAdRoot.setVisibility(View.VISIBLE);
        } else {
            mExpressContainer.setVisibility(View.GONE);
            mFeedAdRoot.setVisibility(View.GONE);
            mFeedAdBorderLight.setVisibility(View.GONE);
            mFeedAdBorderLight.pause();
        }
    }

    /**
     * 显示Toast提示
     *
     * @param text
     */
    private void showToast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        //toast显示在中间
        toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * Reuses one spinner dialog and only changes its message. It is cancelable, so the user can
     * dismiss it before any play callback arrives.
     */
    public void showLoadingDialog(String tip) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(tip);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();

    }

    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Returns an empty string when READ_PHONE_STATE is not granted or when the lookup throws.
     */
    public String getIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imei = tm.getDeviceId();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * SYSTEM_UI_FLAG_IMMERSIVE without STICKY means a swipe shows the navigation bar and fires the
     * decor view listener. That listener reverts to showBarScreen and schedules this method again.
     */
    private void showFullScreen() {
        mDecorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        // 布局延伸到状态栏区域
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // 布局延伸到导航栏区域
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        // 隐藏导航栏，同样会触发 system bar visibility change 事件
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Keeps the full-screen layout flags but drops HIDE_NAVIGATION, so the content does not jump
     * while the bars stay visible until the handler hides them again.
     */
    private void showBarScreen() {
        mDecorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // 布局延伸到导航栏区域
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
