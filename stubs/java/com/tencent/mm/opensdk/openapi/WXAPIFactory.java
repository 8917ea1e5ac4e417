// Stand-in for the WeChat open SDK's WXAPIFactory (com.tencent.mm.opensdk.openapi) and for WeChat
// itself, which isn't here: WeChat counts as installed, and each request comes back at once, granted,
// to the app's <package>.wxapi.WXEntryActivity, as WeChat would send it. A sign-in answers with a code
// made from the app id, the request and the time; a share answers done. handleIntent reads that
// intent and hands the answer to the handler.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import java.util.UUID;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private final String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            Log.i("WXAPI", "registerApp " + appId);
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Intent intent = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                    .putExtra("wx.errCode", BaseResp.ErrCode.ERR_OK);
            if (req instanceof SendAuth.Req) {
                SendAuth.Req auth = (SendAuth.Req) req;
                String seed = appId + "|" + auth.scope + "|" + auth.state + "|" + System.nanoTime();
                intent.putExtra("wx.type", "auth")
                        .putExtra("wx.code", UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", ""));
            } else if (req instanceof SendMessageToWX.Req) {
                intent.putExtra("wx.type", "share");
            } else {
                return false;
            }
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            String type = intent == null ? null : intent.getStringExtra("wx.type");
            BaseResp resp;
            if ("auth".equals(type)) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra("wx.code");
                resp = auth;
            } else if ("share".equals(type)) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra("wx.errCode", BaseResp.ErrCode.ERR_OK);
            handler.onResp(resp);
            return true;
        }
    }
}
