/*
 * Receives each reassembled message with its ack flag and payload; the default body ignores it.
 */
package cn.obdavio.sdk.wiiauth.util.dkble.protocol;

public abstract class FrameCallback {
    public void onFrame(boolean success, byte[] data) {
    }
}
