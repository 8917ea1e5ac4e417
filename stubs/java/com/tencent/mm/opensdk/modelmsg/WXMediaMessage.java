// Stand-in for the WeChat open SDK's WXMediaMessage (com.tencent.mm.opensdk.modelmsg): a shared message.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    /** The content of a message: an image, for the app. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public byte[] thumbData;
    public String description;
    public String mediaTagName;
}
