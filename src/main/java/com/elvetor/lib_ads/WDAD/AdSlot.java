package com.elvetor.lib_ads.WDAD;

/**
 * What an ad request asks WDAD's server for: the code id, how many ads, and the size (dp) that the
 * express view may take.
 */
public class AdSlot {
    public String codeId;
    public int adCount = 1;
    public float expressWidth;
    public float expressHeight;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /** Deep links are always allowed; kept for the caller's chain. */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        /** WDAD's ads carry no image; kept for the caller's chain. */
        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
