/*
 * Tests CampaignResponseHandler by feeding JSON responses and a request error into a recording
 * subclass. A type 0 handler expects an ads list and reports through onCampaignsLoaded, while a
 * type 1 handler expects frames and reports through onFramesLoaded. A status other than 1, an
 * empty ads list, missing frames, and a request error each go to onFailed, which is recorded as
 * "code:msg".
 */
package com.mintegral.msdk.videofeeds.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.mintegral.msdk.base.common.net.a.RequestError;
import com.mintegral.msdk.base.common.net.c.b_2;
import com.mintegral.msdk.base.common.net.Response;
import com.mintegral.msdk.base.entity.CampaignUnit;
import com.mintegral.msdk.out.Frame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CampaignResponseTest {
    /**
     * %s names the template page, so ad("b") gives a template_url ending in /rv/b.html.
     */
    private static final String AD = "{\"reward_template_mode\":{\"template_url\":\"http://templates.example/rv/%s.html\"}}";

    /** A handler that records what CampaignResponseHandler hands it. */
    static class Handler extends CampaignResponseHandler {
        List<b_2> campaigns;
        CampaignUnit unit;
        List<Frame> frames;
        String failure;

        Handler(int type) {
            // type is set on the handler itself and decides whether ads or frames are read.
            this.type = type;
        }

        @Override
        public void onFramesLoaded(List<Frame> frames) {
            this.frames = frames;
        }

        @Override
        public void onCampaignsLoaded(List<b_2> campaigns, CampaignUnit campaignUnit) {
            this.campaigns = campaigns;
            this.unit = campaignUnit;
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            failure = errorCode + ":" + errorMsg;
        }
    }

    /**
     * The attached list holds one b_2; a successful type 0 response must hand this same list to
     * onCampaignsLoaded.
     */
    private static Response<JSONObject> response(String json) throws Exception {
        Response<JSONObject> response = new Response<>();
        response.body = new JSONObject(json);
        response.c = new Response.Attached();
        response.c.d = new ArrayList<>(Collections.singletonList(new b_2()));
        return response;
    }

    private static String ad(String name) {
        return String.format(AD, name);
    }

    @Test
    public void statusOneGivesCampaignsOrFrames() throws Exception {
        Handler ads = new Handler(0);
        Response<JSONObject> response = response("{\"status\":1,\"data\":{\"ads\":[" + ad("a") + "," + ad("b") + "]}}");
        ads.onResponse(response);
        // The same list object is passed on, checked with assertSame rather than equality.
        assertSame(response.c.d, ads.campaigns);
        assertEquals(2, ads.unit.getAds().size());
        assertEquals("http://templates.example/rv/b.html", ads.unit.getAds().get(1).getRewardTemplateMode().getTemplateUrl());
        // adCount counts the ads in the list: two ads give 2.
        assertEquals(2, ads.adCount);
        assertNull(ads.failure);

        Handler frames = new Handler(1);
        frames.onResponse(response("{\"status\":1,\"data\":{\"frames\":[{\"ads\":[" + ad("a") + "]},{\"ads\":[" + ad("b") + "," + ad("c") + "]}]}}"));
        assertEquals(2, frames.frames.size());
        assertEquals(2, frames.frames.get(1).campaigns.size());
        // With frames of one and two ads, adCount is 2.
        assertEquals(2, frames.adCount);
        assertNull(frames.failure);
    }

    @Test
    public void otherStatusNoAdsOrErrorReachFailure() throws Exception {
        Handler refused = new Handler(0);
        // Status -1 fails with its msg even though ads are present, and no unit is delivered.
        refused.onResponse(response("{\"status\":-1,\"msg\":\"unit closed\",\"data\":{\"ads\":[" + ad("a") + "]}}"));
        assertEquals("-1:unit closed", refused.failure);
        assertNull(refused.unit);

        Handler empty = new Handler(0);
        // Status 1 with an empty ads array still fails, with code 1 and the response's msg.
        empty.onResponse(response("{\"status\":1,\"msg\":\"no fill\",\"data\":{\"ads\":[]}}"));
        assertEquals("1:no fill", empty.failure);
        assertNull(empty.campaigns);

        Handler noFrames = new Handler(1);
        // A type 1 handler given ads but no frames fails instead of falling back to ads.
        noFrames.onResponse(response("{\"status\":1,\"msg\":\"no frames\",\"data\":{\"ads\":[" + ad("a") + "]}}"));
        assertEquals("1:no frames", noFrames.failure);
        assertNull(noFrames.frames);

        Handler failed = new Handler(0);
        failed.onError(new RequestError(404));
        // The RequestError's code appears as the failure code and again in the message.
        assertEquals("404:request failed, error code 404", failed.failure);
    }
}
