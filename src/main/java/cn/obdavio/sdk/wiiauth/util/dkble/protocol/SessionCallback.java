/*
 * Receives session events from ProtocolHub: connect results, parsed packets, 0x6F data and link
 * drops; every method has an empty default body.
 */
package cn.obdavio.sdk.wiiauth.util.dkble.protocol;

public abstract class SessionCallback {
    public void onResult(boolean success) {
    }

    /**
     * command is the packet type byte, or 0 when none could be read; header and body are null
     * whenever success is false.
     */
    public void onPacket(boolean success, int command, byte[] header, byte[] body) {
    }

    public void onData(byte[] payload) {
    }

    public void onConnection(boolean connected) {
    }
}
