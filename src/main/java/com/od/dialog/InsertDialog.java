/*
 * Shows an interstitial ad as a modal dialog and reports its show and click events. The
 * constructor sizes the box from the screen and the ad image, wires the close and image handlers,
 * loads the image and posts a delayed show message; onStart posts a second one. Both messages
 * reach showHandler, which reports a show only while the dialog is visible. Show and click reports
 * are deduplicated through the static AdConfig.reportedEvents map, keyed by impression id plus
 * "show" or "click".
 */
package com.od.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.od.banner.ODWebViewActivity;
import com.od.util.AdConfig;
import com.od.util.AdDownloader;
import com.od.util.EventTracker;
import com.od.util.HttpClient;
import com.od.util.ImageLoader;
import com.od.util.ODData;
import com.od.util.ODDownloadListener;
import com.od.util.ODListener;
import com.od.util.ResourceUtil;

public final class InsertDialog extends Dialog {

    public Activity activity;

    public ODListener listener;

    public ODData.Data data;

    public RelativeLayout layoutArea;

    public ImageView imageView;

    public TextView textView;

    public View borderView;

    public ImageView backButton;

    public ScrollView scrollView;

    public static Activity getActivity(InsertDialog dialog) {
        return dialog.activity;
    }

    public static ODListener getListener(InsertDialog dialog) {
        return dialog.listener;
    }

    public static ODData.Data getData(InsertDialog dialog) {
        return dialog.data;
    }

    @Override
    public final void onStart() {
        super.onStart();
        listener.onShow();

        // Queues a second delayed show check with code 3. Whichever of this and the constructor's
        // message runs first while the dialog is visible sets the show key, so the other one skips
        // the report.
        Message message = new Message();
        message.what = 3;
        message.obj = data;
        showHandler.sendMessageDelayed(message, 1000);
    }

    @Override
    public final void onStop() {
        super.onStop();
        listener.onClose();
        // Once the dialog is dismissed, isShowing() is false, so a show message handled later does
        // not read this cleared field.
        data = null;
    }

    public InsertDialog(Activity activity, ODListener listener, final ODData.Data data) {
        // ResourceUtil.context is read here, before ResourceUtil.init(activity) below, so the
        // "ODDialogStyle" lookup depends on an earlier initialization; without one, theme 0 gives
        // the default dialog theme.
        super(activity, ResourceUtil.context == null ? 0 : ResourceUtil.context.getResources().getIdentifier("ODDialogStyle", "style", ResourceUtil.context.getPackageName()));
        this.activity = activity;
        this.listener = listener;
        this.data = data;

        ResourceUtil.init(activity);

        // Layout and view ids are looked up by name through ResourceUtil, which has just been
        // initialized with this activity.
        setContentView(ResourceUtil.getLayoutId("od_view_insert"));

        DisplayMetrics displayMetrics = activity.getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        double screenW = screenWidth;
        double screenH = screenHeight;

        layoutArea = findViewById(ResourceUtil.getViewId("rl_area_one"));
        imageView = findViewById(ResourceUtil.getViewId("iv_one"));
        scrollView = findViewById(ResourceUtil.getViewId("sv_logo"));
        textView = findViewById(ResourceUtil.getViewId("tv_logo"));
        borderView = findViewById(ResourceUtil.getViewId("v_border"));
        backButton = findViewById(ResourceUtil.getViewId("iv_back"));

        double imgW = data.getImage().getW();
        double imgH = data.getImage().getH();

        /*设置背景的宽高等比例*/
        // The box is 80% of the screen width, and its height follows the image's aspect ratio. For
        // example, a 1080-pixel-wide screen with a 600x900 image gives width 864 and height 864 *
        // 1.5 = 1296. The image width must be non-zero for the ratio to be finite.
        double relWidth = screenW - screenW * 0.2;
        double relHeight = screenH;
        double ratio = imgH / imgW;
        ViewGroup.LayoutParams params = layoutArea.getLayoutParams();
        params.width = (int) relWidth;
        params.height = (int) relHeight;
        params.height = (int) (params.width * ratio);
        layoutArea.setLayoutParams(params);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // These listeners use the constructor parameter data, not the field, so they still work
        // after onStop clears the field. Action 1 opens the landing page, action 2 goes to
        // AdDownloader, and any other value does nothing.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(final View view) {

                if (data.getLink().getAction() == 1) {

                    Intent intent = new Intent(activity, ODWebViewActivity.class);
                    intent.putExtra("url", data.getLink().getLanding());
                    activity.startActivity(intent);
                    // The click is reported, tracked and passed to the listener only when no click
                    // key exists for this impression. The key is then set in every case, so a
                    // second tap only reopens the page.
                    if (AdConfig.reportedEvents.get(data.getImpId() + "click") == null) {
                        HttpClient.getInstance()
                                .reportEvent("https://ads.platform.example/event/click", data);
                        EventTracker.getInstance().track(data, "点击");
                        listener.onClick();
                    }
                    AdConfig.reportedEvents.put(data.getImpId() + "click", "111");

                } else if (data.getLink().getAction() == 2) {
                    // For downloads, the click counts when AdDownloader calls startDownload, with
                    // the same once-per-key check. Any intent it supplies is started from the host
                    // activity.
                    AdDownloader.download(activity, data, new ODDownloadListener() {

                        @Override
                        public void startDownload() {
                            if (AdConfig.reportedEvents.get(data.getImpId() + "click") == null) {
                                HttpClient.getInstance().reportEvent("https://ads.platform.example/event/click", data);
                                EventTracker.getInstance().track(data, "点击");
                                listener.onClick();
                            }
                            AdConfig.reportedEvents.put(data.getImpId() + "click", "111");
                        }

                        @Override
                        public void starIntent(Intent intent) {
                            activity.startActivity(intent);
                        }
                    });
                }
            }
        });

        ImageLoader.load(this.activity, imageView, data.getImage().getUrl());

        scrollView.setVisibility(View.GONE);


        Message message = new Message();
        message.what = 1;
        message.obj = data;
        showHandler.sendMessageDelayed(message, 1000);
        // Outside touches do not dismiss the dialog, so the back image is the way to close it. The
        // transparent window background leaves only the sized layout visible.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    /**
     * The no-argument constructor ties this handler to the looper of the thread that builds the
     * dialog. Codes 1 and 3 are handled alike. The dedup key comes from the field data, while the
     * report sends msg.obj, which is the same object.
     */
    public Handler showHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                case 3:
                    //广告被展示
                    if (isShowing()) {
                        if (AdConfig.reportedEvents.get(data.getImpId() + "show") == null) {
                            HttpClient.getInstance().reportEvent("https://ads.platform.example/event/show", (ODData.Data) msg.obj);
                            EventTracker.getInstance().track(data, "曝光");
                        }
                        AdConfig.reportedEvents.put(data.getImpId() + "show", "111");
                    }
                    break;
            }


        }
    };
}
