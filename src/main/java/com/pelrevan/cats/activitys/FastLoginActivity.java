/*
 * Runs a one-tap phone number login through the gateway auth SDK, then hands off to MainActivity
 * with the outcome in the "fasttoken" extra. The first onResume calls init, which builds a token
 * listener, configures PhoneNumberAuthHelper, shows a spinner and pre-fetches the number. If the
 * pre-fetch succeeds, the dialog-style auth page is configured and a login token is requested. A
 * successful token is stored and the auth page closed, and a later onResume forwards the token.
 * Failures forward an empty string or "err" straight from the callback instead. The token and
 * pre-fetch callbacks switch to the UI thread before they touch the dialog or the helper.
 */
package com.pelrevan.cats.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.ss.android.common.applog.TeaAgent;
import com.umeng.analytics.MobclickAgent;
import com.pelrevan.cats.R;
import com.pelrevan.cats.utils.AppUtils;

public class FastLoginActivity extends Activity {

    /**
     * Created in init and used by every later step of the flow, so nothing may call it before the
     * first onResume.
     */
    public PhoneNumberAuthHelper mAlicomAuthHelper;
    public TokenResultListener mTokenListener;

    public ProgressDialog mProgressDialog;      // 弹窗
    /**
     * Separates the first onResume, which starts the auth flow, from every later one, which leaves
     * for MainActivity; onCreate sets it to false.
     */
    public boolean isInited;
    /**
     * Set only when a token result has code 600000. If the activity resumes again before that,
     * null is put into the extra.
     */
    public String token;
    /**
     * Filled in dp by updateScreenSize and used to size the auth dialog.
     */
    public int mScreenWidthDp;               // 屏幕宽度
    public int mScreenHeightDp;              // 屏幕高度

