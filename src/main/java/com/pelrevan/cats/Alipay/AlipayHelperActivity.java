/*
 * Runs Alipay account authorization from intent extras and hands the outcome to MainActivity.
 * onCreate may switch the Alipay SDK to sandbox and asks for phone-state and storage permissions.
 * When the "function" extra is "authV2", it calls authV2, which runs the blocking SDK call on a
 * new thread. That thread posts the result map to mHandler, which checks status and result code,
 * keeps the auth code and raw result on success, and starts MainActivity.
 */
package com.pelrevan.cats.Alipay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.EnvUtils;
import com.pelrevan.cats.activitys.MainActivity;

import java.util.Map;

public class AlipayHelperActivity extends AppCompatActivity {

    /**
     * No code in this class sends SDK_PAY_FLAG; if such a message arrived, the handler would do
     * nothing with it.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_AUTH_FLAG = 2;
    public static final int PERMISSIONS_REQUEST_CODE = 1002;
    /**
     * Static, so every instance shares it. authV2 sets it, and the background thread reads it only
     * when it runs, so a second authV2 call landing first changes what an earlier thread sends.
     */
    public static String mAuthInfo = "";
    /**
     * Stays empty unless the handler sees status 9000 together with result code 200.
     */
    public String mAuthCode  = "";
    public String mResultJson = "";

    public boolean isAlipayReturn = false;

    /**
     * Asks for both permissions in one request when either is missing. onCreate does not wait for
     * the answer before it starts authorization.
     */
    private void requestPermission() {
        int hasPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
        int writePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission != PackageManager.PERMISSION_GRANTED ||  writePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_CODE);
        }
    }



    public static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    public static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton("Confirm", null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    /**
     * 支付宝账户进行授权
     * @param authInfo 授权信息
     */
    public void authV2(String authInfo) {
        mAuthInfo = authInfo;
        final Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // authTask.authV2 returns its map only when authorization ends, which is why it
                // runs on this thread rather than the main thread.
                AuthTask authTask = new AuthTask(AlipayHelperActivity.this);
                /**
                 * 调用授权接口，获取授权结果
                 **/
                Map<String, String> result = authTask.authV2(mAuthInfo, true);

                // The result crosses back to the handler's thread as an SDK_AUTH_FLAG message,
                // with the map as its payload.
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * constructs the activity.
     */
    public Handler mHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        mAuthCode = authResult.getAuthCode();
                        mResultJson = authResult.getResult();
                    }
                    // MainActivity is started whatever the outcome. After a failure, mAuthCode
                    // still holds its initial value, so no extras are added.
                    Intent intent = new Intent(AlipayHelperActivity.this, MainActivity.class);
                    if (mAuthCode != "") {
                        intent.putExtra("authCode", mAuthCode);
                        intent.putExtra("resultJson", mResultJson);
                    }
                    startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // A missing extra means production. This class only ever switches sandbox on, never back
        // off.
        boolean isSandbox = intent.getBooleanExtra("sandbox", false);
        if (isSandbox) {
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        }
        requestPermission();

        isAlipayReturn = false;

        // Only "authV2" does anything; any other function value leaves the activity with no work
        // started.
        switch (intent.getStringExtra("function")) {
            case "authV2": {
                authV2(intent.getStringExtra("authInfo"));
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Neither a grant nor a denial changes anything here: every path only returns.
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length == 0) {
                return;
            }
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    return;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
