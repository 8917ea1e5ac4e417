// Stand-in for the Pangle ad SDK's dislike types: the callback that an express ad's "X" reports to.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
