// Stand-in for the Xianwan offer-wall SDK's page settings (com.xianwan.sdklibrary.helper.XWADPageConfig).
package com.xianwan.sdklibrary.helper;

/**
 * Builder calls write into one config that build returns; msaOAID drops the OAID, which the
 * Xianwan SDK keeps.
 */
public class XWADPageConfig {
    final String userId;
    int pageType;
    String barColor;
    int backImage;
    String title = "Xianwan";
    String titleColor;

    XWADPageConfig(String userId) {
        this.userId = userId;
    }

    public static class Builder {
        private final XWADPageConfig config;

        public Builder(String userId) {
            config = new XWADPageConfig(userId);
        }

        public Builder pageType(int type) {
            config.pageType = type;
            return this;
        }

        public Builder actionBarBgColor(String color) {
            config.barColor = color;
            return this;
        }

        public Builder actionBarBackImageRes(int res) {
            config.backImage = res;
            return this;
        }

        public Builder actionBarTitle(String title) {
            config.title = title;
            return this;
        }

        public Builder actionBarTitleColor(String color) {
            config.titleColor = color;
            return this;
        }

        public Builder msaOAID(String oaid) {
            return this;
        }

        public XWADPageConfig build() {
            return config;
        }
    }
}
