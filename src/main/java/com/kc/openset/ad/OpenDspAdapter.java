/*
 * Connects an ad SDK (the OpenDsp classes) to the host's OSET listener interfaces for reward
 * video, full-screen video, splash, insert, banner and native "information" ads. Each show method
 * passes the request to the SDK singleton for that format. It wraps the caller's listeners in a
 * private listener object that also holds the Activity. Most SDK callbacks are reposted through
 * Activity.runOnUiThread as small static Runnables, so the caller's listeners run on the main
 * thread. Errors are logged with their code and message and then reported through
 * SDKErrorListener.onerror. For the two video formats, a load in a nonzero mode is first recorded
 * with AppContextHolder and then reported, and showRewardAd or showFullScreenAd displays it later.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.kc.openset.OSETInformationListener;
import com.kc.openset.OSETListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.util.ErrorCodes;
import com.kc.openset.common.AppContextHolder;
import com.kc.openset.log.LogUtil;
import com.kc.openset.sdk.SDKErrorListener;
import com.od.OpenDsp;
import com.od.banner.ODBannerView;
import com.od.dialog.ODInsertView;
import com.od.information.ODInformation;
import com.od.reward.ODFullScreenVideo;
import com.od.reward.ODRewardVideo;
import com.od.splash.ODSplash;
import com.od.util.ODInformationListener;
import com.od.util.ODListener;
import com.od.util.ODVideoListener;

import java.io.File;
import java.util.List;

/**
 * Keeps no per-request state of its own. Each request's Activity, listeners, mode and advertId
 * live in the wrapper object created for that call, so two requests never share fields through
 * this class.
 */
public class OpenDspAdapter {

    /**
     * Set lazily by getInstance. It is public and not final, so other code can replace it; once it
     * is null again, the next getInstance call creates a fresh adapter.
     */
    public static OpenDspAdapter instance;


    /**
     * Starts the SDK with the given app id and then copies the debug flag. The log line at the end
     * is written only if both SDK calls return without throwing.
     */
    public void init(Context context, String appId) {
        OpenDsp.init(context, appId);
        // The debug flag is copied once, at init time. Changing LogUtil.isDebug later does not reach
        // the SDK unless init runs again.
        OpenDsp.setIsDebug(LogUtil.isDebug);

        LogUtil.info("osetInit", "初始化adx完成");
    }

    /**
     * Returns the shared adapter, creating it on the first call. Later calls return the same
     * object for as long as instance is not reassigned.
     */
    public static OpenDspAdapter getInstance() {
        if (instance == null) {
            instance = new OpenDspAdapter();
        }
        return instance;

    }


    /**
     * Requests a reward video for slotId. With type 0 the ad is shown as soon as it loads. With
     * any other type the caller gets onLoad and must call showRewardAd itself. advertId is only
     * used to build the key its load is saved under.
     */
    public void showRewardVideo(final Activity activity,String slotId, String advertId, int type, OSETVideoListener listener, SDKErrorListener errorListener) {
        // The wrapper carries type and advertId, so its load callback can choose between showing
        // at once and saving a load record for the caller.
        ODRewardVideo.getInstance().showReward(slotId, new RewardVideoListener(this, activity, listener, type, advertId, errorListener));
    }

    /**
     * Takes only the Activity, with no slot or id, so it displays whatever reward ad the
     * ODRewardVideo singleton currently holds from the latest load.
     */
    public void showRewardAd(Activity activity) {
        ODRewardVideo.getInstance().showAd(activity);
    }

    /**
     * Translates the ODVideoListener callbacks of one reward request into calls on the caller's
     * OSETVideoListener, each posted to the Activity's UI thread. The adapter passed to the
     * constructor is not kept.
     */
    private static class RewardVideoListener implements ODVideoListener {
        private final Activity activity;
        private final OSETVideoListener listener;
        /**
         * The type given to showRewardVideo. Only the value 0 is treated specially, meaning show
         * on load; every other value, negative ones included, means report the load to the caller.
         */
        private final int mode;
        private final String advertId;
        private final SDKErrorListener errorListener;

        public RewardVideoListener(OpenDspAdapter openDspAdapter, Activity activity, OSETVideoListener listener, int type, String advertId, SDKErrorListener errorListener) {
            this.activity = activity;
            this.listener = listener;
            this.mode = type;
            this.advertId = advertId;
            this.errorListener = errorListener;
        }

