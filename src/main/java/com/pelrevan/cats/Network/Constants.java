/*
 * Holds the Android broadcast action string for connectivity change events.
 */
package com.pelrevan.cats.Network;

public class Constants {
    public static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
}
