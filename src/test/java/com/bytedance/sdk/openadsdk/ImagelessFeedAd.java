package com.bytedance.sdk.openadsdk;

import java.util.List;

/** For tests: a feed ad without images, as a video ad comes. */
public class ImagelessFeedAd extends TTFeedAd {
    public ImagelessFeedAd(String codeId) {
        super(codeId);
    }

    @Override
    public List<TTImage> getImageList() {
        return null;
    }
}
