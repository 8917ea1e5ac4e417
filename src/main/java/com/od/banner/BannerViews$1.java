package com.od.banner;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.od.util.AdConfig;
import com.od.util.AdDownloader;
import com.od.util.EventTracker;
import com.od.util.HttpClient;
import com.od.util.ODData;
import com.od.util.ODDownloadListener;
import com.od.util.ODListener;

/**
 * Click handler for a banner ad. Action 1 opens the landing URL in ODWebViewActivity, action 2
 * hands off to AdDownloader, and any other action does nothing.
 */
public final class BannerViews$1 implements View.OnClickListener {

    @Override
    public final void onClick(final View view) {

        if (val$a.getLink().getAction() == 1) {

            Intent intent = new Intent(val$b, ODWebViewActivity.class);
            intent.putExtra("url", val$a.getLink().getLanding());
            val$b.startActivity(intent);
            // The click is reported only once per impression, keyed on impId plus "click". Later
            // clicks still open the page but skip the report and the listener.
            if (AdConfig.reportedEvents.get(val$a.getImpId() + "click") == null) {
                HttpClient.getInstance()
                        .sendEvent("https://ads.platform.example/event/click", val$a);
                EventTracker.getInstance().track(val$a, "点击");
                val$c.onClick();
            }
            AdConfig.reportedEvents.put(val$a.getImpId() + "click", "111");

        } else if (val$a.getLink().getAction() == 2) {
            AdDownloader.download(val$b, val$a, new ODDownloadListener() {

                @Override
                public void startDownload() {
                    // For downloads the click counts only when the download actually starts, using
                    // the same once-per-impression key.
                    if (AdConfig.reportedEvents.get(val$a.getImpId() + "click") == null) {
                        HttpClient.getInstance()
                                .sendEvent("https://ads.platform.example/event/click", val$a);
                        EventTracker.getInstance().track(val$a, "点击");
                        val$c.onClick();
                    }
                    AdConfig.reportedEvents.put(val$a.getImpId() + "click", "111");
                }

                @Override
                public void starIntent(Intent intent) {
                    // The downloader supplies the intent; it is started from the captured context.
                    val$b.startActivity(intent);
                }
            });
        }
    }

    public BannerViews$1(final BannerViews bannerViews, final ODData.Data data, final Context context, final ODListener odListener) {
        this.val$a = data;
        this.val$b = context;
        this.val$c = odListener;
        this.val$d = bannerViews;
    }

    public final BannerViews val$d;
    public final ODData.Data val$a;
    public final Context val$b;
    public final ODListener val$c;
}
