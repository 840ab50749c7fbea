package com.app.baseframework.net.define;

/**
 * Reworks the raw reply before it is parsed; returning null fails the request.
 */
public interface IParseListener {
    String parseData(String response);
}
