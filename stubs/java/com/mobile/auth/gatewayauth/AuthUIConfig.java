// Stand-in for the Aliyun number-auth SDK's AuthUIConfig (com.mobile.auth.gatewayauth): the look of the
// auth page. The stand-in page takes the slogan, logo, background, text sizes and dialog size (dp);
// the other settings (offsets, colours, privacy line, animations, orientation) are accepted and not drawn.
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    String sloganText;
    String logoImgPath;
    String pageBackgroundPath;
    int numberSize;
    int logBtnTextSize;
    int dialogWidth;
    int dialogHeight;

    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        public Builder setSloganText(String v) {
            config.sloganText = v;
            return this;
        }

        public Builder setLogoImgPath(String v) {
            config.logoImgPath = v;
            return this;
        }

        public Builder setPageBackgroundPath(String v) {
            config.pageBackgroundPath = v;
            return this;
        }

        public Builder setNumberSize(int v) {
            config.numberSize = v;
            return this;
        }

        public Builder setLogBtnTextSize(int v) {
            config.logBtnTextSize = v;
            return this;
        }

        public Builder setDialogWidth(int v) {
            config.dialogWidth = v;
            return this;
        }

        public Builder setDialogHeight(int v) {
            config.dialogHeight = v;
            return this;
        }

        /**
         * These setters, down to create, drop their arguments and leave the config unchanged,
         * unlike the Aliyun SDK, whose builder applies each of them to the auth page.
         */
        public Builder setAppPrivacyColor(int a, int b) {
            return this;
        }

        public Builder setPrivacyState(boolean b) {
            return this;
        }

        public Builder setCheckboxHidden(boolean b) {
            return this;
        }

        public Builder setNavHidden(boolean b) {
            return this;
        }

        public Builder setNavColor(int c) {
            return this;
        }

        public Builder setWebNavColor(int c) {
            return this;
        }

        public Builder setAuthPageActIn(String in, String out) {
            return this;
        }

        public Builder setAuthPageActOut(String in, String out) {
            return this;
        }

        public Builder setVendorPrivacyPrefix(String s) {
            return this;
        }

        public Builder setVendorPrivacySuffix(String s) {
            return this;
        }

        public Builder setLogBtnWidth(int w) {
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int m) {
            return this;
        }

        public Builder setNavReturnHidden(boolean b) {
            return this;
        }

        public Builder setLogoOffsetY(int y) {
            return this;
        }

        public Builder setLogoWidth(int w) {
            return this;
        }

        public Builder setLogoHeight(int h) {
            return this;
        }

        public Builder setLogBtnOffsetY(int y) {
            return this;
        }

        public Builder setSloganOffsetY(int y) {
            return this;
        }

        public Builder setSloganTextSize(int s) {
            return this;
        }

        public Builder setNumFieldOffsetY(int y) {
            return this;
        }

        public Builder setSwitchOffsetY(int y) {
            return this;
        }

        public Builder setSwitchAccTextSize(int s) {
            return this;
        }

        public Builder setLogBtnHeight(int h) {
            return this;
        }

        public Builder setDialogBottom(boolean b) {
            return this;
        }

        public Builder setScreenOrientation(int o) {
            return this;
        }

        public AuthUIConfig create() {
            return config;
        }
    }
}
