/*
 * Plain mutable holder with public fields, no behaviour and Java default starting values.
 */
package com.elvetor.lib_ads.WDAD.Network;

public class ResponseBaseData {
    public int					code;
    public String				msg;
    public long					ts;
    public int					time;
    public boolean				e;
    public  String              data;
}
