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
  public static final String a = "";
  // 0 parses ads, 1 parses frames
  public int b;

  @Override
  public final void a() {
    super.a();
  }

  @Override
  public final void a(final j<JSONObject> response) {
    if (response != null && response.c != null) {
      int type = b;
      if (type == 0) {
        List<b_2> campaigns = response.c.d;
        JSONObject object = response.a;
        g.d(a, "content = " + object);
        int status = object.optInt("status");
        if (1 == status) {
          a(System.currentTimeMillis());
          CampaignUnit campaignUnit = CampaignUnit.parseCampaignUnit(object.optJSONObject("data"));
          if (campaignUnit == null || campaignUnit.getAds() == null || campaignUnit.getAds().size() <= 0) {
            b(status, object.optString("msg"));
          } else {
            a(campaigns, campaignUnit);
            a(campaignUnit.getAds().size());
          }
        } else {
          b(status, object.optString("msg"));
        }
      } else if (type == 1) {
        JSONObject object = response.a;
        g.d(a, "content frames = " + object);
        int status = object.optInt("status");
        if (1 == status) {
          a(System.currentTimeMillis());
          CampaignUnit campaignUnit = CampaignUnit.parseCampaignUnit(object.optJSONObject("data"));
          if (campaignUnit == null || campaignUnit.getListFrames() == null || campaignUnit.getListFrames().size() <= 0) {
            b(status, object.optString("msg"));
          } else {
            List<Frame> frames = campaignUnit.getListFrames();
            a(frames);
            a(frames.size());
          }
        } else {
          b(status, object.optString("msg"));
        }
      }
    }
  }

  public abstract void a(List<Frame> frames);

  public abstract void a(List<b_2> campaigns, CampaignUnit campaignUnit);

  @Override
  public final void a(a_2 error) {
    g.d(a, "errorCode = " + error.a);
    int errorCode = error.a;
    b(errorCode, com.mintegral.msdk.base.common.net.g.a_2.a(errorCode));
  }

  public abstract void b(int errorCode, String errorMsg);

}