        @Override
        public void onLoad() {
            // runOnUiThread runs the task at once when called on the UI thread and queues it
            // otherwise, so the caller's onLoad always runs on the main thread.
            activity.runOnUiThread(new RewardVideoLoadTask(this));
        }

        @Override
        public void onShow() {
            activity.runOnUiThread(new RewardVideoShowTask(this));
        }

        @Override
        public void onClose() {
            activity.runOnUiThread(new RewardVideoCloseTask(this));
        }

        @Override
        public void onClick() {
            activity.runOnUiThread(new RewardVideoClickTask(this));
        }

        @Override
        public void onVideoEnd() {
            activity.runOnUiThread(new RewardVideoEndTask(this));
        }

        /**
         * Skips are dropped: no task is posted, and neither the caller's listener nor
         * errorListener gets a call for them.
         */
        @Override
        public void onVideoSkip() {
        }

        @Override
        public void onNo(int code, String message) {
            // The SDK's int code and message are captured in the task, so both reach the log on
            // the UI thread right before the error is reported.
            activity.runOnUiThread(new RewardVideoErrorTask(this, code, message));
        }

        /**
         * Resolves what a finished load means for this request, using the mode fixed when
         * showRewardVideo was called.
         */
        private static class RewardVideoLoadTask implements Runnable {
            private final RewardVideoListener owner;

            RewardVideoLoadTask(final RewardVideoListener owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                // mode 0 shows the ad as soon as it is loaded; otherwise the load is reported to the caller
                if (owner.mode == 0) {
                    // In mode 0 nothing is saved and the caller's onLoad is never called. The
                    // caller first hears of the ad through onShow.
                    ODRewardVideo.getInstance().showAd(owner.activity);
                } else {
                    // Saved under the caller's advertId plus "_load", e.g. advertId "reward" gives
                    // "reward_load", with the value "opendsp".
                    AppContextHolder.saveValue(owner.activity, owner.advertId + "_load", "opendsp");
                    // The record is saved before onLoad runs, so code in the listener can already
                    // read the "_load" value.
                    owner.listener.onLoad();
                }
            }
        }

        /**
         * Forwards the SDK's show event unchanged. The close, click and end tasks below follow the
         * same pattern for their events.
         */
        private static class RewardVideoShowTask implements Runnable {
            private final RewardVideoListener owner;

            RewardVideoShowTask(final RewardVideoListener owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                owner.listener.onShow();
            }
        }

        private static class RewardVideoCloseTask implements Runnable {
            private final RewardVideoListener owner;

            RewardVideoCloseTask(final RewardVideoListener owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                owner.listener.onClose();
            }
        }

        private static class RewardVideoClickTask implements Runnable {
            private final RewardVideoListener owner;

            RewardVideoClickTask(final RewardVideoListener owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                owner.listener.onClick();
            }
        }

        private static class RewardVideoEndTask implements Runnable {
            private final RewardVideoListener owner;

            RewardVideoEndTask(final RewardVideoListener owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                owner.listener.onVideoEnd();
            }
        }

        /**
         * Carries the SDK's failure details to the UI thread, where they are logged and turned
         * into the caller's error signal.
         */
        private static class RewardVideoErrorTask implements Runnable {
            private final RewardVideoListener owner;
            private final int code;
            private final String message;

            RewardVideoErrorTask(final RewardVideoListener owner,
                                 final int code,
                                 final String message) {
                this.owner = owner;
                this.code = code;
                this.message = message;
            }

            @Override
            public void run() {
                // Appends code and message to whatever ErrorCodes.builder starts with for
                // "code:S". For example, code 404 and message "timeout" add
                // "404---message:timeout".
                final StringBuilder builder = ErrorCodes.builder("code:S");
                builder.append(code);
                builder.append("---message:");
                builder.append(message);
                LogUtil.error("showRewardError", builder.toString());
                // onerror takes no arguments, so the code and message reach only the log. The
                // caller learns just that this request failed.
                owner.errorListener.onerror();
            }
        }
    }

    /**
     * Like showRewardAd, it passes only the Activity, so it displays the full-screen ad the
     * ODFullScreenVideo singleton holds from its latest load.
     */
    public void showFullScreenAd(Activity activity) {
        ODFullScreenVideo.getInstance().showAd(activity);
    }


    /**
     * Same contract as showRewardVideo, but served by ODFullScreenVideo. Type 0 shows on load; any
     * other type saves the load record and calls the caller's onLoad.
     */
    public void showFullScreenVideo(final Activity activity, String slotId,String advertId,int type, OSETVideoListener listener, SDKErrorListener errorListener) {
        ODFullScreenVideo.getInstance().showFullScreenVideo(slotId, new FullScreenVideoListener(this, activity, listener, type, advertId, errorListener));
    }

