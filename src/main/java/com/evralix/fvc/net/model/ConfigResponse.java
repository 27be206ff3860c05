/*
 * config stays a raw JsonObject, so each reader picks out its own keys.
 */
package com.evralix.fvc.net.model;

import com.google.gson.JsonObject;

/**
 * A reply carrying the account config: the user's figures and the app config.
 */
public class ConfigResponse {
    public int result;
    public JsonObject config;
}
