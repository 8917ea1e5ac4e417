/*
 * Reads an ad answer whose shape depends on type, and reports it to subclasses. For type 0 it
 * wants a non-empty "ads" list and calls onCampaignsLoaded. For type 1 it wants a non-empty
 * "frames" list and calls onFramesLoaded. A missing or non-1 status, or an empty list, goes to
 * onFailed. Transport errors also reach onFailed, through onError.
 */
package com.mintegral.msdk.videofeeds.d;

import com.mintegral.msdk.base.common.net.a.RequestError;
import com.mintegral.msdk.base.common.net.c.b_2;
import com.mintegral.msdk.base.common.net.Response;
import com.mintegral.msdk.base.common.net.ResponseHandler;
import com.mintegral.msdk.base.common.net.g.ErrorMessages;
import com.mintegral.msdk.base.entity.CampaignUnit;
import com.mintegral.msdk.base.utils.DebugLog;
import com.mintegral.msdk.out.Frame;

import java.util.List;

import org.json.JSONObject;

public abstract class CampaignResponseHandler extends ResponseHandler<JSONObject> {
  public static final String TAG = "";
  // 0 parses ads, 1 parses frames
  public int type;

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final void onResponse(final Response<JSONObject> response) {
    // A null response, or a null response.c, produces no callback at all, not even onFailed.
    if (response != null && response.c != null) {
      if (type == 0) {
        List<b_2> campaigns = response.c.d;
        JSONObject object = response.body;
        DebugLog.d(TAG, "content = " + object);
        // optInt gives 0 when "status" is missing, so that case fails like any other non-1 status.
        int status = object.optInt("status");
        if (1 == status) {
          // The response time is recorded only for status 1, even when the list then proves empty.
          setResponseTime(System.currentTimeMillis());
          CampaignUnit campaignUnit = CampaignUnit.parseCampaignUnit(object.optJSONObject("data"));
          if (campaignUnit == null || campaignUnit.getAds() == null || campaignUnit.getAds().size() <= 0) {
            // With an empty list the status passed is 1, together with the server's "msg".
            onFailed(status, object.optString("msg"));
          } else {
            // The campaign list from response.c.d is passed through untouched, beside the parsed
            // unit.
            onCampaignsLoaded(campaigns, campaignUnit);
            setAdCount(campaignUnit.getAds().size());
          }
        } else {
          onFailed(status, object.optString("msg"));
        }
      } else if (type == 1) {
        JSONObject object = response.body;
        DebugLog.d(TAG, "content frames = " + object);
        int status = object.optInt("status");
        if (1 == status) {
          setResponseTime(System.currentTimeMillis());
          CampaignUnit campaignUnit = CampaignUnit.parseCampaignUnit(object.optJSONObject("data"));
          if (campaignUnit == null || campaignUnit.getListFrames() == null || campaignUnit.getListFrames().size() <= 0) {
            onFailed(status, object.optString("msg"));
          } else {
            List<Frame> frames = campaignUnit.getListFrames();
            onFramesLoaded(frames);
            // The count is the number of frames, not the number of campaigns inside them.
            setAdCount(frames.size());
          }
        } else {
          onFailed(status, object.optString("msg"));
        }
      }
    }
  }

  public abstract void onFramesLoaded(List<Frame> frames);

  public abstract void onCampaignsLoaded(List<b_2> campaigns, CampaignUnit campaignUnit);

  @Override
  public final void onError(RequestError error) {
    DebugLog.d(TAG, "errorCode = " + error.code);
    int errorCode = error.code;
    // Transport errors share onFailed with server errors; the text comes from ErrorMessages for
    // that code.
    onFailed(errorCode, ErrorMessages.forCode(errorCode));
  }

  public abstract void onFailed(int errorCode, String errorMsg);

}
