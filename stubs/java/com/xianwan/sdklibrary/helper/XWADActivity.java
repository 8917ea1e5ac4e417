// Stand-in for the Xianwan offer-wall screen (com.xianwan.sdklibrary.helper): an action bar with the
// page's back image, title and colours over a line naming the wall; back closes it. Declared in the
// app's manifest.
package com.xianwan.sdklibrary.helper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XWADActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XWADPageConfig c = XWADPage.shown;
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        if (c.barColor != null) bar.setBackgroundColor(Color.parseColor(c.barColor));
        if (c.backImage != 0) {
            ImageView back = new ImageView(this);
            back.setImageResource(c.backImage);
            back.setOnClickListener(v -> finish());
            bar.addView(back);
        }
        TextView title = new TextView(this);
        title.setText(c.title);
        title.setPadding(24, 24, 24, 24);
        if (c.titleColor != null) title.setTextColor(Color.parseColor(c.titleColor));
        bar.addView(title);
        page.addView(bar);
        TextView body = new TextView(this);
        body.setText("Xianwan offer wall " + c.pageType + " (app " + XWAdSdk.appId + ", user " + c.userId + ")");
        page.addView(body);
        setContentView(page);
    }
}
