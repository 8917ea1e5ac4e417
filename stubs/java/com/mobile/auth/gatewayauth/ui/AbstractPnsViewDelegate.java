// Stand-in for the Aliyun number-auth SDK's AbstractPnsViewDelegate (com.mobile.auth.gatewayauth.ui):
// binds an app layout put on the auth page; findViewById looks in that layout.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    /** Set by the auth page when it has inflated the layout, before onViewCreated. */
    public void setRootView(View view) {
        rootView = view;
    }

    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