    public TextView switchTV;
    public static final int SERVICE_TYPE_AUTH = 1;
    public static final int SERVICE_TYPE_LOGIN = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_login);
        isInited = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void onResume() {
        super.onResume();
        TeaAgent.onResume(this);
        MobclickAgent.onResume(this);
        // Any resume after the first, meaning this activity was covered and then shown again,
        // forwards whatever token holds at that moment.
        if (!isInited) {
            init();
            isInited = true;
        } else {
            Intent intent = new Intent(FastLoginActivity.this,MainActivity.class);
            intent.putExtra("fasttoken",token);
            startActivity(intent);
            // Finishing removes this activity from the back stack, so returning from MainActivity
            // does not come back here.
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TeaAgent.onPause(this);
        MobclickAgent.onPause(this);
    }

    private void init() {
        mTokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String ret) {
                FastLoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       FastLoginActivity.this.hideLoadingDialog();
                        TokenRet tokenRet = null;
                        try {
                            // A malformed ret makes the parse throw. The exception is printed and
                            // tokenRet stays null, so nothing below fires.
                            tokenRet = JSON.parseObject(ret, TokenRet.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only code 600000 stores the token. Any other success-path result only
                        // dismisses the spinner and leaves the auth page in place.
                        if (tokenRet != null && "600000".equals(tokenRet.getCode())) {
                            token = tokenRet.getToken();
                            // Forwarding the token happens in onResume, not in this callback.
                            mAlicomAuthHelper.quitLoginPage();
                        }

                    }
                });
            }

            @Override
            public void onTokenFailed(final String ret) {
                FastLoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TokenRet tokenRet = null;
                        try {
                            tokenRet = JSON.parseObject(ret, TokenRet.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(FastLoginActivity.this,MainActivity.class);
                        // A null tokenRet, such as one from an unparseable ret, falls into the
                        // "err" branch.
                        if (tokenRet != null && ("700000".equals(tokenRet.getCode()) || "700001".equals(tokenRet.getCode()))) {
                            // 点击切换按钮或者点击登录loading 返回
                            intent.putExtra("fasttoken","");

                        } else {
                            // 其他失败原因
                            intent.putExtra("fasttoken","err");
                        }
                        // Both the spinner and the SDK's own loading indicator are hidden before
                        // leaving, so neither stays on screen over MainActivity.
                        FastLoginActivity.this.hideLoadingDialog();
                        mAlicomAuthHelper.hideLoginLoading();
                        FastLoginActivity.this.startActivity(intent);
                        FastLoginActivity.this.finish();
                    }
                });

            }
        };
        // The same listener is passed to getInstance and to setAuthListener, so both token paths
        // report to it.
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenListener);
        mAlicomAuthHelper.setAuthListener(mTokenListener);
        mAlicomAuthHelper.setLoggerEnable(true);
        mAlicomAuthHelper.setAuthSDKInfo("YOUR_AUTH_SDK_SECRET");
        // SERVICE_TYPE_LOGIN selects the login check; this method does not read its outcome.
        mAlicomAuthHelper.checkEnvAvailable(SERVICE_TYPE_LOGIN);
        // The spinner stays up until a token callback or the pre-fetch failure below hides it.
        showLoadingDialog("正在请求登录Token");
        // Only the success path of this pre-fetch goes on to build the auth page and ask for a
        // token. The same 10000 timeout value is passed again to getLoginToken.
        mAlicomAuthHelper.accelerateLoginPage(10000, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(final String vendor) {
                // 预取号成功
                FastLoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       // The page layout and UI config have to be in place before getLoginToken,
                       // which shows the page.
                       FastLoginActivity.this.configLoginTokenPortDialog();
                       mAlicomAuthHelper.getLoginToken(FastLoginActivity.this, 10000);
                    }
                });
            }
            @Override
            public void onTokenFailed(final String vendor, final String ret) {
                // 预取号失败
                FastLoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       FastLoginActivity.this.hideLoadingDialog();
                       mAlicomAuthHelper.hideLoginLoading();
                        Intent intent = new Intent(FastLoginActivity.this,MainActivity.class);
                        // A pre-fetch failure always reports "err", whatever the reason.
                        intent.putExtra("fasttoken","err");
                        FastLoginActivity.this.startActivity(intent);
                        FastLoginActivity.this.finish();
                    }
                });
            }
        });
        mAlicomAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, JSONObject jsonObj) {
                // UI control clicks are only logged, with an empty string when jsonObj is null.
                Log.e("authSDK", "OnUIControlClick:code="+code+", jsonObj="+ (jsonObj == null? "" : jsonObj.toJSONString()));
            }
        });
    }
    /**
     * Builds a horizontally centred label 50dp high with a 450dp top margin. This method only
     * creates and lays out the view.
     */
    private void initDynamicView() {
        switchTV = new TextView(getApplicationContext());
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,dp2px(this,50));
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        layoutParams1.setMargins(0, dp2px(this,450), 0, 0);
        switchTV.setText("-----  自定义view  -----");
        switchTV.setTextColor(0xff999999);
        switchTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        switchTV.setLayoutParams(layoutParams1);
    }
    private void configLoginTokenPortDialog() {
        // Clears earlier XML and view registrations so that calling this again does not stack a
        // second custom layout.
        mAlicomAuthHelper.removeAuthRegisterXmlConfig();
        mAlicomAuthHelper.removeAuthRegisterViewConfig();

        int authPageScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // On API 26 the page takes its orientation from the activity behind it instead of forcing
        // sensor portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            authPageScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        // Fills mScreenWidthDp and mScreenHeightDp, which w and h below are derived from.
        updateScreenSize(authPageScreenOrientation);

        // 自定义授权页复杂view的示例
        final int distanceSide = 15;
        // For example, a 360×640dp screen gives w=288 and h=416. The button is then 288-30=258
        // wide. With h/2=208, the slogan sits at 108, the number at 158, the button at 208 and the
        // switch text at 258.
        int w = (int) (mScreenWidthDp * 0.8f);
        int h = (int) (mScreenHeightDp * 0.65f);
        mAlicomAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
            .setLayout(R.layout.custom_port_dialog_action_bar, new AbstractPnsViewDelegate() {
                @Override
                public void onViewCreated(View view) {
                    findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //注意 这个地方是关闭当前授权页
                            mAlicomAuthHelper.quitLoginPage();
                        }
                    });
                }
            }).build());
        mAlicomAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyColor(Color.GRAY, 0xFF002e00)
                .setPrivacyState(false)
                .setCheckboxHidden(true)
                .setNavHidden(true)
                .setNavColor(0xFFFADF54)
                .setWebNavColor(Color.BLUE)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setLogoImgPath("app_logo")
                .setLogBtnWidth(w - 2*distanceSide)
                .setLogBtnMarginLeftAndRight(distanceSide)
                .setNavReturnHidden(true)
                .setLogoOffsetY(0)
                .setLogoWidth(72)
                .setLogoHeight(72)
                .setLogBtnOffsetY(h/2)
                  .setSloganText("阿里云提供认证服务")
                  .setSloganOffsetY(h/2 - 100)
                  .setSloganTextSize(11)
                  .setNumFieldOffsetY(h/2 - 50)
                  .setSwitchOffsetY(h/2 + 50)
                  .setSwitchAccTextSize(11)
                .setPageBackgroundPath("dialog_page_background")
                .setNumberSize(17)
                .setLogBtnHeight(28)
                .setLogBtnTextSize(16)
                .setDialogWidth(w)
                .setDialogHeight(h)
                .setDialogBottom(false)
                .setScreenOrientation(authPageScreenOrientation)
                .create());
    }

    /**
     * Reuses one dialog, created the first time this is called, and only updates its message after
     * that. Because it is cancelable, back dismisses the spinner without stopping the auth flow.
     */
    public void showLoadingDialog(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(FastLoginActivity.this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * 隐藏弹窗
     */
    public void hideLoadingDialog() {
        // The null check covers calls made before any dialog has been created.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
    private int dp2px(Context context,float dp) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before truncating rounds to the nearest pixel: 50dp at density 2.75 gives
            // 137.5+0.5, which truncates to 138.
            return (int) (dp * scale + 0.5f);
        } catch (Exception e) {
            // If reading the display metrics throws, the dp value is returned unscaled as pixels.
            return (int) dp;
        }
    }
    /**
     * 获取屏幕尺寸
     * @param orientation
     */
    private void updateScreenSize(int orientation) {
        // Converts the phone's pixel height and width to dp using AppUtils. The orientation
        // argument does not change the result.
        int screenHeight = AppUtils.px2dp(getApplicationContext(),AppUtils.getPhoneHeightPixels(this));
        int screenWidth = AppUtils.px2dp(getApplicationContext(),AppUtils.getPhoneWidthPixels(this));

            mScreenHeightDp = screenHeight;
            mScreenWidthDp = screenWidth;
    }
}