    /**
     * Mirrors RewardVideoListener for full-screen video. The saved key depends only on advertId,
     * so a reward request and a full-screen request with the same advertId write the same key.
     */
    private static class FullScreenVideoListener implements ODVideoListener {
        private final Activity activity;
        private final OSETVideoListener listener;
        /**
         * Request mode from showFullScreenVideo; 0 means show on load, any other value means
         * report the load.
         */
        private final int mode;
        private final String advertId;
        private final SDKErrorListener errorListener;

        public FullScreenVideoListener(OpenDspAdapter openDspAdapter, Activity activity, OSETVideoListener listener, int type, String advertId, SDKErrorListener errorListener) {
            this.activity = activity;
            this.listener = listener;
            this.mode = type;
            this.advertId = advertId;
            this.errorListener = errorListener;
        }

        @Override
        public void onLoad() {
            // Posted to the UI thread so the mode check, the save and the caller's onLoad all run
            // on the main thread.
            activity.runOnUiThread(new FullScreenVideoLoadTask(this));
        }

        @Override
        public void onShow() {
            activity.runOnUiThread(new FullScreenVideoShowTask(this));
        }

        @Override
        public void onClose() {
            activity.runOnUiThread(new FullScreenVideoCloseTask(this));
        }

        @Override
        public void onClick() {
            activity.runOnUiThread(new FullScreenVideoClickTask(this));
        }

        @Override
        public void onVideoEnd() {
            activity.runOnUiThread(new FullScreenVideoEndTask(this));
        }

        /**
         * Skips are not forwarded; no task is posted for them.
         */
        @Override
        public void onVideoSkip() {
        }

        @Override
        public void onNo(int code, String message) {
            // The code and message are kept in the task, so the log entry and onerror happen
            // together on the UI thread.
            activity.runOnUiThread(new FullScreenVideoErrorTask(this, code, message));
        }

        private static class FullScreenVideoLoadTask implements Runnable {
            private final FullScreenVideoListener owner;

            FullScreenVideoLoadTask(final FullScreenVideoListener owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                // mode 0 shows the ad as soon as it is loaded; otherwise the load is reported to the caller
                if (owner.mode == 0) {
                    // Mode 0: the ad is shown straight away, the caller's onLoad is not called and
                    // no record is saved.
                    ODFullScreenVideo.getInstance().showAd(owner.activity);
                } else {
                    // Saved under advertId + "_load", e.g. "full_load" for advertId "full".
                    AppContextHolder.saveValue(owner.activity, owner.advertId + "_load", "opendsp");
                    // Called only after the record is saved, so the listener can rely on the
                    // "_load" value being present.
                    owner.listener.onLoad();
                }
            }
        }

        private static class FullScreenVideoShowTask implements Runnable {
            private final FullScreenVideoListener owner;

            FullScreenVideoShowTask(final FullScreenVideoListener owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                owner.listener.onShow();
            }
        }

        private static class FullScreenVideoCloseTask implements Runnable {
            private final FullScreenVideoListener owner;

            FullScreenVideoCloseTask(final FullScreenVideoListener owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                owner.listener.onClose();
            }
        }

        private static class FullScreenVideoClickTask implements Runnable {
            private final FullScreenVideoListener owner;

            FullScreenVideoClickTask(final FullScreenVideoListener owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                owner.listener.onClick();
            }
        }

        private static class FullScreenVideoEndTask implements Runnable {
            private final FullScreenVideoListener owner;

            FullScreenVideoEndTask(final FullScreenVideoListener owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                owner.listener.onVideoEnd();
            }
        }

        /**
         * Logs the failure under the tag showFullScreenError and then signals the caller. The
         * message format matches the reward error task.
         */
        private static class FullScreenVideoErrorTask implements Runnable {
            private final FullScreenVideoListener owner;
            private final int code;
            private final String message;

            FullScreenVideoErrorTask(final FullScreenVideoListener owner,
                                     final int code,
                                     final String message) {
                this.owner = owner;
                this.code = code;
                this.message = message;
            }

            @Override
            public void run() {
                // Same format as the reward error: e.g. code 500 and message "no fill" append
                // "500---message:no fill" after the builder's start.
                final StringBuilder builder = ErrorCodes.builder("code:S");
                builder.append(code);
                builder.append("---message:");
                builder.append(message);
                LogUtil.error("showFullScreenError", builder.toString());
                owner.errorListener.onerror();
            }
        }
    }

