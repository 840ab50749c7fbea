/*
 * Adds nothing to Packet except its type. Hub, header and body are kept by Packet's constructor,
 * and type() reports 4.
 */
package cn.obdavio.sdk.wiiauth.util.dkble.packet;

import cn.obdavio.sdk.wiiauth.util.dkble.card.Packet;
import cn.obdavio.sdk.wiiauth.util.dkble.protocol.ProtocolHub;

/**
 * Reader reply of type 4 (session packet).
 */
public class SessionPacket extends Packet {
    public SessionPacket(ProtocolHub hub, byte[] header, byte[] body) {
        super(hub, header, body);
    }

    @Override
    public int type() {
        return 4;
    }
}
