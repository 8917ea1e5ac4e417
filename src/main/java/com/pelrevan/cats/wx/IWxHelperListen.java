/*
 * Callbacks through which WxHelper forwards login codes, returns and share results.
 */
package com.pelrevan.cats.wx;

public interface IWxHelperListen {
	void LoginListen(String code);
	void Return();
	void WxShare(boolean success);
	
}
