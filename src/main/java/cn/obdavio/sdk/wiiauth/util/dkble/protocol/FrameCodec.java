/*
 * Encodes outgoing requests into BLE-sized frames and holds the state that ProtocolHub uses to
 * reassemble incoming messages. encodeFrames splits a command and payload into a first frame and
 * numbered continuation frames, and returns them concatenated in one array. It uses buildFrame for
 * 20-byte frames or, when largeFrameMode is set, buildShortFrame for 170-byte frames prefixed with
 * 0xAA. The instance fields are written by ProtocolHub's raw listener as frames arrive and read by
 * its frame router. Any frame that fails a size or index check makes encodeFrames return null.
 */
package cn.obdavio.sdk.wiiauth.util.dkble.protocol;

public final class FrameCodec {
    /**
     * Static and shared by all callers; it is read on each encodeFrames call and by ProtocolHub's
     * receiver each time a first frame is sized.
     */
    public static boolean largeFrameMode = false;
    public static int maxLargeFrame = 170;
    /**
     * Sequence number of the last continuation appended. It is static, so every FrameCodec
     * instance shares it, and it returns to 0 on each first frame, drop and completion.
     */
    static int lastSeq;
    int rxCount;
    /**
     * Continuation count announced by the current first frame, from 0 to 63; the continuation
     * whose sequence number equals it completes the message.
     */
    int totalFrames;
    /**
     * Second byte of the incoming first frame; ProtocolHub subtracts one from it to find the
     * command being answered.
     */
    byte flags;
    /**
     * Payload being assembled and, in bufferPos, the number of bytes filled so far; the buffer is
     * null before the first frame arrives and after a drop.
     */
    byte[] buffer;
    int bufferPos;
    /**
     * Third and fourth bytes of the incoming first frame; only the first one is tested, by isAck.
     */
    final byte[] ackBytes = new byte[2];
    final FrameCallback listener;

    public FrameCodec(FrameCallback listener) {
        this.listener = listener;
    }

    /**
     * True when the first ack byte is 0x90, which is -112 as a signed byte; ProtocolHub passes
     * this as the success flag to listeners.
     */
    public final boolean isAck() {
        return this.ackBytes[0] == -112;
    }

    // First frame: [index][command][data...]; follow-up frames: [0xC0 | index][data...]
    private static byte[] buildFrame(int type, byte index, byte command, byte[] data, byte dataLen) {
        // The index shares its byte with the 0xC0 continuation marker, so only values up to 63 fit
        // in the low six bits.
        if (index > 63) {
            return null;
        }
        int srcPos = 0;
        byte[] frame;
        int dstPos;
        if (type == 0) {
            // A first frame has room for 18 payload bytes after its index and command byte, and a
            // continuation has room for 19 after its index, so each frame is at most 20 bytes.
            if (dataLen > 18) {
                return null;
            }
            frame = new byte[dataLen + 2];
            frame[0] = index;
            frame[1] = command;
            dstPos = 2;
        } else {
            if (dataLen > 19) {
                return null;
            }
            frame = new byte[dataLen + 1];
            // -64 is 0xC0; setting the top two bits marks a continuation for the receiver.
            frame[0] = (byte) (index | -64);
            dstPos = 1;
        }
        while (srcPos < dataLen) {
            frame[dstPos] = data[srcPos];
            srcPos++;
            dstPos++;
        }
        return frame;
    }

