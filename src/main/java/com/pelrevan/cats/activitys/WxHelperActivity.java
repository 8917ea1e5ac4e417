package com.pelrevan.cats.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;

import com.pelrevan.cats.utils.JsListener;
import com.pelrevan.cats.wx.IWxHelperListen;
import com.pelrevan.cats.wx.WxHelper;

/**
 * Runs one WeChat request for MainActivity: WxOperationType 0 signs in (SendAuth), 1 shares the
 * page's image (JsListener's base64 data) to the ShareType scene (0 chat, 1 moments). WeChat's
 * answer comes back through WXEntryActivity and WxHelper; MainActivity gets "wxcode" (the code, or
 * "" when the sign-in was not granted) or "wxShare".
 */
public class WxHelperActivity extends Activity implements IWxHelperListen {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxHelper.GetInstance().SetListener(this);
        Intent intent = getIntent();
        if (intent.getIntExtra("WxOperationType", 0) == 1) {
            String data = JsListener.GetInstance().GetBase64Data();
            byte[] bytes = Base64.decode(data.substring(data.indexOf(',') + 1), Base64.DEFAULT);
            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bmp == null) {
                WxShare(false);
                return;
            }
            WxHelper.GetInstance().SendImg(bmp, intent.getIntExtra("ShareType", 0));
        } else {
            WxHelper.GetInstance().SendAuth();
        }
    }

    private void backToMain(String key, Object value) {
        Intent intent = new Intent(this, MainActivity.class);
        if (value instanceof Boolean) intent.putExtra(key, (Boolean) value);
        else intent.putExtra(key, (String) value);
        startActivity(intent);
        finish();
    }

    @Override
    public void LoginListen(String code) {
        backToMain("wxcode", code);
    }

    @Override
    public void Return() {
        backToMain("wxcode", "");
    }

    @Override
    public void WxShare(boolean success) {
        backToMain("wxShare", success);
    }
}
