package com.app.baseframework.net;

/**
 * HTTP method of a {@link NetRequest}.
 */
public enum RequestMethod {
    Post, Get
}
