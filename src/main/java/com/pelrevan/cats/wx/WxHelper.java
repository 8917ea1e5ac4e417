/*
 * Singleton that sends WeChat login and image-share requests and relays their results to one
 * listener. _api is read from WxApi when the instance is first created, so WxApi.Init must run
 * before the first GetInstance. SetListener must precede any OnWx callback, since those call the
 * listener directly.
 */
package com.pelrevan.cats.wx;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

public class WxHelper {
	public IWXAPI _api = WxApi.GetInstance().GetApi(); 
	
	public IWxHelperListen _listener;
	
	public static WxHelper _mInstance;
	public static WxHelper GetInstance(){
		if(_mInstance == null)
			_mInstance = new WxHelper();
		return _mInstance;
	}
	
	public boolean _isSended = false;
	public String _code = "";
	
	public void OnWxLogin(String code)
	{
		_code = code;
		_listener.LoginListen(_code);
	}
	
	public void OnWxReturn()
	{
		_listener.Return();
	}
	public void OnWxShare(boolean success)
	{
		_listener.WxShare(success);
	}
	
	public void SendAuth(){
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        _api.sendReq(req);
	}
	
	/**
	 * 分享图片
	 * @param bmp
	 */
	public void SendImg(Bitmap bmp,int scene){
		WXImageObject imgObj = new WXImageObject(bmp);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		
		// 缩略图取面积仍小于 maxSize 的最大等比尺寸
		int maxSize = 1024 * 32,tmpW = 1,tmpH = 1;
		while(true){
			int nextW = tmpW + 1;
			double nextH = Math.floor(bmp.getHeight()/(bmp.getWidth()/(double)nextW));
			if(nextW * nextH >= maxSize)
				break;
			tmpW = nextW;
			tmpH = (int)nextH;
		}
		Bitmap thumpBmp = Bitmap.createScaledBitmap(bmp, tmpW, tmpH, true);
		// The caller's bitmap is recycled here, so it must not be used after this call.
		bmp.recycle();
		msg.thumbData = bmpToByteArray(thumpBmp, true);
		msg.description = "description";
		msg.mediaTagName = "mediaTagName";

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Gives "img" followed by the current time in milliseconds.
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = scene;
		_api.sendReq(req);
	}
	
	
	
	
	private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
			// The thumbnail is recycled once compressed to PNG bytes.
			if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	public void SetListener(IWxHelperListen listen)
	{
		_listener = listen;
	}
}
