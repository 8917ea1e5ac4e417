package com.od.util;

import android.view.View;

import java.util.List;

/** Callbacks of the native ("information") ads; codes are passed as text. */
public interface ODInformationListener {
    void loadSuccess(List<View> views);

    void onShow(View view);

    void onClick(View view);

    void onClose(View view);

    void onVideoPlayError(View view, String code, String message);

    void onError(String code, String message);
}
