/*
 * Captures everything one reward template preload needs so it can be run later as a Runnable. On
 * run, the task passes RewardCampaignsResourceManager.preloadTemplate the campaign's template URL,
 * a starting value of 0, and the local path TemplateDownloadManager reports for that URL, along
 * with the stored fields and the manager's callback.
 */
package com.mintegral.msdk.reward.preload;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.LogUtil;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneWebView;
import com.mintegral.msdk.videocommon.download.TemplateDownloadManager;
import com.mintegral.msdk.videocommon.setting.UnitSetting;

import java.util.List;

public final class PreloadTemplateTask implements Runnable {
    final RewardCampaignsResourceManager manager;
    final WindVaneWebView webView;
    final CampaignEx campaign;
    final List campaigns;
    final String unitId;
    final UnitSetting unitSetting;
    final String requestId;

    public PreloadTemplateTask(RewardCampaignsResourceManager manager, WindVaneWebView webView, CampaignEx campaign, List campaigns, String unitId, UnitSetting unitSetting, String requestId) {
        this.manager = manager;
        this.webView = webView;
        this.campaign = campaign;
        this.campaigns = campaigns;
        this.unitId = unitId;
        this.unitSetting = unitSetting;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        LogUtil.log("RewardCampaignsResourceManager_test", "开始预加载播放模板 55");
        // campaign and its reward template mode must be non-null here, or run throws
        // NullPointerException; the template URL is read twice, once as the URL and once to look
        // up its resource path.
        RewardCampaignsResourceManager.preloadTemplate(this.manager, this.webView, this.campaign.getRewardTemplateMode().getTemplateUrl(), 0, this.campaign, this.campaigns, TemplateDownloadManager.getInstance().getResourcePath(this.campaign.getRewardTemplateMode().getTemplateUrl()), this.unitId, this.unitSetting, this.requestId, RewardCampaignsResourceManager.getCallback(this.manager));
    }
}
