/*
 * Adds nothing to Packet except its type. Hub, header and body are kept by Packet's constructor,
 * and type() reports 6.
 */
package cn.obdavio.sdk.wiiauth.util.dkble.packet;

import cn.obdavio.sdk.wiiauth.util.dkble.card.Packet;
import cn.obdavio.sdk.wiiauth.util.dkble.protocol.ProtocolHub;

/**
 * Reader reply of type 6 (config packet).
 */
public class ConfigPacket extends Packet {
    public ConfigPacket(ProtocolHub hub, byte[] header, byte[] body) {
        super(hub, header, body);
    }

    @Override
    public int type() {
        return 6;
    }
}
