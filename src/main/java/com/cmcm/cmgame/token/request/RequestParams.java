/*
 * Holds a Gson object that subclasses fill in. toJsonString serializes whatever has been added to
 * it.
 */
package com.cmcm.cmgame.token.request;

import com.google.gson.JsonObject;

public class RequestParams {

    public JsonObject params;

    public RequestParams() {
        params = new JsonObject();
    }

    public String toJsonString() {
        return params.toString();
    }
}
