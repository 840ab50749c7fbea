/*
 * Wraps the platform LE scanner. setScanning starts or stops a single scan with the inner platform
 * callback, which turns each ScanResult into a device, an RSSI and raw record bytes for the given
 * ScanCallback. The scanning flag keeps repeated start or stop calls from reaching the platform
 * twice, and a scan failure clears it so the next start call tries again.
 */
package cn.obdavio.sdk.wiiauth.util.dkble.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.Context;

/**
 * LE scan for card readers; every result goes to the given ScanCallback.
 */
public class BleScanner {

    public boolean scanning;
    private final BluetoothAdapter adapter;
    private final ScanCallback callback;
    private final android.bluetooth.le.ScanCallback leCallback = new android.bluetooth.le.ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // The scan record is checked for null first, so scanRecord can reach the callback as
            // null.
            callback.onScanResult(result.getDevice(), result.getRssi(),
                    result.getScanRecord() != null ? result.getScanRecord().getBytes() : null);
        }

        @Override
        public void onScanFailed(int errorCode) {
            scanning = false;
        }
    };

    public BleScanner(Context context, ScanCallback callback) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.adapter = manager != null ? manager.getAdapter() : null;
        this.callback = callback;
    }

    /**
     * Starts or stops the scan; without an enabled adapter nothing starts and scanning stays false.
     */
    public void setScanning(boolean scan) {
        // The platform scanner is fetched again on every call, because the adapter yields none
        // while Bluetooth is off.
        BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            scanning = false;
            return;
        }
        if (scan && !scanning) {
            scanning = true;
            scanner.startScan(leCallback);
        } else if (!scan && scanning) {
            scanning = false;
            scanner.stopScan(leCallback);
        }
    }
}
