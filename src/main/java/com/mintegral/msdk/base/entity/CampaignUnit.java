/*
 * Turns the "data" object of an ad answer into lists of campaigns. The top-level "ads" array and
 * each entry of the "frames" array go through parseAds, which builds one CampaignEx per JSON
 * object. Either list is left null when its array is absent, so callers must check for null as
 * well as for empty.
 */
package com.mintegral.msdk.base.entity;

import com.mintegral.msdk.out.Frame;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The "data" of an ad answer: {"ads":[campaign...], "frames":[{"ads":[campaign...]}...]}. */
public class CampaignUnit {
    private List<CampaignEx> ads;
    private List<Frame> listFrames;

    /** null for a null object; a missing list stays null. */
    public static CampaignUnit parseCampaignUnit(JSONObject data) {
        if (data == null) {
            return null;
        }
        CampaignUnit unit = new CampaignUnit();
        // An absent "ads" array leaves ads null, not empty.
        unit.ads = parseAds(data.optJSONArray("ads"));
        JSONArray frames = data.optJSONArray("frames");
        if (frames != null) {
            unit.listFrames = new ArrayList<>();
            for (int i = 0; i < frames.length(); i++) {
                JSONObject frame = frames.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array.
                if (frame != null) {
                    // A frame without an "ads" array is still added, holding a null campaign list.
                    unit.listFrames.add(new Frame(parseAds(frame.optJSONArray("ads"))));
                }
            }
        }
        return unit;
    }

    /**
     * null in, null out; an empty array gives an empty list.
     */
    private static List<CampaignEx> parseAds(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<CampaignEx> ads = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject ad = array.optJSONObject(i);
            if (ad != null) {
                ads.add(CampaignEx.parseCampaign(ad));
            }
        }
        return ads;
    }

    public List<CampaignEx> getAds() {
        return ads;
    }

    public List<Frame> getListFrames() {
        return listFrames;
    }
}
