/*
 * Receives BLE notifications from a BleTransport, reassembles them into messages, and routes each
 * message by the command it answers. The raw listener strips an optional 0xAA prefix. A frame
 * whose top two bits are 00 starts a message; frames whose top bits are 11 are appended to the
 * FrameCodec buffer. frameSink is called once the last frame arrives. frameSink picks a case from
 * the reply's flags byte, updates shared state such as connected and the packet fields, and
 * invokes whichever listener or SessionCallback is set. Callers assign a listener field before
 * sending a request, as DeviceProbe does, because the field is only read when the reply arrives.
 */
package cn.obdavio.sdk.wiiauth.util.dkble.protocol;

import android.content.Context;

import cn.obdavio.sdk.wiiauth.util.dkble.packet.BindPacket;
import cn.obdavio.sdk.wiiauth.util.dkble.packet.ConfigPacket;
import cn.obdavio.sdk.wiiauth.util.dkble.packet.InfoPacket;
import cn.obdavio.sdk.wiiauth.util.dkble.packet.KeyPacket;
import cn.obdavio.sdk.wiiauth.util.dkble.packet.RebindPacket;
import cn.obdavio.sdk.wiiauth.util.dkble.packet.SessionPacket;
import cn.obdavio.sdk.wiiauth.util.dkble.packet.StatusPacket;
import cn.obdavio.sdk.wiiauth.util.dkble.packet.TimePacket;
import cn.obdavio.sdk.wiiauth.util.dkble.transport.BleTransport;

public class ProtocolHub {
    /**
     * Holds reassembly state; the raw listener writes its fields directly, and frameSink reads
     * flags and the ack bytes from it.
     */
    public final FrameCodec frameCodec;
    /**
     * Set to the type byte of the latest acknowledged, non-empty 0x62 reply, even when that reply
     * is then rejected as too short or of unknown type.
     */
    public int lastCommand;
    public BaseListener sessionListener;
    /**
     * Packet fields hold the result of the latest 0x62 reply. All are cleared before each such
     * reply is parsed, so at most one is set, or ConfigPacket and StatusPacket together for type
     * 6.
     */
    public TimePacket timePacket;
    public BindPacket bindPacket;
    public SessionPacket sessionPacket;
    public KeyPacket keyPacket;
    public InfoPacket infoPacket;
    public RebindPacket rebindPacket;
    public StatusPacket statusPacket;
    public ConfigPacket configPacket;
    /**
     * Receives connect results, 0x62 packet outcomes, 0x6F data and link drops; it may stay null,
     * since each use here checks it first.
     */
    public SessionCallback callback = null;
    public BleTransport transport = null;
    /**
     * Takes the ack flag of each 0x63 reply and is cleared when the link drops.
     */
    public boolean connected = false;
    /**
     * Listener fields are read only when a reply arrives, so each must be assigned before its
     * request is sent; when a field is null, the reply falls through its case to break.
     */
    public CommandE1Listener commandE1Listener;
    public CommandE2Listener commandE2Listener;
    public CommandE3Listener commandE3Listener;
    public CommandE5Listener commandE5Listener;
    public CommandE6Listener commandE6Listener;
    public Command76Listener command76Listener;
    public Command75Listener command75Listener;
    public Command78Listener command78Listener;
    public Command90Listener command90Listener;
    public ChannelListener channelListener;
    public ConnectListener connectListener;
    public CertListener certListener;
    public CommandD1Listener commandD1Listener;
    public CommandD2Listener commandD2Listener;
    public Command83Listener command83Listener;
    public Command84Listener command84Listener;
    public ScanListener scanListener;
    public NotifyListener notifyCallback;
    public ReadListener readListener;
    public CommandA0Listener commandA0Listener;
    public CommandA1Listener commandA1Listener;
    public VersionListener versionListener;
    public QueryClientListener queryClient;
    public SlotListener slotListener;
    /**
     * Called for 0x71 replies with their single status byte, or with 0 when the body is not
     * exactly one byte long.
     */
    public StatusListener statusSink;
    public PinListener pinListener;
    public FlowListener flowListener;
    /**
     * Called with no arguments on every 0x6E reply, whatever its ack flag or body.
     */
    public ProbeListener probeListener;
    public CommandF0Listener commandF0Listener;
    public CommandF1Listener commandF1Listener;
    public CommandF2Listener commandF2Listener;
    public CommandD0Listener commandD0Listener;
    public Command40Listener command40Listener;
    public TokenListener authorizeListener;
    public Command00Listener command00Listener;
    public AuthListener authListener;
    public CommandE0Listener commandE0Listener;
    /**
     * The FrameCallback given to frameCodec; it routes each completed message.
     */
    private final FrameCallback frameSink;

