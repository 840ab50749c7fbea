/*
 * Adds nothing to Packet except its type. Hub, header and body are kept by Packet's constructor,
 * and type() reports 1.
 */
package cn.obdavio.sdk.wiiauth.util.dkble.packet;

import cn.obdavio.sdk.wiiauth.util.dkble.card.Packet;
import cn.obdavio.sdk.wiiauth.util.dkble.protocol.ProtocolHub;

/**
 * Reader reply of type 1 (bind packet).
 */
public class BindPacket extends Packet {
    public BindPacket(ProtocolHub hub, byte[] header, byte[] body) {
        super(hub, header, body);
    }

    @Override
    public int type() {
        return 1;
    }
}
