// Stand-in for the Yuyue (mdad) task-wall SDK's CommonCallBack (com.mdad.sdk.mduisdk): the answer to init.
package com.mdad.sdk.mduisdk;

public interface CommonCallBack {
    void onSuccess(String message);

    void onFailure(String message);
}
