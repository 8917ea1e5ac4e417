package com.mintegral.msdk.videofeeds.d;

import com.mintegral.msdk.base.common.net.a.a_2;
import com.mintegral.msdk.base.common.net.c.b_2;
import com.mintegral.msdk.base.common.net.e_2;
import com.mintegral.msdk.base.common.net.j;
import com.mintegral.msdk.base.entity.CampaignUnit;
import com.mintegral.msdk.base.utils.g;
import com.mintegral.msdk.out.Frame;

import java.util.List;

import org.json.JSONObject;

public abstract class c_2 extends e_2<JSONObject> {
  public static final String TAG = "";
  // 0 parses ads, 1 parses frames
  public int type;

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final void onResponse(final j<JSONObject> response) {
    if (response != null && response.c != null) {
      if (type == 0) {
        List<b_2> campaigns = response.c.d;
        JSONObject object = response.a;
        g.d(TAG, "content = " + object);
        int status = object.optInt("status");
        if (1 == status) {
          setResponseTime(System.currentTimeMillis());
          CampaignUnit campaignUnit = CampaignUnit.parseCampaignUnit(object.optJSONObject("data"));
          if (campaignUnit == null || campaignUnit.getAds() == null || campaignUnit.getAds().size() <= 0) {
            onFailed(status, object.optString("msg"));
          } else {
            onCampaignsLoaded(campaigns, campaignUnit);
            setAdCount(campaignUnit.getAds().size());
          }
        } else {
          onFailed(status, object.optString("msg"));
        }
      } else if (type == 1) {
        JSONObject object = response.a;
        g.d(TAG, "content frames = " + object);
        int status = object.optInt("status");
        if (1 == status) {
          setResponseTime(System.currentTimeMillis());
          CampaignUnit campaignUnit = CampaignUnit.parseCampaignUnit(object.optJSONObject("data"));
          if (campaignUnit == null || campaignUnit.getListFrames() == null || campaignUnit.getListFrames().size() <= 0) {
            onFailed(status, object.optString("msg"));
          } else {
            List<Frame> frames = campaignUnit.getListFrames();
            onFramesLoaded(frames);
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
  public final void onError(a_2 error) {
    g.d(TAG, "errorCode = " + error.a);
    int errorCode = error.a;
    onFailed(errorCode, com.mintegral.msdk.base.common.net.g.a_2.a(errorCode));
  }

  public abstract void onFailed(int errorCode, String errorMsg);

}
