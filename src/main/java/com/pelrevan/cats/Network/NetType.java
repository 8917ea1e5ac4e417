/*
 * Enumerates four network kinds: AUTO, NONE, WIFI and MOBILE.
 */
package com.pelrevan.cats.Network;

public enum NetType {
    AUTO, NONE, WIFI, MOBILE;

    NetType() {
    }
}
