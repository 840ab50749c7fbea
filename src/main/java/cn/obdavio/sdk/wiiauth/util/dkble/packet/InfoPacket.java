/*
 * Adds nothing to Packet except its type. Hub, header and body are kept by Packet's constructor,
 * and type() reports 2.
 */
package cn.obdavio.sdk.wiiauth.util.dkble.packet;

import cn.obdavio.sdk.wiiauth.util.dkble.card.Packet;
import cn.obdavio.sdk.wiiauth.util.dkble.protocol.ProtocolHub;

/**
 * Reader reply of type 2 (info packet).
 */
public class InfoPacket extends Packet {
    public InfoPacket(ProtocolHub hub, byte[] header, byte[] body) {
        super(hub, header, body);
    }

    @Override
    public int type() {
        return 2;
    }
}
