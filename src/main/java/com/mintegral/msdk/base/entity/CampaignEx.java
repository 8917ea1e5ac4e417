package com.mintegral.msdk.base.entity;

import org.json.JSONObject;

/** One ad campaign, as the server's "ads" entries give it. */
public class CampaignEx {
    private RewardTemplateMode rewardTemplateMode;

    /** The campaign in {"reward_template_mode":{"template_url":...}}. */
    public static CampaignEx parseCampaign(JSONObject json) {
        CampaignEx campaign = new CampaignEx();
        JSONObject mode = json.optJSONObject("reward_template_mode");
        if (mode != null) {
            campaign.rewardTemplateMode = new RewardTemplateMode(mode.optString("template_url"));
        }
        return campaign;
    }

    /** The page that plays this campaign as a reward video; null when it has none. */
    public RewardTemplateMode getRewardTemplateMode() {
        return rewardTemplateMode;
    }

    public static class RewardTemplateMode {
        private final String templateUrl;

        public RewardTemplateMode(String templateUrl) {
            this.templateUrl = templateUrl;
        }

        public String getTemplateUrl() {
            return templateUrl;
        }
    }
}
