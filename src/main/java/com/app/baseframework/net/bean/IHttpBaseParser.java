package com.app.baseframework.net.bean;

import java.io.Serializable;

/**
 * A reply bean that checks itself: iParser returns the payload or throws the server's error.
 */
public interface IHttpBaseParser extends Serializable {
    Object iParser() throws NetException;
}