    /**
     * The splash is shown inside the given container. There is no separate load step or mode: the
     * caller's listener hears only show, click and close, and failures go to errorListener.
     */
    public void showSplash(final Activity activity, ViewGroup view, String slotId, OSETListener listener, SDKErrorListener errorListener) {
        ODSplash.getInstance().showSplash(activity, view, slotId, new SplashListener(this, activity, listener, errorListener));
    }

    /**
     * Forwards splash events from ODListener to the caller's OSETListener, each on the Activity's
     * UI thread. The adapter argument is not stored.
     */
    private static class SplashListener implements ODListener {
        private final Activity activity;
        private final OSETListener listener;
        private final SDKErrorListener errorListener;

        SplashListener(final OpenDspAdapter adapter,
                       final Activity activity,
                       final OSETListener listener,
                       final SDKErrorListener errorListener) {
            this.activity = activity;
            this.listener = listener;
            this.errorListener = errorListener;
        }

        @Override
        public void onShow() {
            activity.runOnUiThread(new SplashShowTask(this));
        }

        @Override
        public void onClick() {
            activity.runOnUiThread(new SplashClickTask(this));
        }

        @Override
        public void onClose() {
            // Close is forwarded as its own event. The caller decides what happens to the
            // container after the splash ends.
            activity.runOnUiThread(new SplashCloseTask(this));
        }

        @Override
        public void onNo(final int code, final String message) {
            // Captures the SDK's int code and message for logging on the UI thread.
            activity.runOnUiThread(new SplashErrorTask(this, code, message));
        }

        private static class SplashShowTask implements Runnable {
            private final SplashListener owner;

            SplashShowTask(final SplashListener owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                owner.listener.onShow();
            }
        }

        private static class SplashClickTask implements Runnable {
            private final SplashListener owner;

            SplashClickTask(final SplashListener owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                owner.listener.onClick();
            }
        }

        private static class SplashCloseTask implements Runnable {
            private final SplashListener owner;

            SplashCloseTask(final SplashListener owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                owner.listener.onClose();
            }
        }

        /**
         * Logs under the tag showSplashError and then calls onerror, so splash failures are told
         * apart from other formats only in the log.
         */
        private static class SplashErrorTask implements Runnable {
            private final SplashListener owner;
            private final int code;
            private final String message;

            SplashErrorTask(final SplashListener owner,
                            final int code,
                            final String message) {
                this.owner = owner;
                this.code = code;
                this.message = message;
            }

            @Override
            public void run() {
                final StringBuilder builder = ErrorCodes.builder("code:S");
                builder.append(code);
                builder.append("---message:");
                builder.append(message);
                LogUtil.error("showSplashError", builder.toString());
                owner.errorListener.onerror();
            }
        }
    }

    /**
     * Checks that a FileProvider with the authority "<package name>.odfileprovider" is declared
     * and covers the given file. For package com.example.app, the authority is
     * com.example.app.odfileprovider. getUriForFile throws when no provider has that authority or
     * the file lies outside the provider's configured paths.
     */
    public boolean isFileProviderConfigured(Context context, File file) {
        try {
            FileProvider.getUriForFile(context, context.getPackageName() + ".odfileprovider", file);
        } catch (Exception e) {
            LogUtil.error("initError", "请检查dsp需要配置的odfileprovider是否正确");
            return false;
        }
        // Reaching this point means a content URI could be built for the file; the URI itself is
        // discarded.
        return true;
    }

    /**
     * Unlike splash and banner, no container view is passed, only the Activity and the slot.
     * Events come back through InsertListener.
     */
    public void showInsert(final Activity activity, String slotId, OSETListener listener, SDKErrorListener errorListener) {
        ODInsertView.getInstance().showInsert(activity, slotId, new InsertListener(this, activity, listener, errorListener));
    }

    /**
     * Forwards insert ad events to the caller's OSETListener on the Activity's UI thread. Its
     * structure matches SplashListener.
     */
    private static class InsertListener implements ODListener {
        private final Activity activity;
        private final OSETListener listener;
        private final SDKErrorListener errorListener;

        InsertListener(final OpenDspAdapter adapter,
                       final Activity activity,
                       final OSETListener listener,
                       final SDKErrorListener errorListener) {
            this.activity = activity;
            this.listener = listener;
            this.errorListener = errorListener;
        }

