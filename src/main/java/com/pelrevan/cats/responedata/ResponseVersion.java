/*
 * A plain holder, with no logic, for the version check's URLs, version and notice texts, and
 * boolean switches.
 */
package com.pelrevan.cats.responedata;

/** cfg.ver's answer (the envelope's data). */
public class ResponseVersion {
    public String apk_url;
    public String app_ver;
    public String notice;
    public String download_url;
    public String game_url;
    public String api_url;
    public boolean isdebug;
    public boolean maintenance;
    public boolean need_update;
    public boolean sb;
    public boolean review;
    public boolean auto_ud;
}
