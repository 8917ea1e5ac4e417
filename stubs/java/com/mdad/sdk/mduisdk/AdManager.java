// Stand-in for the Yuyue (mdad) task-wall SDK (com.mdad.sdk.mduisdk.AdManager): init answers on the
// main looper (failure when the app id is empty), and each open... call opens the plain task-wall
// screen (MdTaskActivity) for its kind with the title set for that kind; no tasks.
package com.mdad.sdk.mduisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import java.util.HashMap;
import java.util.Map;

public class AdManager {
    private static AdManager instance;
    private final Map<String, String> titles = new HashMap<>();
    private String appId = "";
    private String userId = "";

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    public void init(Activity activity, String appId, String userId, String appSecret, String extra, CommonCallBack callBack) {
        this.appId = appId;
        this.userId = userId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(appId)) callBack.onFailure("app id is empty");
            else callBack.onSuccess("init ok");
        });
    }

    public void setCommonTaskTitle(String title) {
        titles.put("cpa", title);
    }

    public void openCommonTaskList(Activity activity) {
        open(activity, "cpa");
    }

    public void setWeChatTaskTitle(String title) {
        titles.put("wechat", title);
    }

    public void openWeChatTaskSetList(Activity activity) {
        open(activity, "wechat");
    }

    public void setCplTaskTitle(String title) {
        titles.put("cpl", title);
    }

    public void openCplTaskList(Activity activity) {
        open(activity, "cpl");
    }

    public void setNewsTaskTitle(String title) {
        titles.put("news", title);
    }

    public void openNewsTaskList(Activity activity) {
        open(activity, "news");
    }

    public void setNovelTaskTitle(String title) {
        titles.put("novel", title);
    }

    public void openNovelTask(Activity activity) {
        open(activity, "novel");
    }

    /**
     * Opens this stub's placeholder screen, titled by the title set for the kind or else by the
     * kind key itself, where the SDK opens its own task list.
     */
    private void open(Activity activity, String kind) {
        activity.startActivity(new Intent(activity, MdTaskActivity.class).putExtra("kind", kind)
                .putExtra("title", titles.containsKey(kind) ? titles.get(kind) : kind)
                .putExtra("info", "app " + appId + ", user " + userId));
    }
}
