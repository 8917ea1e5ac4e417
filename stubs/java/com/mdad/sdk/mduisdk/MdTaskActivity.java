// Stand-in for the Yuyue (mdad) task-wall screen (com.mdad.sdk.mduisdk): a title over a line naming the
// wall and its kind; back closes it. Declared in the app's manifest.
package com.mdad.sdk.mduisdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MdTaskActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setPadding(24, 24, 24, 24);
        page.addView(title);
        TextView body = new TextView(this);
        body.setText("Yuyue " + getIntent().getStringExtra("kind") + " tasks (" + getIntent().getStringExtra("info") + ")");
        page.addView(body);
        setContentView(page);
    }
}