        @Override
        public void onShow() {
            activity.runOnUiThread(new InsertShowTask(this));
        }

        @Override
        public void onClick() {
            activity.runOnUiThread(new InsertClickTask(this));
        }

        @Override
        public void onClose() {
            activity.runOnUiThread(new InsertCloseTask(this));
        }

        @Override
        public void onNo(final int code, final String message) {
            // The code and message are kept in the task, so the log entry and the error report
            // happen together on the UI thread.
            activity.runOnUiThread(new InsertErrorTask(this, code, message));
        }

        private static class InsertShowTask implements Runnable {
            private final InsertListener owner;

            InsertShowTask(final InsertListener owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                owner.listener.onShow();
            }
        }

        private static class InsertClickTask implements Runnable {
            private final InsertListener owner;

            InsertClickTask(final InsertListener owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                owner.listener.onClick();
            }
        }

        private static class InsertCloseTask implements Runnable {
            private final InsertListener owner;

            InsertCloseTask(final InsertListener owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                owner.listener.onClose();
            }
        }

        /**
         * Logs under the tag showInsertError, with the same "---message:" format as the other
         * int-code errors, and then calls onerror.
         */
        private static class InsertErrorTask implements Runnable {
            private final InsertListener owner;
            private final int code;
            private final String message;

            InsertErrorTask(final InsertListener owner,
                            final int code,
                            final String message) {
                this.owner = owner;
                this.code = code;
                this.message = message;
            }

            @Override
            public void run() {
                final StringBuilder builder = ErrorCodes.builder("code:S");
                builder.append(code);
                builder.append("---message:");
                builder.append(message);
                LogUtil.error("showInsertError", builder.toString());
                owner.errorListener.onerror();
            }
        }
    }

    /**
     * The banner is placed into the given ViewGroup. The listener gets show, click and close, and
     * failures go to errorListener.
     */
    public void showBanner(final Activity activity, ViewGroup view, String slotId, OSETListener listener, SDKErrorListener errorListener) {
        ODBannerView.getInstance().showBanner(activity, view, slotId, new BannerListener(this, activity, listener, errorListener));
    }

    /**
     * Forwards banner events to the caller's OSETListener on the Activity's UI thread. The adapter
     * argument is not kept.
     */
    private static class BannerListener implements ODListener {
        private final Activity activity;
        private final OSETListener listener;
        private final SDKErrorListener errorListener;

        BannerListener(final OpenDspAdapter adapter,
                       final Activity activity,
                       final OSETListener listener,
                       final SDKErrorListener errorListener) {
            this.activity = activity;
            this.listener = listener;
            this.errorListener = errorListener;
        }

        @Override
        public void onShow() {
            activity.runOnUiThread(new BannerShowTask(this));
        }

        @Override
        public void onClick() {
            activity.runOnUiThread(new BannerClickTask(this));
        }

        /**
         * A close event from the SDK reaches the caller's onClose on the UI thread.
         */
        @Override
        public void onClose() {
            activity.runOnUiThread(new BannerCloseTask(this));
        }

        @Override
        public void onNo(final int code, final String message) {
            // The code and message are captured here and logged later by BannerErrorTask.
            activity.runOnUiThread(new BannerErrorTask(this, code, message));
        }

        private static class BannerShowTask implements Runnable {
            private final BannerListener owner;

            BannerShowTask(final BannerListener owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                owner.listener.onShow();
            }
        }

        private static class BannerClickTask implements Runnable {
            private final BannerListener owner;

            BannerClickTask(final BannerListener owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                owner.listener.onClick();
            }
        }

        private static class BannerCloseTask implements Runnable {
            private final BannerListener owner;

            BannerCloseTask(final BannerListener owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                owner.listener.onClose();
            }
        }

        private static class BannerErrorTask implements Runnable {
            private final BannerListener owner;
            private final int code;
            private final String message;

            BannerErrorTask(final BannerListener owner,
                            final int code,
                            final String message) {
                this.owner = owner;
                this.code = code;
                this.message = message;
            }

            @Override
            public void run() {
                final StringBuilder builder = ErrorCodes.builder("code:S");
                builder.append(code);
                builder.append("---message:");
                builder.append(message);
                // The log tag showBannerError is the only thing that marks this failure as a
                // banner failure; onerror carries no details.
                LogUtil.error("showBannerError", builder.toString());
                owner.errorListener.onerror();
            }
        }
    }

