/*
 * WeChat's SDK starts this activity with its answer. handleIntent parses that answer and hands it
 * to onReq or onResp here, and then the activity finishes. onNewIntent does the same for an answer
 * that arrives while an instance already exists.
 */
package com.pelrevan.cats.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelrevan.cats.wx.WxApi;
import com.pelrevan.cats.wx.WxHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/** Where WeChat answers: hands sign-in and share results to WxHelper, then closes. */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxApi.GetInstance().GetApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new answer rather than the intent that first
        // started the activity.
        setIntent(intent);
        WxApi.GetInstance().GetApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                WxHelper.GetInstance().OnWxLogin(((SendAuth.Resp) resp).code);
            } else {
                WxHelper.GetInstance().OnWxReturn();
            }
        } else if (resp instanceof SendMessageToWX.Resp) {
            // A share counts as successful only on ERR_OK; answers of any other type are ignored.
            WxHelper.GetInstance().OnWxShare(resp.errCode == BaseResp.ErrCode.ERR_OK);
        }
    }
}
