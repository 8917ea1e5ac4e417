// Stand-in for the X5 SDK's WebResourceRequest: a page's request, handed on from android.webkit.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
