package cn.obdavio.sdk.wiiauth.util.dkble.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Receives the devices found by BleScanner, with their signal strength and raw scan record.
 */
public abstract class ScanCallback {
    public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
    }
}
