/*
 * A plain holder for the app version, OS and channel it sends.
 */
package com.pelrevan.cats.requestdata;

/** cfg.ad_config's request (edata). */
public class RequestAdConfig {
    public String app_ver;
    public String os;
    public String channel;
}
