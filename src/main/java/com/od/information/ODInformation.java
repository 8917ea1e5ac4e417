/*
 * Loads native ads for an ad plan and turns them into clickable views for the host app.
 * showInformation checks the emulator and init flags, stores the activity, listener, clamped count
 * and width, then posts the plan id. The network callback parses the reply and hands either the ad
 * data or an error code to the handler as a message. The handler builds the views, wires
 * visibility, click and close listeners, and passes the list to loadSuccess. Impressions and
 * clicks are reported through HttpClient and EventTracker at most once per impression id, with
 * AdConfig.reportedEvents as the shared record.
 */
package com.od.information;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.od.banner.ODWebViewActivity;
import com.od.util.AdConfig;
import com.od.util.AdDownloader;
import com.od.util.AdLogger;
import com.od.util.EventTracker;
import com.od.util.HttpClient;
import com.od.util.ImageLoader;
import com.od.util.ODData;
import com.od.util.ODData.Data;
import com.od.util.ODDownloadListener;
import com.od.util.ODInformationListener;
import com.od.util.ODJSONHelper;
import com.od.util.ResourceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

public class ODInformation {

    /**
     * Set by showInformation and read by the view builders and the click path, so none of them
     * work before a load has been started.
     */
    private Activity activity;
    private ODInformationListener listener;
    /**
     * Number of views to build, already clamped to 1..3 by showInformation.
     */
    private int count;
    /**
     * Replaced with a new list on each successful response before the build message is sent; the
     * handler appends to it, and the impression check looks views up by position.
     */
    private List<View> views;
    /**
     * Target width for image layouts; image heights are derived from it in
     * computeImageLayoutParams.
     */
    private int width;

    /**
     * Returns a fresh instance on every call, so each load has its own handler, listener and view
     * list.
     */
    public static ODInformation getInstance() {

        return new ODInformation();
    }

