package com.cmcm.cmgame.gamedata.bean;

/** The size, in dp, asked of express ads. */
public class ExpressConfig {
    public float express_width;
    public float express_height;

    public float getExpress_width() {
        return express_width;
    }

    public float getExpress_height() {
        return express_height;
    }
}
