// Stand-in for the WeChat open SDK's SendMessageToWX (com.tencent.mm.opensdk.modelmsg): the share
// request (a message to a chat or to moments) and its answer.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendMessageToWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }

    public static class Resp extends BaseResp {
    }

    private SendMessageToWX() {}
}
