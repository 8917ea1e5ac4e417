/*
 * Lazily created singleton holding the WeChat IWXAPI; GetApi returns null until Init has built it
 * from a Context and Constants.APP_ID.
 */
package com.pelrevan.cats.wx;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApi {

	public IWXAPI api;
	
	public static WxApi mInstance ;
	
	public static WxApi GetInstance(){
		if(mInstance == null){
			mInstance = new WxApi();
		}
		return mInstance;
	}
	
	public IWXAPI GetApi(){
		return api;
	}
	
	public void Init(Context context){
		api = WXAPIFactory.createWXAPI(context, Constants.APP_ID, false);
	}
}
