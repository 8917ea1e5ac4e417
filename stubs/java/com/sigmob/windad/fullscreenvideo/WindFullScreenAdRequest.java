// Stand-in for the Sigmob ad SDK's full-screen video request.
package com.sigmob.windad.fullscreenvideo;

import com.sigmob.windad.WindAdRequest;

import java.util.Map;

public class WindFullScreenAdRequest extends WindAdRequest {
    public WindFullScreenAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }
}