    /**
     * Requests native ("information") ads. width and count are passed to the SDK untouched. Loaded
     * views come back through loadSuccess, and later events are keyed by the View they concern.
     */
    public void showInformation(final Activity activity, int width, String slotId, int count, OSETInformationListener listener, SDKErrorListener errorListener) {
        // The wrapper forwards loaded views and per-view events to the caller on the UI thread.
        ODInformation.getInstance().showInformation(activity,width,slotId,count, new InformationListener(this, activity, listener, errorListener));
    }

    /**
     * Unlike the other wrappers, it implements ODInformationListener: its events carry the ad View
     * they concern, and its error code arrives as a String.
     */
    private static class InformationListener implements ODInformationListener {
        private final Activity activity;
        private final OSETInformationListener listener;
        private final SDKErrorListener errorListener;

        InformationListener(final OpenDspAdapter adapter,
                            final Activity activity,
                            final OSETInformationListener listener,
                            final SDKErrorListener errorListener) {
            this.activity = activity;
            this.listener = listener;
            this.errorListener = errorListener;
        }

        @Override
        public void loadSuccess(final List<View> views) {
            // The list the SDK delivered is passed on as it is; no copy is made and no elements
            // are checked here.
            activity.runOnUiThread(new InformationLoadTask(this, views));
        }

        @Override
        public void onShow(final View view) {
            // The View is handed over unchanged, so the caller can match it against the views from
            // loadSuccess.
            activity.runOnUiThread(new InformationShowTask(this, view));
        }

        @Override
        public void onClose(View view) {
            activity.runOnUiThread(new InformationCloseTask(this, view));
        }

        @Override
        public void onClick(View view) {
            activity.runOnUiThread(new InformationClickTask(this, view));
        }

        /**
         * Video play errors are not forwarded. The posted task has an empty body, so neither the
         * caller's listener nor errorListener hears of them.
         */
        @Override
        public void onVideoPlayError(View view, String s, String s1) {
            Runnable task = new Runnable() {
                @Override
                public void run() {

                }
            };
            activity.runOnUiThread(task);
        }

        @Override
        public void onError(final String code, final String message) {
            // The code is a String here, and InformationErrorTask appends it as text.
            activity.runOnUiThread(new InformationErrorTask(this, code, message));
        }

        private static class InformationLoadTask implements Runnable {
            private final InformationListener owner;
            /**
             * Holds the same list reference the SDK delivered; it is read only when the task runs
             * on the UI thread.
             */
            private final List views;

            InformationLoadTask(final InformationListener owner, final List views) {
                this.owner = owner;
                this.views = views;
            }

            @Override
            public void run() {
                owner.listener.loadSuccess(views);
            }
        }

        /**
         * Forwards the show event for one native ad view. The close and click tasks below follow
         * the same pattern for their events.
         */
        private static class InformationShowTask implements Runnable {
            private final InformationListener owner;
            private final View view;

            InformationShowTask(final InformationListener owner, View view) {
                this.owner = owner;
                this.view = view;
            }

            @Override
            public void run() {
                owner.listener.onShow(view);
            }
        }

        private static class InformationCloseTask implements Runnable {
            private final InformationListener owner;
            private final View view;

            InformationCloseTask(final InformationListener owner, View view) {
                this.owner = owner;
                this.view = view;
            }

            @Override
            public void run() {
                owner.listener.onClose(view);
            }
        }

        private static class InformationClickTask implements Runnable {
            private final InformationListener owner;
            private final View view;

            InformationClickTask(final InformationListener owner, View view) {
                this.owner = owner;
                this.view = view;
            }

            @Override
            public void run() {
                owner.listener.onClick(view);
            }
        }

        /**
         * Logs a native ad failure and then signals the caller. Its log separator differs from the
         * other error tasks.
         */
        private static class InformationErrorTask implements Runnable {
            private final InformationListener owner;
            private final String code;
            private final String message;

            InformationErrorTask(final InformationListener owner,
                                 final String code,
                                 final String message) {
                this.owner = owner;
                this.code = code;
                this.message = message;
            }

            @Override
            public void run() {
                final StringBuilder builder = ErrorCodes.builder("code:S");
                builder.append(code);
                // This task writes two dashes where the others write three: code "40001" and
                // message "no fill" append "40001--message:no fill".
                builder.append("--message:");
                builder.append(message);
                LogUtil.error("showInformationError", builder.toString());
                // As with every other format, the caller gets only the no-argument onerror; the
                // details stay in the log.
                owner.errorListener.onerror();
            }
        }
    }

}
