// Stand-in for the Aliyun number-auth SDK's auth page (com.mobile.auth.gatewayauth): a screen built in
// code with the app's registered layouts, its logo, background and slogan, a one-tap login button and a
// "switch" line; PhoneNumberAuthHelper reports what the user does. Declared in the app's manifest.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoginAuthActivity extends Activity {
    private PhoneNumberAuthHelper helper;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = PhoneNumberAuthHelper.current();
        helper.page = this;
        AuthUIConfig ui = helper.uiConfig;
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        int background = drawable(ui.pageBackgroundPath);
        if (background != 0) page.setBackgroundResource(background);
        for (AuthRegisterXmlConfig c : helper.xmlConfigs) {
            View v = LayoutInflater.from(this).inflate(c.layoutId, page, false);
            page.addView(v);
            c.delegate.setRootView(v);
            c.delegate.onViewCreated(v);
        }
        int logo = drawable(ui.logoImgPath);
        if (logo != 0) {
            ImageView image = new ImageView(this);
            image.setImageResource(logo);
            page.addView(image);
        }
        // The page shows this fixed label where the SDK's page shows the masked number of the
        // phone's SIM; a numberSize of 0 keeps the default text size.
        page.addView(text("本机号码", ui.numberSize));
        Button login = new Button(this);
        login.setText("本机号码一键登录");
        if (ui.logBtnTextSize > 0) login.setTextSize(TypedValue.COMPLEX_UNIT_SP, ui.logBtnTextSize);
        // The tap answers success at once, with no call to the carrier gateway, whereas the SDK
        // obtains the token from the gateway first.
        login.setOnClickListener(v -> helper.report(this, "700002", "600000", "获取token成功", true));
        page.addView(login);
        TextView other = text("切换到其他方式", 0);
        other.setOnClickListener(v -> leave("700001", "用户切换其他登录方式"));
        page.addView(other);
        if (ui.sloganText != null) page.addView(text(ui.sloganText, 0));
        setContentView(page);
        if (ui.dialogWidth > 0 && ui.dialogHeight > 0) {
            float d = getResources().getDisplayMetrics().density;
            getWindow().setLayout((int) (ui.dialogWidth * d), (int) (ui.dialogHeight * d));
        }
        helper.report(this, null, "600001", "唤起授权页成功", true);
    }

    @Override
    public void onBackPressed() {
        leave("700000", "用户取消登录");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (helper.page == this) helper.page = null;
    }

    private void leave(String code, String msg) {
        if (answered) return;
        answered = true;
        finish();
        helper.report(this, code, code, msg, false);
    }

    private TextView text(String s, int sp) {
        TextView t = new TextView(this);
        t.setText(s);
        if (sp > 0) t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return t;
    }

    private int drawable(String name) {
        return name == null ? 0 : getResources().getIdentifier(name, "drawable", getPackageName());
    }
}
