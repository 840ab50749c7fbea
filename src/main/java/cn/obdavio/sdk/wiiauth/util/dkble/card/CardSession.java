package cn.obdavio.sdk.wiiauth.util.dkble.card;

import cn.obdavio.sdk.wiiauth.util.dkble.exception.ProtocolException;
import cn.obdavio.sdk.wiiauth.util.dkble.protocol.DeviceProbe;
import cn.obdavio.sdk.wiiauth.util.dkble.protocol.FrameCodec;
import cn.obdavio.sdk.wiiauth.util.dkble.protocol.SessionCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * One card read relayed between the reader and the codec server. The server is sent the card's
 * info packet first ([0x01][info]); each server reply of type 3 or 4 carries a command for the
 * card ([type][len lo][len hi][command]), which goes to the reader as command 0x6F, and the
 * card's answer is passed back to the server as [0x02][answer].
 */
public class CardSession {

    private static final byte COMMAND_CARD = 0x6F;
    private static final long ANSWER_TIMEOUT_MS = 2000L;

    private final DeviceProbe probe;
    private final byte[] info;

    public CardSession(DeviceProbe probe) {
        this.probe = probe;
        if (probe.infoPacket == null) {
            throw new ProtocolException("no card info");
        }
        this.info = probe.infoPacket.body;
    }

    public byte[] buildRequest() {
        byte[] request = new byte[info.length + 1];
        request[0] = 0x01;
        System.arraycopy(info, 0, request, 1, info.length);
        return request;
    }

    /**
     * Returns the card's answer to the server's command, or a 2-byte error code: 1 when the
     * reply is malformed, 2 when the card does not answer in time.
     */
    public byte[] process(byte[] serverReply) {
        if (serverReply == null || serverReply.length < 3) {
            return new byte[]{0, 1};
        }
        int len = (serverReply[1] & 0xff) | (serverReply[2] & 0xff) << 8;
        if (serverReply.length < len + 3) {
            return new byte[]{0, 1};
        }
        byte[] command = new byte[len];
        System.arraycopy(serverReply, 3, command, 0, len);
        final byte[][] answer = new byte[1][];
        final Semaphore ready = new Semaphore(0);
        final SessionCallback previous = probe.callback;
        // The card's answer arrives as data (reply to 0x6F); every other event still reaches the
        // previous callback.
        probe.callback = new SessionCallback() {
            @Override
            public void onResult(boolean success) {
                if (previous != null) {
                    previous.onResult(success);
                }
            }

            @Override
            public void onPacket(boolean success, int cmd, byte[] header, byte[] body) {
                if (previous != null) {
                    previous.onPacket(success, cmd, header, body);
                }
            }

            @Override
            public void onData(byte[] payload) {
                answer[0] = payload;
                ready.release();
            }

            @Override
            public void onConnection(boolean connected) {
                if (previous != null) {
                    previous.onConnection(connected);
                }
            }
        };
        try {
            probe.transport.send(FrameCodec.encodeFrames(COMMAND_CARD, command, command.length));
            if (!ready.tryAcquire(ANSWER_TIMEOUT_MS, TimeUnit.MILLISECONDS) || answer[0] == null) {
                return new byte[]{0, 2};
            }
        } catch (InterruptedException e) {
            throw new ProtocolException("interrupted");
        } finally {
            probe.callback = previous;
        }
        byte[] packet = new byte[answer[0].length + 1];
        packet[0] = 0x02;
        System.arraycopy(answer[0], 0, packet, 1, answer[0].length);
        return packet;
    }

    /**
     * The AES key of the card data the server sends encrypted: MD5 of the card's info packet.
     */
    public byte[] sessionKey() {
        try {
            return MessageDigest.getInstance("MD5").digest(info);
        } catch (NoSuchAlgorithmException e) {
            throw new ProtocolException(e.getMessage());
        }
    }
}