    /**
     * Builds the router and codec, creates the transport from the context, and installs the raw
     * and disconnect listeners; no routing listener or callback is set here, so replies reach only
     * code that assigns them afterward.
     */
    public ProtocolHub(Context context) {
        this.frameSink = new FrameCallback() {
            @Override
            public final void onFrame(boolean success, byte[] data) {
                super.onFrame(success, data);
                // the switch value is the command of the request being answered
                switch ((byte) ((ProtocolHub.this.frameCodec.flags & 0xff) - 1)) {
                    // Case labels are signed bytes, so replies to commands 0x80 and above are
                    // negative: for example, flags 0x84 gives (byte)(0x84 - 1) = -125, the 0x83
                    // case. A flags byte of 0 gives -1 and lands in default.
                    case -125:
                        if (ProtocolHub.this.command83Listener != null) {
                        }
                        break;
                    case -124:
                        if (ProtocolHub.this.command84Listener != null) {
                            return;
                        }
                        break;
                    case -112:
                        if (ProtocolHub.this.command90Listener != null) {
                            return;
                        }
                        break;
                    case -111:
                        if (ProtocolHub.this.channelListener != null) {
                            return;
                        }
                        break;
                    case -110:
                    // Replies to 0x92 (-110) and 0x79 (121) share certListener.
                    case 121:
                        if (ProtocolHub.this.certListener != null) {
                            return;
                        }
                        break;
                    case -96:
                        if (ProtocolHub.this.commandA0Listener != null) {
                            return;
                        }
                        break;
                    case -95:
                        if (ProtocolHub.this.commandA1Listener != null) {
                            return;
                        }
                        break;
                    case -94:
                        // Only a body of exactly four bytes is treated as a version reply; any
                        // other length falls through to break.
                        if (data != null && data.length == 4 && ProtocolHub.this.versionListener != null) {
                            // Byte 0 is shifted up eight bits and ORed with byte 1, and byte 2 is
                            // shifted up and ORed with byte 3.
                            int major = data[0] << 8 | data[1];
                            int minor = data[3] | data[2] << 8;
                            new ValuePair(minor, major);
                            return;
                        }
                        break;
                    case -93:
                        if (ProtocolHub.this.queryClient != null) {
                            new String(data);
                        }
                        break;
                    case -48:
                        if (ProtocolHub.this.commandD0Listener != null) {
                            return;
                        }
                        break;
                    case -47:
                        if (ProtocolHub.this.commandD1Listener != null) {
                            return;
                        }
                        break;
                    case -46:
                        if (ProtocolHub.this.commandD2Listener != null) {
                            return;
                        }
                        break;
                    case -32:
                        if (ProtocolHub.this.commandE0Listener != null) {
                            return;
                        }
                        break;
                    case -31:
                        if (ProtocolHub.this.commandE1Listener != null) {
                            return;
                        }
                        break;
                    case -30:
                        if (ProtocolHub.this.commandE2Listener != null) {
                            return;
                        }
                        break;
                    case -29:
                        if (ProtocolHub.this.commandE3Listener != null) {
                            return;
                        }
                        break;
                    case -27:
                        if (ProtocolHub.this.commandE5Listener != null) {
                            return;
                        }
                        break;
                    case -26:
                        if (ProtocolHub.this.commandE6Listener != null) {
                            return;
                        }
                        break;
                    case -16:
                        if (ProtocolHub.this.commandF0Listener != null) {
                            return;
                        }
                        break;
                    case -15:
                        if (ProtocolHub.this.commandF1Listener != null) {
                            return;
                        }
                        break;
                    case -14:
                        if (ProtocolHub.this.commandF2Listener != null) {
                            return;
                        }
                        break;
                    case 0:
                        if (ProtocolHub.this.command00Listener != null) {
                            return;
                        }
                        break;
                    case 50:
                        // The scan, notify and read listeners for 0x32, 0x33 and 0x36 receive the
                        // ack flag and the assembled body, which may be empty.
                        if (ProtocolHub.this.scanListener != null) {
                            ProtocolHub.this.scanListener.onScan(success, data);
                            return;
                        }
                        break;
                    case 51:
                        if (ProtocolHub.this.notifyCallback != null) {
                            ProtocolHub.this.notifyCallback.onNotify(success, data);
                            return;
                        }
                        break;
                    case 54:
                        if (ProtocolHub.this.readListener != null) {
                            ProtocolHub.this.readListener.onRead(success, data);
                            return;
                        }
                        break;
                    case 64:
                        if (ProtocolHub.this.command40Listener != null) {
                            return;
                        }
                        break;
                    case 65:
                        if (ProtocolHub.this.authorizeListener != null) {
                            return;
                        }
                        break;
                    case 98: {
                        // Every packet field is cleared first, so a reply that fails any check
                        // below leaves all of them null instead of holding an earlier packet.
                        byte[] header = null;
                        ProtocolHub.this.bindPacket = null;
                        ProtocolHub.this.sessionPacket = null;
                        ProtocolHub.this.keyPacket = null;
                        ProtocolHub.this.infoPacket = null;
                        ProtocolHub.this.rebindPacket = null;
                        ProtocolHub.this.statusPacket = null;
                        ProtocolHub.this.configPacket = null;
                        ProtocolHub.this.timePacket = null;
                        // Parsing requires ack byte 0x90 and at least the type byte; otherwise the
                        // code below reports failure with type 0.
                        if (ProtocolHub.this.frameCodec.isAck() && data != null && data.length > 0) {
                            byte type = data[0];
                            ProtocolHub.this.lastCommand = type;
                            // Example: a type 5 reply needs 9 bytes, the type plus an 8-byte
                            // header; with only 6 bytes, onPacket gets false and type 5, and no
                            // packet field is set.
                            if (data.length < minPacketLength(type)) {
                                if (ProtocolHub.this.callback != null) {
                                    ProtocolHub.this.callback.onPacket(false, type, null, null);
                                }
                                return;
                            }
                            byte[] body;
                            // Layouts by type: types 1 and 4 have a 4-byte header and then the
                            // body; type 5 has an 8-byte header; types 6 and 7 have a 7-byte
                            // header and then the body; types 2 and 3 have no header bytes.
                            if (type == 1) {
                                header = new byte[4];
                                System.arraycopy(data, 1, header, 0, 4);
                                // The length check above guarantees at least 5 bytes, so a 5-byte
                                // reply gives an empty body rather than a negative size.
                                body = new byte[data.length - 5];
                                System.arraycopy(data, 5, body, 0, data.length - 5);
                                ProtocolHub.this.bindPacket = new BindPacket(ProtocolHub.this, header, body);
                            } else if (type == 4) {
                                header = new byte[4];
                                System.arraycopy(data, 1, header, 0, 4);
                                body = new byte[data.length - 5];
                                System.arraycopy(data, 5, body, 0, data.length - 5);
                                ProtocolHub.this.sessionPacket = new SessionPacket(ProtocolHub.this, header, body);
                            } else if (type == 5) {
                                header = new byte[8];
                                // Bytes after the 8-byte header are not copied; the body is a new
                                // one-byte array.
                                body = new byte[1];
                                System.arraycopy(data, 1, header, 0, 8);
                                ProtocolHub.this.keyPacket = new KeyPacket(ProtocolHub.this, header, body);
                            } else if (type == 6) {
                                header = new byte[7];
                                System.arraycopy(data, 1, header, 0, 7);
                                body = new byte[data.length - 8];
                                System.arraycopy(data, 8, body, 0, data.length - 8);
                                ProtocolHub.this.configPacket = new ConfigPacket(ProtocolHub.this, header, body);
                                // Type 6 builds a ConfigPacket and a StatusPacket from the same
                                // header and body arrays.
                                ProtocolHub.this.statusPacket = new StatusPacket(ProtocolHub.this, header, body);
                            } else if (type == 7) {
                                header = new byte[7];
                                System.arraycopy(data, 1, header, 0, 7);
                                body = new byte[data.length - 8];
                                System.arraycopy(data, 8, body, 0, data.length - 8);
                                ProtocolHub.this.timePacket = new TimePacket(ProtocolHub.this, header, body);
                            } else if (type == 2) {
                                header = new byte[4];
                                // The header for types 2 and 3 is allocated but not filled from
                                // the reply; their minimum length is 1, so a bare type byte gives
                                // an empty body.
                                body = new byte[data.length - 1];
                                System.arraycopy(data, 1, body, 0, data.length - 1);
                                ProtocolHub.this.infoPacket = new InfoPacket(ProtocolHub.this, header, body);
                            } else if (type == 3) {
                                header = new byte[4];
                                body = new byte[data.length - 1];
                                System.arraycopy(data, 1, body, 0, data.length - 1);
                                ProtocolHub.this.rebindPacket = new RebindPacket(ProtocolHub.this, header, body);
                            } else {
                                // An unknown type is reported as a failure with its type byte, and
                                // every packet field stays null.
                                if (ProtocolHub.this.callback != null) {
                                    ProtocolHub.this.callback.onPacket(false, type, null, null);
                                }
                                body = null;
                                return;
                            }
                            if (ProtocolHub.this.callback != null) {
                                ProtocolHub.this.callback.onPacket(true, type, header, body);
                            }
                            return;
                        }
                        // Reached when the ack byte is not 0x90 or the body is empty, so no type
                        // is known and 0 is reported.
                        if (ProtocolHub.this.callback != null) {
                            ProtocolHub.this.callback.onPacket(false, 0, null, null);
                        }
                        if (ProtocolHub.this.sessionListener != null) {
                            return;
                        }
                        break;
                    }
                    case 99:
                        // connected follows the reply's ack flag, so a 0x63 reply without 0x90
                        // marks the link as not connected.
                        ProtocolHub.this.connected = success;
                        if (ProtocolHub.this.connectListener != null) {
                            return;
                        }
                        break;
                    case 110:
                        if (ProtocolHub.this.probeListener != null) {
                            ProtocolHub.this.probeListener.onProbe();
                            return;
                        }
                        break;
                    case 111:
                        // onData receives the body of every 0x6F reply, whatever its ack flag.
                        if (ProtocolHub.this.callback != null) {
                            ProtocolHub.this.callback.onData(data);
                        }
                        if (ProtocolHub.this.pinListener != null) {
                            return;
                        }
                        break;
                    case 112:
                        if (ProtocolHub.this.slotListener != null && (data == null || data.length != 2)) {
                            return;
                        }
                        break;
                    case 113:
                        if (ProtocolHub.this.statusSink != null) {
                            // A one-byte body is passed through; any other length, including
                            // empty, reports status 0, which DeviceProbe formats as "00".
                            if (data != null && data.length == 1) {
                                ProtocolHub.this.statusSink.onStatus(data[0]);
                                return;
                            }
                            ProtocolHub.this.statusSink.onStatus((byte) 0);
                            return;
                        }
                        break;
                    case 114:
                        if (ProtocolHub.this.authListener != null) {
                            return;
                        }
                        break;
                    case 117:
                        if (ProtocolHub.this.command75Listener != null) {
                            return;
                        }
                        break;
                    case 118:
                        if (ProtocolHub.this.command76Listener != null) {
                            return;
                        }
                        break;
                    case 120:
                        if (ProtocolHub.this.command78Listener != null) {
                            return;
                        }
                        break;
                    case 127:
                        if (ProtocolHub.this.flowListener != null) {
                            return;
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        this.frameCodec = new FrameCodec(frameSink);
        this.transport = new BleTransport(context);
        // Entry point for each notification. Reassembly state persists across calls in frameCodec
        // and in the static FrameCodec.lastSeq, so how each frame is handled depends on the frames
        // before it.
        this.transport.rawListener = new BleTransport.RawListener() {
            @Override
            public final void onRaw(byte[] value) {
                FrameCodec codec = ProtocolHub.this.frameCodec;
                // A null or empty notification is ignored and leaves all state unchanged.
                if (value == null || value.length == 0) {
                    return;
                }
                // Large-mode frames begin with 0xAA, which is stripped so both modes share the
                // parsing below; a notification that is only 0xAA becomes empty and is ignored.
                if (value[0] == -86) {
                    int strippedLen = value.length - 1;
                    byte[] stripped = new byte[strippedLen];
                    System.arraycopy(value, 1, stripped, 0, strippedLen);
                    value = stripped;
                }
                if (value.length == 0) {
                    return;
                }
                // The top two bits classify the frame: 00 starts a message, 11 continues one, and
                // 01 or 10 discard any partial message.
                int frameType = value[0] & 0xc0;
                byte[] data = null;
                // 0: drop the message, 2: wait for more frames, 3: message complete
                int parseResult = 2;
                if (frameType != 0) {
                    if ((value[0] & 0xc0) == 192) {
                        // A continuation with no payload byte resets all reassembly state.
                        if (value.length < 2) {
                            FrameCodec.lastSeq = 0;
                            codec.rxCount = 0;
                            codec.totalFrames = 0;
                            codec.flags = 0;
                            codec.buffer = null;
                            codec.bufferPos = 0;
                            codec.ackBytes[0] = 0;
                            codec.ackBytes[1] = 0;
                            return;
                        }
                        int seq = value[0] & 0x3f;
                        // Sequence numbers must count up from 1 with no gap; a repeat, a gap, or a
                        // continuation before any first frame drops the partial message.
                        if (codec.buffer != null && seq == FrameCodec.lastSeq + 1) {
                            // The frame whose sequence equals totalFrames is the last. For
                            // example, with totalFrames 2, frame 1 is appended and frame 2 is
                            // appended and completes the message.
                            if (seq == codec.totalFrames) {
                                // The buffer was sized from the first frame; a continuation that
                                // would overrun it drops the whole message.
                                if (codec.buffer.length >= codec.bufferPos + value.length - 1) {
                                    System.arraycopy(value, 1, codec.buffer, codec.bufferPos, value.length - 1);
                                    codec.bufferPos += value.length - 1;
                                    parseResult = 3;
                                } else {
                                    parseResult = 0;
                                }
                            } else if (codec.buffer.length >= codec.bufferPos + value.length - 1) {
                                FrameCodec.lastSeq = seq;
                                System.arraycopy(value, 1, codec.buffer, codec.bufferPos, value.length - 1);
                                codec.bufferPos += value.length - 1;
                            } else {
                                parseResult = 0;
                            }
                        } else {
                            parseResult = 0;
                        }
                    } else {
                        parseResult = 0;
                    }
                } else {
                    // A first frame needs four header bytes: the frame count in the low six bits,
                    // the flags byte and two ack bytes. A shorter one is ignored without clearing
                    // any earlier state.
                    if (value.length < 4) {
                        return;
                    }
                    codec.rxCount = 0;
                    codec.totalFrames = value[0] & 63;
                    codec.flags = value[1];
                    codec.ackBytes[0] = value[2];
                    codec.ackBytes[1] = value[3];
                    // Bytes after the 4-byte header are the first payload, and bufferPos starts at
                    // their count.
                    codec.bufferPos = value.length - 4;
                    if (FrameCodec.largeFrameMode) {
                        // The buffer allows a full continuation per announced frame: 168 bytes in
                        // large mode and 19 in small mode. Example: a 20-byte small first frame
                        // with totalFrames 2 gives 16 + 38 = 54 bytes.
                        codec.buffer = new byte[(codec.totalFrames * 168) + codec.bufferPos];
                    } else {
                        codec.buffer = new byte[(codec.totalFrames * 19) + codec.bufferPos];
                    }
                    System.arraycopy(value, 4, codec.buffer, 0, codec.bufferPos);
                    // A new first frame restarts sequencing even when an earlier message was left
                    // incomplete.
                    FrameCodec.lastSeq = 0;
                    // With no continuations announced, the message completes at once.
                    if (codec.totalFrames <= 0) {
                        parseResult = 3;
                    }
                }
                // A drop clears every field, so only a new first frame can start the next message.
                if (parseResult == 0) {
                    FrameCodec.lastSeq = 0;
                    codec.rxCount = 0;
                    codec.totalFrames = 0;
                    codec.flags = 0;
                    codec.buffer = null;
                    codec.bufferPos = 0;
                    codec.ackBytes[0] = 0;
                    codec.ackBytes[1] = 0;
                    return;
                }
                // On completion only lastSeq is reset; the other fields keep the finished message
                // until the next first frame overwrites them.
                if (parseResult == 3) {
                    FrameCodec.lastSeq = 0;
                    FrameCallback cb = codec.listener;
                    boolean isAck = codec.isAck();
                    if (codec.buffer != null) {
                        // Listeners get a copy trimmed to bufferPos, so unused space reserved for
                        // a short last continuation is not passed on.
                        data = new byte[codec.bufferPos];
                        System.arraycopy(codec.buffer, 0, data, 0, codec.bufferPos);
                    }
                    cb.onFrame(isAck, data);
                }
            }
        };
        // A link drop clears connected before the callback hears of it; the reassembly state in
        // frameCodec is left as it was.
        this.transport.disconnectListener = new BleTransport.DisconnectListener() {
            @Override
            public final void onDisconnect() {
                ProtocolHub.this.connected = false;
                if (ProtocolHub.this.callback != null) {
                    ProtocolHub.this.callback.onConnection(true);
                }
            }
        };
    }

    // Minimum length of a packet of the given type, including the type byte.
    private static int minPacketLength(byte type) {
        // Example: type 5 returns 9, one type byte plus the 8-byte header that frameSink copies;
        // types without a fixed header, and unknown types, need only the type byte.
        switch (type) {
            case 1:
            case 4:
                return 5;
            case 5:
                return 9;
            case 6:
            case 7:
                return 8;
            default:
                return 1;
        }
    }

    /**
     * In this class, this and the other listener interfaces that declare no methods serve only as
     * field types whose null check chooses a branch in frameSink.
     */
    public interface QueryClientListener {
    }

    public interface VersionListener {
    }

    public interface CommandA1Listener {
    }

    public interface CommandA0Listener {
    }

    /**
     * Receives 0x36 replies with their ack flag and body.
     */
    public interface ReadListener {
        void onRead(boolean success, byte[] data);
    }

    /**
     * Receives 0x33 replies with their ack flag and body.
     */
    public interface NotifyListener {
        void onNotify(boolean success, byte[] data);
    }

    /**
     * Receives 0x32 replies with their ack flag and body.
     */
    public interface ScanListener {
        void onScan(boolean success, byte[] data);
    }

    public interface Command83Listener {
    }

    public interface Command84Listener {
    }

    public interface CommandD2Listener {
    }

    public interface CommandD1Listener {
    }

    public interface CertListener {
    }

    public interface ChannelListener {
    }

    public interface Command90Listener {
    }

    public interface Command78Listener {
    }

    public interface Command00Listener {
    }

    public interface Command75Listener {
    }

    public interface Command76Listener {
    }

    public interface CommandE6Listener {
    }

    public interface CommandE5Listener {
    }

    public interface CommandE3Listener {
    }

    public interface CommandE2Listener {
    }

    public interface CommandE1Listener {
    }

    public interface CommandE0Listener {
    }

    public interface TokenListener {
    }

    public interface ConnectListener {
    }

    public interface Command40Listener {
    }

    public interface CommandD0Listener {
    }

    public interface AuthListener {
    }

    public interface CommandF2Listener {
    }

    public interface CommandF1Listener {
    }

    public interface CommandF0Listener {
    }

    /**
     * Signalled on any 0x6E reply; DeviceProbe.isSilent relies on it.
     */
    public interface ProbeListener {
        void onProbe();
    }

    public interface FlowListener {
    }

    public interface PinListener {
    }

    public interface BaseListener {
    }

    /**
     * Receives the status byte of 0x71 replies, or 0 when the body is not exactly one byte.
     */
    public interface StatusListener {
        void onStatus(byte status);
    }

    public interface SlotListener {
    }
}
