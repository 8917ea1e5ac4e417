// Shared helper of the ad-network stand-ins in stubs/java (no real SDK has it): the one plain
// placeholder ad that every stand-in network fills a slot with (a coloured box showing the word AD
// and the slot id, with a close label), its shown/click/close events, the countdown of splash and
// video ads, and the dialog that full-screen ads show in. Events arrive on the main thread.
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    /** The error code and message with which every stand-in answers an empty slot id. */
    public static final int EMPTY_SLOT = 400;
    public static final String EMPTY_SLOT_MESSAGE = "empty slot id";
    /** Seconds that a splash counts down and that a video plays. */
    public static final int SECONDS = 3;

    /** What an ad reports; each network's stand-in overrides those its listeners have. */
    public static class Events {
        public void shown() {}
        public void clicked() {}
        public void tick(long millisLeft) {}
        public void completed() {}
        public void skipped() {}
        public void closed() {}
    }

    /** The close label: "Skip N" while a countdown runs, else "X". A tap on it skips or closes. */
    public final TextView close;
    /** Whether the end of the countdown also ends the ad (a splash or video does). */
    public boolean closeAtEnd = true;
    private final Events events;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int left;
    private boolean shown, ended;
    private Dialog dialog;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            showLeft();
            events.tick(left * 1000L);
            if (left > 0) {
                handler.postDelayed(this, 1000);
            } else {
                events.completed();
                if (closeAtEnd) end();
            }
        }
    };

    /** A tap anywhere on the ad reports a click; it reports shown once it is first on screen. */
    public AdView(Context context, String slot, int seconds, Events events) {
        super(context);
        this.events = events;
        left = seconds;
        setBackgroundColor(0xFF37474F);
        TextView label = new TextView(context);
        label.setText("AD\n" + slot);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setMinHeight(160);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        close = new TextView(context);
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(0xFFFFC107);
        close.setPadding(24, 8, 24, 8);
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        showLeft();
        OnClickListener click = v -> {
            if (!ended) events.clicked();
        };
        setOnClickListener(click);
        label.setOnClickListener(click);
        close.setOnClickListener(v -> skip());
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (shown) return;
                shown = true;
                handler.post(() -> {
                    events.shown();
                    if (left > 0) handler.postDelayed(tick, 1000);
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void showLeft() {
        close.setText(left > 0 ? "Skip " + left : "X");
    }

    /** The user closes the ad: reported as skipped while the countdown runs, then as closed. */
    public void skip() {
        if (ended) return;
        if (left > 0) events.skipped();
        end();
    }

    /** Ends the ad once: stops the countdown, takes down its dialog and reports closed. */
    public void end() {
        if (ended) return;
        ended = true;
        handler.removeCallbacks(tick);
        if (dialog != null) dialog.dismiss();
        events.closed();
    }

    /** Shows the ad full-screen over the activity in a dialog; the back key skips it. */
    public AdView showIn(Activity activity) {
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(this);
        dialog.setOnCancelListener(d -> skip());
        dialog.show();
        return this;
    }

    /** Posts to the main thread, the way an SDK delivers its callbacks. */
    public static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static boolean isEmpty(String slot) {
        return slot == null || slot.trim().isEmpty();
    }
}
