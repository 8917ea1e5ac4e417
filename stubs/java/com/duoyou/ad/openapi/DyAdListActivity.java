// Stand-in for the Duoyou offer-wall screen (com.duoyou.ad.openapi): a title bar with DyAdApi's title
// and colour over a line naming the wall; back closes it. Declared in the app's manifest.
package com.duoyou.ad.openapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DyAdListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DyAdApi api = DyAdApi.getDyAdApi();
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView bar = new TextView(this);
        bar.setText(api.title);
        bar.setPadding(24, 24, 24, 24);
        if (api.titleBarColor != 0) bar.setBackgroundColor(getColor(api.titleBarColor));
        page.addView(bar);
        TextView body = new TextView(this);
        body.setText("Duoyou offer wall " + api.type + " (app " + api.appId + ", user " + api.userId + ")");
        page.addView(body);
        setContentView(page);
    }
}
