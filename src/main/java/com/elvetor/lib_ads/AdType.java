package com.elvetor.lib_ads;

/**
 * The ad platforms. value() is the platform string of the ad config that the config server hands
 * out; the declaration order is the order in which AdsManager looks at them.
 */
public enum AdType {
    ChuanShanJia("csj"),
    GDT("gdt"),
    KuaiChuan("kuaichuan"),
    WDAD("wdad"),
    HyAdX("hyadx"),
    Topon("topon"),
    OneWay("oneway");

    private final String value;

    AdType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
