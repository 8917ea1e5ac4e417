/*
 * On the UI thread, logs a feed ad's render failure with its SDK code and message, then passes
 * only the failed view to the app listener's onRenderFail.
 */
package com.kc.openset.ad;

import android.view.View;

import com.kc.openset.log.LogUtil;
import com.kc.openset.util.ErrorCodes;

public class InformationRenderFailRunnable implements Runnable {
    public final InformationListener owner;
    public final int code;
    public final String message;
    public final View view;

    public InformationRenderFailRunnable(InformationListener owner, int code, String message, View view) {
        this.owner = owner;
        this.code = code;
        this.message = message;
        this.view = view;
    }

    @Override
    public void run() {
        LogUtil.error("showInformationError", ErrorCodes.builder("code:B").append(code).append("---message--").append(message).toString());
        owner.listener.onRenderFail(view);
    }
}
