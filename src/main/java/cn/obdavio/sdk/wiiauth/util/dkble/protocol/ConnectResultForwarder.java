/*
 * Passes each connect result from BleTransport on to the hub's SessionCallback, which is read at
 * call time, and drops the result while no callback is set.
 */
package cn.obdavio.sdk.wiiauth.util.dkble.protocol;

import cn.obdavio.sdk.wiiauth.util.dkble.transport.BleTransport;

public final class ConnectResultForwarder implements BleTransport.ResultListener {
    final ProtocolHub hub;

    public ConnectResultForwarder(ProtocolHub hub) {
        this.hub = hub;
    }

    @Override
    public final void onResult(boolean success) {
        if (this.hub.callback != null) {
            this.hub.callback.onResult(success);
        }
    }
}