    // what: 1 = ads loaded, 2 = error, 3 = delayed impression check
    private Handler handler = new Handler() {
        // Runs on the thread whose Looper was current when this object was built; the network
        // callbacks post here so that view work and listener calls happen on that thread.
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 2:
                    // Error codes arrive as an int in arg1 and reach the listener as a string, so
                    // 70002 becomes "70002".
                    listener.onError(message.arg1 + "", ((String) message.obj));
                    break;
                case 1:
                    // Every view in the loop is built from the same Data object carried in
                    // message.obj, so count copies of one ad are produced.
                    for (int i = 0; i < count; i++) {
                        final Data data = (Data) message.obj;
                        View itemView = null;
                        // Styles 1 and 2 give text cards whose image keeps its layout size, 3 and
                        // 4 give image cards sized to width, and any other value gives a plain
                        // image banner.
                        switch (data.getStyle().getNativeStyle()) {
                            case 1:
                                itemView = createCardView(data, 1);
                                break;
                            case 2:
                                itemView = createCardView(data, 2);
                                break;
                            case 3:
                                itemView = createImageCardView(data, width, 3);
                                break;
                            case 4:
                                itemView = createImageCardView(data, width, 4);
                                break;
                            default:
                                itemView = createBannerView(data, width);
                                break;
                        }
                        views.add(itemView);
                        final View itemView1 = itemView;
                        final int position = i;
                        // Waits for a layout pass in which the view is at least partly on screen;
                        // it then queues the delayed impression check with the view's index in
                        // arg1, tells the listener, and removes itself so this happens once per
                        // view.
                        views.get(i).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (itemView1.getLocalVisibleRect(new Rect())) {
                                    Message msg = new Message();
                                    msg.what = 3;
                                    msg.obj = data;
                                    msg.arg1 = position;
                                    // The one-second delay lets case 3 confirm the view is still
                                    // attached before the impression is counted.
                                    handler.sendMessageDelayed(msg, 1000);
                                    listener.onShow(itemView1);
                                    itemView1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        });
                        views.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleClick(activity, data,itemView1);
                            }
                        });
                    }
                    // Called once, after all count views are in the list.
                    listener.loadSuccess(views);

                    break;
                case 3:

                    // report the impression only if the view is still attached, once per impression id
                    if (views.get(message.arg1).getParent() != null) {
                        Data data = (Data) message.obj;
                        // Keys join the impression id and the event type; because all views share
                        // one Data, only the first view to reach this check gets reported.
                        if (AdConfig.reportedEvents.get(data.getImpId() + "show") == null) {
                            HttpClient.getInstance().reportEvent("http://ads.example/event/show", (Data) message.obj);
                            EventTracker.getInstance().track((Data) message.obj, "曝光");
                        }
                        // Any non-null value marks the key as reported, and it is stored on every
                        // pass, so later checks for the same id skip reporting.
                        AdConfig.reportedEvents.put(data.getImpId() + "show", "111");
                    }
                    break;
            }

        }
    };

    /**
     * Action 1 opens the landing page in ODWebViewActivity and reports the click right away;
     * action 2 hands the ad to AdDownloader and reports the click only when the download starts;
     * any other action does nothing.
     */
    private void handleClick(Activity activity, final Data data, View itemView) {
        if (data.getLink().getAction() == 1) {
            Intent intent = new Intent(activity, ODWebViewActivity.class);
            intent.putExtra("url", data.getLink().getLanding());
            activity.startActivity(intent);
            // The click report and onClick callback happen once per impression id, while later
            // clicks still open the page.
            if (AdConfig.reportedEvents.get(data.getImpId() + "click") == null) {
                HttpClient.getInstance().reportEvent("http://ads.example/event/click", data);
                EventTracker.getInstance().track(data, "点击");
                listener.onClick(itemView);
            }
            AdConfig.reportedEvents.put(data.getImpId() + "click", "111");
        } else if (data.getLink().getAction() == 2) {
            // AdDownloader decides whether to launch an intent or start a download, and each path
            // comes back through this listener.
            AdDownloader.download(activity, data, new ODDownloadListener() {
                @Override
                public void starIntent(Intent intent) {
                    activity.startActivity(intent);
                }

                @Override
                public void startDownload() {
                    if (AdConfig.reportedEvents.get(data.getImpId() + "click") == null) {
                        HttpClient.getInstance().reportEvent("http://ads.example/event/click", data);
                        EventTracker.getInstance().track(data, "点击");
                        listener.onClick(itemView);
                    }
                    AdConfig.reportedEvents.put(data.getImpId() + "click", "111");
                }
            });
        }

    }


    private View createBannerView(final Data data, int width) {

        // Inflated without a parent, so the caller adds it to its own container; the close handler
        // removes the view from whatever ViewGroup holds it.
        final View view = LayoutInflater
                .from(activity)
                .inflate(ResourceUtil.getLayoutId("od_view_information_five"), null);
        ImageView iv_image = view.findViewById(ResourceUtil.getViewId("iv_image"));
        iv_image.setLayoutParams(computeImageLayoutParams(iv_image, width, data.getImage().getW(), data.getImage().getH()));
        ImageLoader.load(activity, iv_image, data.getImage().getUrl());
        ImageView iv_close = view.findViewById(ResourceUtil.getViewId("iv_close"));
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) view.getParent()).removeView(view);
                listener.onClose(view);
            }
        });

        return view;

    }

    private View createImageCardView(final Data data, int width, int style) {
        View view = null;
        // Style 3 selects layout three and any other value selects layout four; the handler passes
        // only 3 or 4.
        if (style == 3) {
            view = LayoutInflater
                    .from(activity)
                    .inflate(ResourceUtil.getLayoutId("od_view_information_three"), null);
        } else {
            view = LayoutInflater
                    .from(activity)
                    .inflate(ResourceUtil.getLayoutId("od_view_information_four"), null);
        }
        ImageView iv_image = view.findViewById(ResourceUtil.getViewId("iv_image"));
        TextView tv_desc = view.findViewById(ResourceUtil.getViewId("tv_desc"));
        TextView tv_title = view.findViewById(ResourceUtil.getViewId("tv_title"));
        iv_image.setLayoutParams(computeImageLayoutParams(iv_image, width, data.getImage().getW(), data.getImage().getH()));
        tv_title.setText(data.getWord().getTitle());
        tv_desc.setText(data.getWord().getDescription());
        ImageLoader.load(activity, iv_image, data.getImage().getUrl());
        ImageView iv_close = view.findViewById(ResourceUtil.getViewId("iv_close"));
        final View finalView = view;
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) finalView.getParent()).removeView(finalView);
                listener.onClose(finalView);
            }
        });
        return view;

    }

    private View createCardView(final Data data, int style) {
        View view = null;
        // Style 1 selects layout one and any other value selects layout two; the handler passes
        // only 1 or 2.
        if (style == 1) {
            view = LayoutInflater
                    .from(activity)
                    .inflate(ResourceUtil.getLayoutId("od_view_information_one"), null);
        } else {
            view = LayoutInflater
                    .from(activity)
                    .inflate(ResourceUtil.getLayoutId("od_view_information_two"), null);
        }
        ImageView iv_image = view.findViewById(ResourceUtil.getViewId("iv_image"));
        ImageView iv_close = view.findViewById(ResourceUtil.getViewId("iv_close"));
        TextView tv_desc = view.findViewById(ResourceUtil.getViewId("tv_desc"));
        TextView tv_title = view.findViewById(ResourceUtil.getViewId("tv_title"));
        tv_desc.setText(data.getWord().getDescription());
        tv_title.setText(data.getWord().getTitle());
        // Unlike the image cards, the image keeps the layout's own size here.
        ImageLoader.load(activity, iv_image, data.getImage().getUrl());
        final View finalView = view;
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) finalView.getParent()).removeView(finalView);
                listener.onClose(finalView);
            }
        });

        return view;

    }

    // scales the image to the given width, keeping its aspect ratio
    private ViewGroup.LayoutParams computeImageLayoutParams(View imageView, int containerWidth, double imageW, double imageH) {
        // Edits the view's existing LayoutParams in place and returns them. For example, width
        // 1080 with a 640x320 image gives ratio 0.5 and height 540; the cast drops any fractional
        // part.
        ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
        imageParams.width = containerWidth;
        imageParams.height = 0;
        double radio = imageH / imageW;
        double imageHeight = imageParams.width * radio;
        imageParams.height = (int) imageHeight;
        return imageParams;
    }


    public void showInformation(Activity activity, int width, String adplanid, int count, ODInformationListener listener) {
        // Both checks fail fast through listener.onError without a network call: 70009 on an
        // emulator, 70010 after failed initialisation.
        if (AdConfig.isEmulator) {
            AdLogger.getInstance().error("odInitError", "模拟器不能展示广告");
            listener.onError("70009", "od模拟器不能展示广告");
            return;
        }
        if (AdConfig.initFailed) {
            AdLogger.getInstance().error("odInitError", "初始化失败了，不能调用广告");
            listener.onError("70010", "od初始化失败了，不能调用广告");
            return;
        }
        this.activity = activity;
        this.listener = listener;
        // Clamps the request to 1..3 views, so 5 becomes 3 and 0 or -2 becomes 1.
        if (count > 3) {
            count = 3;
        } else if (count <= 0) {
            count = 1;
        }
        this.count = count;
        this.width = width;
        // Layout and view ids are looked up by name later, so this must run before any view is
        // built.
        ResourceUtil.init(activity);
        // Network callbacks run off the handler's thread, so results are passed on only as handler
        // messages.
        HttpClient.getInstance().post("https://ads.example/adplan/search_plan", adplanid, 5, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.what = 2;
                message.arg1 = 70002;
                message.obj = "od网络请求失败" + e.getMessage();
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res;
                try {
                    // A failure while reading the body is treated like a network failure and
                    // reported with code 70002.
                    res = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                AdLogger.getInstance().log("odhttpresponse", res);
                ODData data = null;

                try {
                    data = ODJSONHelper.parseObject(res, ODData.class);
                    // Only code 1 with non-null data leads to building views; any other reply
                    // forwards the server's code and message as the error.
                    if (data.getCode() == 1 && data.getData() != null) {
                        views = new ArrayList<>();
                        Message message = new Message();
                        message.what = 1;
                        message.obj = data.getData();
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 2;
                        message.arg1 = data.getCode();
                        message.obj = data.getMessage();
                        handler.sendMessage(message);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = 70003;
                    message.obj = "od数据解析失败" + e.getMessage();
                    handler.sendMessage(message);

                }

            }
        });
    }

}
