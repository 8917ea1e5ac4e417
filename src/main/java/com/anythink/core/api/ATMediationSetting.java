package com.anythink.core.api;

/** A network's own settings for a load, handed to its adapter as is. */
public interface ATMediationSetting {
}
