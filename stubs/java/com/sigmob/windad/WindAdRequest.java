// Stand-in for the Sigmob ad SDK's ad request: the placement id (user id and options are kept
// unused).
package com.sigmob.windad;

import java.util.Map;

public class WindAdRequest {
    public final String placementId;

    public WindAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