    /**
     * Returns all frames for one request concatenated, or null when a frame cannot be built. This
     * happens, for example, when more than 63 continuations are needed (over 1215 payload bytes in
     * small mode) or more than 10 (over 1847 in large mode).
     */
    public static byte[] encodeFrames(byte command, byte[] data, int dataLen) {
        if (largeFrameMode) {
            byte[] frameBuf = new byte[170];
            int copyStart = 167;
            byte[] output;
            int frameCount;
            if (dataLen <= 167) {
                frameCount = 0;
                output = new byte[dataLen + 3];
            } else {
                // Example: dataLen 400 leaves 233 bytes after the first frame, which is one full
                // 168-byte continuation plus 65 left over, so output is 170 + 170 + 67 = 407 bytes
                // and frameCount becomes 2.
                int remaining = dataLen - 167;
                frameCount = remaining / 168;
                int remainder = remaining % 168;
                if (remainder > 0) {
                    // the last frame carries two header bytes
                    output = new byte[(frameCount * 170) + 170 + remainder + 2];
                    frameCount++;
                } else {
                    output = new byte[(frameCount * 170) + 170];
                }
            }
            int copied = 0;
            if (data != null) {
                for (; copied < dataLen && copied < 167; copied++) {
                    frameBuf[copied] = data[copied];
                }
            }
            // The first frame's index byte carries the continuation count; the receiver uses it to
            // size its buffer and to recognise the last frame.
            byte[] firstFrame = buildShortFrame(0, (byte) frameCount, command, frameBuf, copied);
            if (firstFrame != null && firstFrame.length != 0 && firstFrame.length <= 170) {
                if (firstFrame.length > output.length) {
                    return null;
                }
                int outPos = firstFrame.length;
                System.arraycopy(firstFrame, 0, output, 0, firstFrame.length);
                if (frameCount > 0) {
                    // Continuations are indexed from 1 and carry 168 bytes each, except the last,
                    // which carries the leftover (dataLen - 167) % 168.
                    for (int i = 0; i < frameCount && copyStart < dataLen; i++) {
                        int sliceLen;
                        if (copyStart + 168 > dataLen) {
                            sliceLen = (dataLen - 167) % 168;
                        } else {
                            sliceLen = 168;
                        }
                        System.arraycopy(data, copyStart, frameBuf, 0, sliceLen);
                        copyStart += sliceLen;
                        byte[] chunkFrame = buildShortFrame(1, (byte) (i + 1), (byte) 0, frameBuf, sliceLen);
                        if (chunkFrame == null || chunkFrame.length == 0 || chunkFrame.length > 170) {
                            return null;
                        }
                        if (chunkFrame.length + outPos > output.length) {
                            return null;
                        }
                        System.arraycopy(chunkFrame, 0, output, outPos, chunkFrame.length);
                        outPos += chunkFrame.length;
                    }
                }
                return output;
            }
            return null;
        }
        byte[] frameBuf = new byte[20];
        byte[] output;
        int frameCount;
        int copyStart = 18;
        if (dataLen <= 18) {
            frameCount = 0;
            output = new byte[dataLen + 2];
        } else {
            // Example: dataLen 40 leaves 22 bytes after the 18 in the first frame, which is one
            // full 19-byte continuation plus 3 left over, so output is 20 + 20 + 4 = 44 bytes and
            // frameCount becomes 2.
            int remaining = dataLen - 18;
            frameCount = remaining / 19;
            int remainder = remaining % 19;
            if (remainder > 0) {
                output = new byte[(20 * frameCount) + 20 + remainder + 1];
                frameCount++;
            } else {
                output = new byte[(20 * frameCount) + 20];
            }
        }

        int copied = 0;
        if (data != null) {
            while (copied < dataLen && copied < 18) {
                frameBuf[copied] = data[copied];
                copied++;
            }
        }

        byte[] firstFrame = buildFrame(0, (byte) frameCount, command, frameBuf, (byte) copied);
        if (firstFrame != null && firstFrame.length != 0 && firstFrame.length <= 20) {
            if (firstFrame.length > output.length) {
                return null;
            }
            int outPos = firstFrame.length;
            System.arraycopy(firstFrame, 0, output, 0, firstFrame.length);
            if (frameCount > 0) {
                for (int i = 0; i < frameCount && copyStart < dataLen; i++) {
                    // Continuing the 40-byte example: the first slice is 19 bytes because 18 + 19
                    // = 37 is within 40, and the second is (40 - 18) % 19 = 3.
                    int sliceLen = copyStart + 19 > dataLen ? (dataLen - 18) % 19 : 19;
                    System.arraycopy(data, copyStart, frameBuf, 0, sliceLen);
                    copyStart += sliceLen;
                    byte[] chunkFrame = buildFrame(1, (byte) (i + 1), (byte) 0, frameBuf, (byte) sliceLen);
                    if (chunkFrame == null || chunkFrame.length == 0 || chunkFrame.length > 20) {
                        return null;
                    }
                    // Each write is checked against the size computed up front; a mismatch returns
                    // null rather than a partly filled array.
                    if (chunkFrame.length + outPos > output.length) {
                        return null;
                    }
                    System.arraycopy(chunkFrame, 0, output, outPos, chunkFrame.length);
                    outPos += chunkFrame.length;
                }
            }
            return output;
        }
        return null;
    }

    // First frame: [0xAA][index][command][data...]; follow-up frames: [0xAA][0xC0 | index][data...]
    private static byte[] buildShortFrame(int type, byte index, byte command, byte[] data, int dataLen) {
        // Indexes above 10 are refused, which caps a large-mode message at 10 continuations.
        if (index > 10) {
            return null;
        }
        int srcPos = 0;
        byte[] frame;
        int dstPos;
        if (type == 0) {
            // A large first frame holds up to 167 payload bytes after 0xAA, index and command, and
            // a continuation holds up to 168 after 0xAA and its index, so no frame exceeds 170
            // bytes.
            if ((dataLen & 255) > 167) {
                return null;
            }
            frame = new byte[dataLen + 3];
            // -86 is the 0xAA prefix that ProtocolHub's receiver strips before parsing.
            frame[0] = -86;
            frame[1] = index;
            frame[2] = command;
            dstPos = 3;
        } else {
            if (dataLen > 168) {
                return null;
            }
            frame = new byte[dataLen + 2];
            frame[0] = -86;
            frame[1] = (byte) (index | -64);
            dstPos = 2;
        }
        while (srcPos < dataLen) {
            frame[dstPos] = data[srcPos];
            srcPos++;
            dstPos++;
        }
        return frame;
    }
}
