/*
 * Android service that owns one DeviceProbe and one BleScanner for as long as it lives. onCreate
 * gives each a fixed forwarding callback that reads flowListener or scanCallback at the moment an
 * event arrives, so a bound screen switches listeners just by assigning those fields, without
 * touching the probe or the scanner. Clients reach the instance through LocalBinder.service, and
 * onDestroy stops the scan and closes the transport.
 */
package cn.obdavio.sdk.wiiauth.util.dkble;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.obdavio.sdk.wiiauth.util.dkble.bluetooth.BleScanner;
import cn.obdavio.sdk.wiiauth.util.dkble.bluetooth.ScanCallback;
import cn.obdavio.sdk.wiiauth.util.dkble.protocol.DeviceProbe;
import cn.obdavio.sdk.wiiauth.util.dkble.protocol.SessionCallback;

/**
 * Keeps the card reader link (protocol) and the scanner alive between screens. Protocol events go
 * to the current flowListener and scan results to the current scanCallback, both set by the
 * screen that is bound at the time.
 */
public class BleNfcDeviceService extends Service {

    public DeviceProbe protocol;
    public BleScanner scanner;
    public SessionCallback flowListener;
    public ScanCallback scanCallback;
    private final LocalBinder binder = new LocalBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        protocol = new DeviceProbe(this);
        // The probe keeps this callback, which passes each event on only while flowListener is
        // non-null. CardSession swaps probe.callback out for one card command and puts this one
        // back in its finally block.
        protocol.callback = new SessionCallback() {
            @Override
            public void onResult(boolean success) {
                if (flowListener != null) {
                    flowListener.onResult(success);
                }
            }

            @Override
            public void onPacket(boolean success, int command, byte[] header, byte[] body) {
                if (flowListener != null) {
                    flowListener.onPacket(success, command, header, body);
                }
            }

            @Override
            public void onData(byte[] payload) {
                if (flowListener != null) {
                    flowListener.onData(payload);
                }
            }

            @Override
            public void onConnection(boolean connected) {
                if (flowListener != null) {
                    flowListener.onConnection(connected);
                }
            }
        };
        // Scan results are dropped while scanCallback is null.
        scanner = new BleScanner(this, new ScanCallback() {
            @Override
            public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
                if (scanCallback != null) {
                    scanCallback.onScanResult(device, rssi, scanRecord);
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        scanner.setScanning(false);
        // close only asks the GATT link to disconnect; the state change comes later through the
        // transport's own callback.
        protocol.transport.close();
        super.onDestroy();
    }

    public final class LocalBinder extends Binder {
        /**
         * Gives a client bound in the same process direct access to the service and its public
         * fields.
         */
        public final BleNfcDeviceService service = BleNfcDeviceService.this;
    }
}
