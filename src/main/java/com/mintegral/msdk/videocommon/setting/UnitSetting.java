package com.mintegral.msdk.videocommon.setting;

/** Settings of an ad unit; handed along with a template preload. */
public class UnitSetting {
}
