package com.anythink.core.strategy;

import com.anythink.core.common.base.Const;
import com.anythink.core.common.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A placement's strategy from the SDK's server: its format, its cap of shows a day and pacing
 * between shows, and the unit groups (network adapters) that serve it, in the order to try them.
 */
public class PlaceStrategy {
    public final String format;
    public final int capDay;
    public final long pacing;
    public final List<UnitGroupInfo> units;

    public static class UnitGroupInfo {
        public final String unitGroupId;
        public final int networkFirmId;
        /** The network adapter's class name. */
        public final String adapter;
        /** The network's own id of the ad unit. */
        public final String unitId;
        public final int capDay;
        public final long pacing;

        UnitGroupInfo(JSONObject json) {
            unitGroupId = json.optString("unit_group_id");
            networkFirmId = json.optInt("network_firm_id");
            adapter = json.optString("adapter");
            unitId = json.optString("unit_id");
            capDay = json.optInt("cap_day");
            pacing = json.optLong("pacing");
        }
    }

    PlaceStrategy(JSONObject json) {
        format = json.optString("format");
        capDay = json.optInt("cap_day");
        pacing = json.optLong("pacing");
        List<UnitGroupInfo> list = new ArrayList<>();
        JSONArray array = json.optJSONArray("units");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new UnitGroupInfo(array.optJSONObject(i)));
        }
        units = Collections.unmodifiableList(list);
    }

    /** Asks the server for the placement's strategy; an answer with a code other than 0 is an IOException. */
    public static PlaceStrategy fetch(String appId, String appKey, String placementId) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("app_id", appId);
        form.put("app_key", appKey);
        form.put("pl_id", placementId);
        try {
            JSONObject answer = new JSONObject(HttpUtil.post(Const.API_URL + "placement", form));
            if (answer.optInt("code", -1) != 0) {
                throw new IOException(answer.optInt("code", -1) + " " + answer.optString("msg"));
            }
            return new PlaceStrategy(answer.getJSONObject("data"));
        } catch (JSONException e) {
            throw new IOException("bad strategy: " + e.getMessage());
        }
    }
}
