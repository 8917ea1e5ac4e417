/*
 * On any received broadcast, registers Constants.APP_ID with the WeChat API held by WxApi, which
 * Init must have created.
 */
package com.pelrevan.cats.wx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// 将该app注册到微信
		WxApi.GetInstance().GetApi().registerApp(Constants.APP_ID);

	}

}
