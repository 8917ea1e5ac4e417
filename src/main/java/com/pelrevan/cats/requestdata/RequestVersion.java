package com.pelrevan.cats.requestdata;

/** cfg.ver's request (edata); imei, oaid and androidid go only with the first launch. */
public class RequestVersion {
    public String app_ver;
    public String os;
    public String channel;
    public String imei;
    public String oaid;
    public String androidid;
}
