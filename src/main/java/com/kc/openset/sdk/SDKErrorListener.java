package com.kc.openset.sdk;

/**
 * Told by a network that its ad failed, so that the caller tries the next network.
 */
public interface SDKErrorListener {
    void onerror();
}
