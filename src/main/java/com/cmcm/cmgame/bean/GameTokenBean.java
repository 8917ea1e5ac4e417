package com.cmcm.cmgame.bean;

/** One channel's game token and its expiry (epoch seconds). */
public class GameTokenBean {
    public String game_token;
    public long expire_time;

    public String getGame_token() {
        return game_token;
    }

    public long getExpire_time() {
        return expire_time;
    }
}
