/*
 * Builds the command request JSON with a plain Gson, so fields left null, in data or in command
 * itself, are left out of the output.
 */
package com.quavozo.cloudsignsdk.business.bean;

import com.google.gson.Gson;

/**
 * command 请求体：{"command": ..., "data": {...}}
 */
public class RequestBean {
    public String command;
    public Data data;

    public RequestBean(String command, Data data) {
        this.command = command;
        this.data = data;
    }

    public static String getJson(String command, Data data) {
        return new Gson().toJson(new RequestBean(command, data));
    }
}
