/*
 * Drives one GATT connection to the reader. gattCallback sets state to 1 when the link comes up
 * and to 2 once the fff0 service's notify and write characteristics are found and notifications
 * are on; it then reports success through connectCallback. A disconnect in state 1 reports failure
 * instead, and any other disconnect goes to disconnectListener. send cuts an encoded byte run into
 * write-sized chunks and, after each one, waits on the writing flag that onCharacteristicWrite
 * clears. Notifications from fff1 go unchanged to rawListener.
 */
package cn.obdavio.sdk.wiiauth.util.dkble.transport;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.SystemClock;

import cn.obdavio.sdk.wiiauth.util.dkble.exception.TransportException;
import cn.obdavio.sdk.wiiauth.util.dkble.protocol.FrameCodec;

import java.util.UUID;

/**
 * GATT link to the card reader. The reader takes frames on its write characteristic and answers
 * by notifications, which go to rawListener one by one. state: 0 idle, 1 connecting, 2 connected
 * (services found and notifications on).
 */
public class BleTransport {

    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    /**
     * Standard client configuration descriptor; writing ENABLE_NOTIFICATION_VALUE to it turns on
     * notifications at the reader.
     */
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public int state = 0;
    public BluetoothAdapter adapter;
    public Context context;
    public BluetoothGatt gatt;
    public ResultListener connectCallback;
    public RawListener rawListener;
    public DisconnectListener disconnectListener;
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Set by send and cleared in onCharacteristicWrite on the GATT callback thread; volatile so
     * that the polling loop in send sees the change.
     */
    private volatile boolean writing;

    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // A link that is up does not yet count as connected: state stays 1 until services are
            // found and notifications are set.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                state = 1;
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Only state 1 counts as a connect attempt, which is reported as result false. A
                // disconnect from state 0 or 2 goes to disconnectListener instead.
                boolean wasConnecting = state == 1;
                state = 0;
                writeCharacteristic = null;
                g.close();
                // The field is cleared only while it still holds this GATT, so a newer connection
                // already stored in gatt is left alone.
                if (gatt == g) {
                    gatt = null;
                }
                if (wasConnecting) {
                    reportConnect(false);
                } else if (disconnectListener != null) {
                    disconnectListener.onDisconnect();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS ? g.getService(SERVICE_UUID) : null;
            BluetoothGattCharacteristic notify = service != null ? service.getCharacteristic(NOTIFY_UUID) : null;
            writeCharacteristic = service != null ? service.getCharacteristic(WRITE_UUID) : null;
            // Without both characteristics the link is dropped. That comes back as a disconnect
            // while state is 1, so it is reported as a failed connect.
            if (notify == null || writeCharacteristic == null) {
                g.disconnect();
                return;
            }
            g.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG_UUID);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                g.writeDescriptor(descriptor);
            } else {
                // With no configuration descriptor to write, the link counts as ready at once.
                state = 2;
                reportConnect(true);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // The status is not checked here, so any completion of the descriptor write marks the
            // link ready.
            state = 2;
            reportConnect(true);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // Any completion, whether it succeeded or not, ends the wait in send for the current
            // chunk.
            writing = false;
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            if (rawListener != null && NOTIFY_UUID.equals(characteristic.getUuid())) {
                // Each notification value is passed on alone as it arrives, without being joined
                // to earlier ones.
                rawListener.onRaw(characteristic.getValue());
            }
        }
    };

    public BleTransport(Context context) {
        this.context = context;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.adapter = manager != null ? manager.getAdapter() : null;
    }

    private void reportConnect(boolean success) {
        if (connectCallback != null) {
            connectCallback.onResult(success);
        }
    }

    /**
     * Writes the encoded frames one after the other (20 bytes each, 170 in large-frame mode),
     * waiting up to 1 s for each write to be acknowledged.
     */
    public void send(byte[] frames) {
        BluetoothGatt g = gatt;
        BluetoothGattCharacteristic characteristic = writeCharacteristic;
        // The checks use the local copies taken above, so a disconnect on the callback thread
        // cannot null them between the check and their use.
        if (frames == null || g == null || characteristic == null || state != 2) {
            throw new TransportException("not connected");
        }
        // For example, a 45-byte run in 20-byte mode is written as chunks of 20, 20 and 5 bytes.
        int frameSize = FrameCodec.largeFrameMode ? 170 : 20;
        for (int pos = 0; pos < frames.length; pos += frameSize) {
            byte[] frame = new byte[Math.min(frameSize, frames.length - pos)];
            System.arraycopy(frames, pos, frame, 0, frame.length);
            characteristic.setValue(frame);
            // The flag is raised before the write so that an acknowledgement arriving at once is
            // not lost. A refused write clears it and throws, and chunks sent before it stay sent.
            writing = true;
            if (!g.writeCharacteristic(characteristic)) {
                writing = false;
                throw new TransportException("write refused");
            }
            // If no acknowledgement comes within 1000 ms, the loop goes on to the next chunk
            // without an error; while waiting it polls every 5 ms.
            long deadline = SystemClock.uptimeMillis() + 1000;
            while (writing && SystemClock.uptimeMillis() < deadline) {
                SystemClock.sleep(5);
            }
        }
    }

    /**
     * Drops the link; the disconnect listener is told when the reader has gone.
     */
    public void close() {
        // Only starts the disconnect. Closing the GATT, clearing gatt and notifying the listener
        // all happen in onConnectionStateChange.
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public interface RawListener {
        void onRaw(byte[] value);
    }

    public interface DisconnectListener {
        void onDisconnect();
    }

    public interface ResultListener {
        void onResult(boolean success);
    }
}
