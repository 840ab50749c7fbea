/*
 * Runs two blocking request-and-wait queries on top of ProtocolHub's reply routing. Each query
 * installs a listener field on the hub, sends a header-only request through the transport, and
 * waits up to 500 ms on a semaphore that the listener releases when the reply is routed back. The
 * listener stores its result in a final array before releasing. The waiting thread reads that
 * array after tryAcquire returns, whether the wait succeeded or timed out.
 */
package cn.obdavio.sdk.wiiauth.util.dkble.protocol;

import android.content.Context;

import java.lang.reflect.Array;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import cn.obdavio.sdk.wiiauth.util.dkble.exception.BleException;

public final class DeviceProbe extends ProtocolHub {
    public DeviceProbe(Context context) {
        super(context);
    }

    // 设备状态
    public final String readHexStatus() {
        // Returns the status byte as two uppercase hex digits, or null when no reply arrives
        // within 500 ms, because the tryAcquire result is ignored and holder[0] is then never set.
        try {
            final String[] holder = new String[1];
            final Semaphore ready = new Semaphore(0);
            statusSink = new StatusListener() {
                @Override
                public final void onStatus(byte status) {
                    // The & 0xff stops negative bytes from giving eight hex digits; the value is
                    // then padded, so status 0x0A gives "a" and then "0A", and 0xFF gives "FF".
                    String s = Integer.toHexString(status & 0xff);
                    holder[0] = (s.length() == 1 ? "0".concat(s) : s).toUpperCase();
                    ready.release();
                }
            };
            // The listener is set before sending so a fast reply is not missed; with a null
            // payload and length 0, encodeFrames yields just [0x00][0x71] in small mode, or
            // [0xAA][0x00][0x71] in large mode.
            transport.send(FrameCodec.encodeFrames((byte) 0x71, null, 0));
            try {
                // The release and acquire pair on the same semaphore makes the listener's write to
                // holder visible to this thread.
                ready.tryAcquire(500L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                throw new BleException("");
            }
            return holder[0];
        } catch (Throwable thrown) {
            // Every throwable, including the BleException thrown above, leaves through rethrow
            // unchanged and unwrapped, whether checked or not.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns true when no 0x6E reply arrives within 500 ms, and false when any reply arrives,
     * whatever its ack flag or body.
     */
    public final boolean isSilent() {
        try {
            byte[][] frames = (byte[][]) Array.newInstance(byte.class, 1, 1);
            final boolean[] replied = {false};
            final Semaphore ready = new Semaphore(0);
            frames[0] = null;
            probeListener = new ProbeListener() {
                @Override
                public final void onProbe() {
                    replied[0] = true;
                    ready.release();
                }
            };

            transport.send(FrameCodec.encodeFrames((byte) 0x6e, null, 0));
            try {
                ready.tryAcquire(500L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                throw new BleException("设备无响应");
            }
            // Silence means replied[0] is still false once the wait ends.
            return !replied[0];
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
