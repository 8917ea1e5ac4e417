package com.mintegral.msdk.out;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.List;

/** One frame of a feeds answer: the campaigns shown together. */
public class Frame {
    public final List<CampaignEx> campaigns;

    public Frame(List<CampaignEx> campaigns) {
        this.campaigns = campaigns;
    }
}
