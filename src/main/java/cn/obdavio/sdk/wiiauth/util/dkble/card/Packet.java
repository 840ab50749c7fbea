package cn.obdavio.sdk.wiiauth.util.dkble.card;

import cn.obdavio.sdk.wiiauth.util.dkble.protocol.ProtocolHub;

/**
 * A parsed reply of the reader to a read-card command (0x62): its type-specific header and its
 * body, kept with the hub that received it.
 */
public abstract class Packet {
    public final ProtocolHub hub;
    public final byte[] header;
    public final byte[] body;

    protected Packet(ProtocolHub hub, byte[] header, byte[] body) {
        this.hub = hub;
        this.header = header;
        this.body = body;
    }

    /** The packet type, the first byte of the reader's reply. */
    public abstract int type();
}
