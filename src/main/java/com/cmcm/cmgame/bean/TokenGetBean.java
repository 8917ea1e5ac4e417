package com.cmcm.cmgame.bean;

import java.util.List;

/** The token request: the app, the account's token and the channels asked for. */
public class TokenGetBean {
    public String app_id;
    public String token;
    public List<String> channel_id;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setChannel_id(List<String> channel_id) {
        this.channel_id = channel_id;
    }
}
