/*
 * Holds the app id passed when creating and registering the WeChat API.
 */
package com.pelrevan.cats.wx;

public class Constants {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
