/*
 * Drives a Bluetooth LE card reader from an Activity and reports progress, errors and the decoded
 * card through a ReaderListener. The constructor binds BleNfcDeviceService, and that binding
 * supplies the protocol hub and scanner and installs this reader's session and scan callbacks.
 * startDecode checks permissions, Bluetooth and location, then scans for the strongest matching
 * reader and connects over GATT. It then asks the card for data, relays packets between a
 * CardSession and a SocketClient server, and finally fetches the photo. Background work runs on a
 * cached thread pool, which posts integer status codes to ReaderHandler; the handler turns them
 * into listener calls, and retry counters bound each loop.
 */
package cn.obdavio.sdk.wiiauth.util.ble;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.util.ImageUtil;
import cn.obdavio.sdk.wiiauth.util.Logger;
import cn.obdavio.sdk.wiiauth.util.dkble.BleCallback;
import cn.obdavio.sdk.wiiauth.util.dkble.BleNfcDeviceService;
import cn.obdavio.sdk.wiiauth.util.dkble.SocketClient;
import cn.obdavio.sdk.wiiauth.util.dkble.bluetooth.BleScanner;
import cn.obdavio.sdk.wiiauth.util.dkble.transport.BleTransport;
import cn.obdavio.sdk.wiiauth.util.dkble.bluetooth.ScanCallback;
import cn.obdavio.sdk.wiiauth.util.dkble.card.CardSession;
import cn.obdavio.sdk.wiiauth.util.dkble.packet.InfoPacket;
import cn.obdavio.sdk.wiiauth.util.dkble.card.Packet;
import cn.obdavio.sdk.wiiauth.util.dkble.exception.ProtocolException;
import cn.obdavio.sdk.wiiauth.util.dkble.exception.TransportException;
import cn.obdavio.sdk.wiiauth.util.dkble.protocol.ConnectResultForwarder;
import cn.obdavio.sdk.wiiauth.util.dkble.protocol.DeviceProbe;
import cn.obdavio.sdk.wiiauth.util.dkble.protocol.FrameCodec;
import cn.obdavio.sdk.wiiauth.util.dkble.protocol.ProtocolHub;
import cn.obdavio.sdk.wiiauth.util.dkble.protocol.SessionCallback;
import cn.obdavio.sdk.wiiauth.util.dkble.util.HexUtil;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.lang.ref.WeakReference;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * The public surface is the constructor, bindDeviceService, startDecode and release. Everything
 * after startDecode is driven by service callbacks, pool tasks and handler messages.
 */
public final class BleCardReader {

    /**
     * Message codes understood by ReaderHandler. 3, 15 and 16 produce progress text and 4 produces
     * the card-timeout error. The handler also acts on the literal codes 0, 1, 2, 5, 10, 11, 12,
     * 13 and 14.
     */
    private static final int DECODE_STATUS_READ_CARD = 3;
    private static final int DECODE_ERROR_CODE_FIND_CARD_TIME_OUT = 4;
    private static final int DECODE_STATUS_SEARCHING_DEVICE = 15;

    private static final int DECODE_STATUS_PREPARE_CONNECT = 16;
    /**
     * Used three ways: as the extra scan time after a match, as the scan-wait bound (400 * 25 =
     * 10000 one-millisecond sleeps), and by ReaderHandler's matching 400 ms reconnect delay.
     */
    public final int timeoutMs = 400;
    /**
     * Built in the constructor on the constructing thread's Looper, so every status posted from
     * pool threads is delivered on that thread.
     */
    protected ReaderHandler handler;
    protected WeakReference<Activity> activityRef;
    /**
     * Copied from service.protocol when the binding completes. It is null before that, which makes
     * connectDevice post status 0.
     */
    DeviceProbe session;
    public BleNfcDeviceService service;
    BleScanner scanner;
    final ReaderListener listener;
    /**
     * Runs connectTask, readTask and the card/server relay. release shuts it down, so the reader
     * cannot be restarted afterwards.
     */
    final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * The best reader seen in the current scan. scanCallback writes it and connectTask clears and
     * reads it, each under deviceLock.
     */
    BluetoothDevice foundDevice = null;
    /**
     * Set from onResult and cleared by onConnection. requestCardRead refuses to send while it is
     * false and posts status 1 instead.
     */
    boolean connected = false;
    /**
     * Counts consecutive read requests without a successful packet. onPacket resets it, and
     * reaching 2 ends the attempt with the card-timeout status.
     */
    int retryCount = 0;
    /**
     * Counts restarts after an invalid server reply. Three restarts are allowed before status 5;
     * connectDevice and a successful card read reset it.
     */
    private int parseAttempts = 0;
    /**
     * Counts retries after the photo bytes fail to decode into a bitmap. Two retries are allowed,
     * after which status 13 is posted.
     */
    private int imageAttempts = 0;
    private BluetoothAdapter bluetoothAdapter;
    final Lock deviceLock = new ReentrantLock();
    /**
     * The strongest RSSI accepted in the current scan, starting at -100 so that any accepted
     * reader beats it.
     */
    int bestRssi = -100;
    /**
     * Base64 of the card bytes when the server sends them in plain form (reply type 4).
     */
    private String encodedData;
    private BleCallback cardData;
    /**
     * Counts status-13 failures across reads. The fourth one reports a decode error; startDecode
     * resets it to zero.
     */
    private int failCount = 0;
    private String imageBase64;
    /**
     * Set by release on the caller's thread and polled by the relay loop on a pool thread. Being
     * volatile makes the write visible to that loop.
     */
    private volatile boolean destroyed = false;
    /**
     * Set once the photo is decoded, so the disconnect that follows does not surface as an error.
     * startDecode clears it.
     */
    boolean decoded = false;
    /**
     * Once bound, copies the service's protocol hub and scanner into this reader. It also hands
     * the service flowListener and scanCallback so device events reach the code below.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            BleCardReader.this.service = ((BleNfcDeviceService.LocalBinder) iBinder).service;
            BleCardReader.this.session = BleCardReader.this.service.protocol;
            BleCardReader.this.scanner = BleCardReader.this.service.scanner;
            BleCardReader.this.service.flowListener = BleCardReader.this.flowListener;
            BleCardReader.this.service.scanCallback = BleCardReader.this.scanCallback;
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            // Only service is cleared here, so session and scanner keep their last values.
            BleCardReader.this.service = null;
        }
    };

    /**
     * activity must be non-null because bindService is called on it unconditionally. The service
     * binds even when the device has no Bluetooth adapter; that case is only reported through
     * onBluetoothUnsupported.
     */
    public BleCardReader(Activity activity, ReaderListener listener) {
        this.listener = listener;
        this.activityRef = new WeakReference<>(activity);
        this.handler = new ReaderHandler(this.activityRef, this);
        if (this.activityRef.get() != null) {
            this.bluetoothAdapter = ((BluetoothManager) this.activityRef.get().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            if (this.bluetoothAdapter == null && listener != null) {
                listener.onBluetoothUnsupported();
            }
        } else if (listener != null) {
            listener.onActivityGone();
        }
        activity.bindService(new Intent(activity, BleNfcDeviceService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Rebinds only when no service is held, for example after release or after the service
     * disconnected. Binding completes asynchronously through serviceConnection.
     */
    public final void bindDeviceService() {
        if (this.service == null) {
            if (this.activityRef.get() != null) {
                Intent intent = new Intent(this.activityRef.get(), BleNfcDeviceService.class);
                this.activityRef.get().bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
            } else if (this.listener != null) {
                this.listener.onActivityGone();
            }
        }

    }

    /**
     * Returns true only when an adapter exists and is already on. Otherwise it fires the system
     * enable request (request code 10013) and returns false, so decoding does not start now and
     * startDecode must be called again.
     */
    private boolean ensureBluetoothEnabled() {
        if (this.bluetoothAdapter == null) {
            return false;
        } else if (!this.bluetoothAdapter.isEnabled()) {
            if (this.activityRef.get() != null) {
                Intent enableBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                this.activityRef.get().startActivityForResult(enableBluetoothIntent, 10013);
            } else if (this.listener != null) {
                this.listener.onActivityGone();
            }

            return false;
        } else {
            return true;
        }
    }

    private boolean ensureLocationEnabled() {
        // Starts at 0, the value of LOCATION_MODE_OFF, so a missing setting is treated as location
        // being off.
        int locationMode = 0;

        try {
            if (this.activityRef.get() == null) {
                if (this.listener != null) {
                    this.listener.onActivityGone();
                }

                return false;
            }

            locationMode = Settings.Secure.getInt(this.activityRef.get().getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // Location mode off is reported through onPermissionMissing rather than a separate
        // callback.
        if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
            if (this.listener != null) {
                this.listener.onPermissionMissing();
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Only the first two entries are checked, so callers must pass at least two permissions. On
     * API levels below M it always returns true.
     */
    private boolean checkPermissions(String... permissions) {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < 2; ++i) {
                String permission = permissions[i];
                if (this.activityRef.get() != null) {
                    hasPermission = ContextCompat.checkSelfPermission(this.activityRef.get(), permission) == PackageManager.PERMISSION_GRANTED;
                } else {
                    if (this.listener != null) {
                        this.listener.onPermissionMissing();
                    }

                    hasPermission = false;
                }

                // Stops at the first permission not granted. The request below then asks for the
                // whole array with request code 10011.
                if (!hasPermission) {
                    break;
                }
            }
        }

        if (!hasPermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (this.activityRef.get() != null) {
                    this.activityRef.get().requestPermissions(permissions, 10011);
                } else if (this.listener != null) {
                    this.listener.onPermissionMissing();
                }
            }
        }

        // A false result makes startDecode do nothing now; decoding has to be restarted after the
        // user grants the permissions.
        return hasPermission;
    }

    /**
     * The checks run in a fixed order: permissions, then Bluetooth, then location. Each failing
     * check returns early and has already asked the user or told the listener.
     */
    public final void startDecode() {
        if (this.checkPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (!this.ensureBluetoothEnabled()) {
                return;
            }

            if (!this.ensureLocationEnabled()) {
                return;
            }

            // Clears the failure count and the success flag so a new decode starts from scratch.
            this.failCount = 0;
            this.decoded = false;
            this.connectDevice();
        }

    }

    /**
     * Requires the service binding to have delivered session and scanner. Until then it posts
     * status 0, which the handler shows as a connect failure.
     */
    final void connectDevice() {
        if (this.session != null && this.activityRef.get() != null && this.session != null && this.scanner != null) {
            this.postStatus(DECODE_STATUS_SEARCHING_DEVICE);
            this.parseAttempts = 0;
            this.imageAttempts = 0;
            // When the transport is already in state 2, scanning is skipped and a card read is
            // requested directly.
            if (this.session.transport.state == 2) {
                this.requestCardRead();
            } else if (!this.scanner.scanning && this.session.transport.state == 0) {
                this.postStatus(DECODE_STATUS_PREPARE_CONNECT);
                this.executor.execute(this.connectTask);
            }
        } else {
            this.postStatus(0);
        }

    }

    /**
     * Each call either schedules readTask or gives up. For example, with retryCount 0 it reads and
     * sets 1, with 1 it reads and sets 2, and with 2 it resets to 0 and posts the card-timeout
     * status.
     */
    private void requestCardRead() {
        if (this.activityRef.get() == null) {
            if (this.listener != null) {
                this.listener.onActivityGone();
            }

        } else if (this.session != null && this.connected) {
            if (this.retryCount < 2) {
                // The "reading" progress message is shown only on the first attempt of a decode,
                // not on retries after status 13.
                if (this.failCount == 0) {
                    this.postStatus(DECODE_STATUS_READ_CARD);
                }

                ++this.retryCount;
                this.executor.execute(this.readTask);
            } else {
                this.retryCount = 0;
                this.postStatus(DECODE_ERROR_CODE_FIND_CARD_TIME_OUT);
            }
        } else {
            // Status 1 is reported when there is no session or the link is not up.
            this.postStatus(1);
        }
    }

    private void postStatus(int status) {
        // Going through the handler means listener callbacks run on the handler's thread even when
        // the status comes from a pool thread.
        this.handler.sendMessageDelayed(this.handler.obtainMessage(status), 0L);
    }

    /**
     * destroyed is set first so the relay loop stops at its next check. Release then closes the
     * transport, stops scanning and unbinds the service.
     */
    public final void release() {
        this.destroyed = true;
        if (this.session != null) {
            try {
                this.session.isSilent();
                this.session.transport.close();
            } catch (TransportException e) {
                e.printStackTrace();
            }
        }

        if (this.scanner != null) {
            this.scanner.setScanning(false);
        }

        if (this.activityRef.get() != null) {
            try {
                this.activityRef.get().unbindService(this.serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.service = null;
        }

        // Gives running tasks 300 ms to finish before interrupting them with shutdownNow.
        try {
            this.executor.shutdown();
            if (!this.executor.awaitTermination(300L, TimeUnit.MILLISECONDS)) {
                this.executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            this.executor.shutdownNow();
        }
    }

    /**
     * Most calls arrive through ReaderHandler. onActivityGone can also be called directly on a
     * pool thread by connectTask, and onActivityGone, onPermissionMissing and
     * onBluetoothUnsupported can be called on the thread that invoked the public methods.
     */
    public interface ReaderListener {
        void onPermissionMissing();

        void onProgress(String message);

        void onError(String message);

        /**
         * cardData is built from the card bytes, and imageBase64 is the Base64 of the photo after
         * ImageUtil.compressBitmap.
         */
        void onDecodeSuccess(BleCallback cardData, String imageBase64);

        void onActivityGone();

        void onBluetoothUnsupported();
    }

    /**
     * Holds the Activity only weakly but the reader strongly. Messages that arrive after the
     * Activity is gone or finishing are dropped without any callback.
     */
    protected static final class ReaderHandler extends Handler {
        BleCardReader reader;
        WeakReference<Activity> activityRef;

        public ReaderHandler(WeakReference<Activity> activityRef, BleCardReader reader) {
            this.activityRef = activityRef;
            this.reader = reader;
        }

        @Override
        public final void handleMessage(Message msg) {
            Activity activity = this.activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // Maps each status code to one listener call, with the error and progress text
                // taken from the Activity's string resources.
                switch (msg.what) {
                    case 0:
                        if (this.reader.listener != null) {
                            this.reader.listener.onError(activity.getString(R.string.wa_cloud_decode_badge_connect_fail));
                        }
                        break;
                    case 1:
                        if (this.reader.listener != null) {
                            this.reader.listener.onError(activity.getString(R.string.wa_cloud_decode_ble_close));
                        }
                        break;
                    // Schedules another connectDevice 400 ms later on this handler's thread.
                    case 2:
                        (this.reader.handler).postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                ReaderHandler.this.reader.connectDevice();
                            }
                        }, 400L);
                        break;
                    case DECODE_STATUS_READ_CARD:
                        if (this.reader.listener != null) {
                            this.reader.listener.onProgress(activity.getString(R.string.wa_cloud_decode_reading));
                        }
                        break;
                    case DECODE_ERROR_CODE_FIND_CARD_TIME_OUT:
                        if (this.reader.listener != null) {
                            this.reader.listener.onError(activity.getString(R.string.wa_cloud_decode_find_card_time_out));
                        }
                        break;
                    case 5:
                        if (this.reader.listener != null) {
                            this.reader.listener.onError(activity.getString(R.string.wa_cloud_decode_fail));
                        }
                        break;
                    case 10:
                        if (this.reader.listener != null) {
                            this.reader.listener.onError(activity.getString(R.string.wa_cloud_decode_can_not_find_card));
                        }
                        break;
                    case 11:
                        if (this.reader.listener != null) {
                            this.reader.listener.onError(activity.getString(R.string.wa_cloud_decode_can_not_recognize_card));
                        }
                        break;
                    // Reads cardData and imageBase64, which a pool thread set just before posting
                    // 12.
                    case 12:
                        if (this.reader.listener != null) {
                            this.reader.listener.onDecodeSuccess(this.reader.cardData, this.reader.imageBase64);
                        }
                        break;
                    // For example, failCount values 1, 2 and 3 each trigger another card read, and
                    // the fourth resets the count to 0 and reports a decode error.
                    case 13:
                        this.reader.failCount += 1;
                        if (this.reader.failCount >= 4) {
                            this.reader.failCount = 0;
                            if (this.reader.listener != null) {
                                this.reader.listener.onError(activity.getString(R.string.wa_cloud_decode_fail));
                            }
                        } else {
                            this.reader.requestCardRead();
                        }
                        break;
                    case 14:
                        if (this.reader.listener != null) {
                            this.reader.listener.onError(activity.getString(R.string.wa_cloud_decode_badge_version_too_old));
                        }
                        break;
                    case DECODE_STATUS_SEARCHING_DEVICE:
                        if (this.reader.listener != null) {
                            this.reader.listener.onProgress(activity.getString(R.string.wa_cloud_decode_searching));
                        }
                        break;
                    case DECODE_STATUS_PREPARE_CONNECT:
                        if (this.reader.listener != null) {
                            this.reader.listener.onProgress(activity.getString(R.string.wa_cloud_decode_connecting));
                        }
                        break;
                }

            }
        }
    }

    /**
     * Runs on a pool thread. It synchronizes on this Runnable, so two queued runs cannot scan and
     * connect at the same time.
     */
    private final Runnable connectTask = new Runnable() {
        @Override
        public final void run() {
            synchronized (this) {
                if (BleCardReader.this.activityRef.get() != null && !BleCardReader.this.activityRef.get().isFinishing()) {
                    BleCardReader.this.scanner.setScanning(true);
                    BleCardReader.this.deviceLock.lock();

                    try {
                        // Forgets any reader from an earlier scan so only devices reported by this
                        // scan are connected to.
                        BleCardReader.this.foundDevice = null;
                    } finally {
                        BleCardReader.this.deviceLock.unlock();
                    }

                    BleCardReader.this.bestRssi = -100;
                    // The loop ends when a reader is found, scanning stops, the transport leaves
                    // state 0, or after 10000 one-millisecond sleeps (at least about 10 s).
                    int waitCount = 0;

                    // Wait for the scan callback to report a reader while scanning is still running
                    while (BleCardReader.this.foundDevice == null && waitCount < BleCardReader.this.timeoutMs * 25 && BleCardReader.this.scanner.scanning && BleCardReader.this.session.transport.state == 0) {
                        ++waitCount;
                        SystemClock.sleep(1L);
                    }

                    // After a match the scan runs another timeoutMs (400 ms) so a stronger reader
                    // can replace foundDevice. If scanning already stopped or the transport
                    // changed state, the scan is simply stopped.
                    if (BleCardReader.this.scanner.scanning && BleCardReader.this.session.transport.state == 0) {
                        SystemClock.sleep(BleCardReader.this.timeoutMs);
                        BleCardReader.this.scanner.setScanning(false);
                        // The lock is held through the connect call so the scan callback cannot
                        // swap the device midway.
                        BleCardReader.this.deviceLock.lock();

                        try {
                            if (BleCardReader.this.foundDevice != null) {
                                BleCardReader.this.scanner.setScanning(false);
                                Logger.logDebug("dkble", "正在连接设备");
                                ProtocolHub hub = BleCardReader.this.session;
                                String address = BleCardReader.this.foundDevice.getAddress();
                                if (address != null) {
                                    BleTransport transport = hub.transport;
                                    ConnectResultForwarder connectCallback = new ConnectResultForwarder(hub);
                                    // connectGatt is called with autoConnect false, and the
                                    // resulting gatt and the forwarder are stored on the
                                    // transport. When there is no adapter or no remote device, a
                                    // false result goes straight to hub.callback.
                                    boolean connectResult = true;
                                    BluetoothDevice remoteDevice;
                                    if (transport.adapter != null && address != null
                                            && (remoteDevice = transport.adapter.getRemoteDevice(address)) != null) {
                                        transport.gatt = remoteDevice.connectGatt(transport.context, false, transport.gattCallback);
                                        transport.connectCallback = connectCallback;
                                    } else {
                                        connectResult = false;
                                    }
                                    if (!connectResult && hub.callback != null) {
                                        hub.callback.onResult(false);
                                    }
                                }
                            } else {
                                // No reader matched during the scan, so status 0 reports a connect
                                // failure.
                                BleCardReader.this.postStatus(0);
                                Logger.logDebug("dkble", "未找到设备，重新搜索");
                            }
                        } finally {
                            BleCardReader.this.deviceLock.unlock();
                        }
                    } else {
                        BleCardReader.this.scanner.setScanning(false);
                    }
                } else {
                    if (BleCardReader.this.listener != null) {
                        BleCardReader.this.listener.onActivityGone();
                    }

                }
            }
        }
    };
    /**
     * Installed on the service when it binds, so protocol events from the device arrive here.
     */
    public final SessionCallback flowListener = new SessionCallback() {

        // Any connection-state event marks the link as down. An error is posted only while no card
        // has been decoded, so the disconnect issued after success stays silent.
        @Override
        public final void onConnection(boolean connectionState) {
            super.onConnection(connectionState);
            BleCardReader.this.connected = false;
            if (!BleCardReader.this.decoded) {
                BleCardReader.this.postStatus(1);
            }

        }

        // On a successful connect it waits 400 ms on the calling thread before the first read
        // request.
        @Override
        public final void onResult(boolean result) {
            super.onResult(result);
            BleCardReader.this.connected = result;
            if (result) {
                SystemClock.sleep(400L);
                BleCardReader.this.requestCardRead();
            }

        }

        // A successful packet with a nonzero type resets retryCount and hands processing to the
        // pool after a 400 ms pause. A failure or type 0 posts status 10.
        @Override
        public final void onPacket(boolean succeeded, int cmdType, byte[] header, byte[] body) {
            super.onPacket(succeeded, cmdType, header, body);
            if (succeeded && cmdType != 0) {
                BleCardReader.this.retryCount = 0;
                SystemClock.sleep(400L);
                BleCardReader.this.executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        // Only type 2 goes through the card/server exchange; any other nonzero
                        // type posts status 11.
                        if (cmdType == 2) {
                            ProtocolHub hub = BleCardReader.this.session;
                            Packet packet;
                            // Picks the hub packet stored for lastCommand values 1 to 7. Any other
                            // value yields null, which ends in status 5.
                            switch (hub.lastCommand) {
                                case 1:
                                    packet = hub.bindPacket;
                                    break;
                                case 2:
                                    packet = hub.infoPacket;
                                    break;
                                case 3:
                                    packet = hub.rebindPacket;
                                    break;
                                case 4:
                                    packet = hub.sessionPacket;
                                    break;
                                case 5:
                                    packet = hub.keyPacket;
                                    break;
                                case 6:
                                    packet = hub.statusPacket;
                                    break;
                                case 7:
                                    packet = hub.timePacket;
                                    break;
                                default:
                                    packet = null;
                                    break;
                            }

                            if ((InfoPacket) packet == null) {
                                BleCardReader.this.postStatus(5);
                                return;
                            }

                            // buildRequest produces the first message to the server, and each
                            // server reply is then fed back through process on this same
                            // CardSession.
                            CardSession cardSession = new CardSession(BleCardReader.this.session);
                            SocketClient client = null;
                            try {
                                byte[] request = cardSession.buildRequest();
                                client = new SocketClient();
                                byte[] reply = client.exchange(request);
                                // step counts round trips and feeds a percentage estimate. For
                                // example, step 15 gives 15 * 100 / 30 = 50.
                                int step = 1;

                                // Relay packets between the card and the server until the card data arrives
                                while (true) {
                                    // Checked once per round trip, so release stops the exchange
                                    // between packets rather than in the middle of one.
                                    if (BleCardReader.this.destroyed) {
                                        return;
                                    }

                                    // A usable reply has at least two bytes and starts with 3 or
                                    // 4. Otherwise the whole read restarts after 2 s, up to three
                                    // times (parseAttempts 0, 1, 2), before status 5 is posted.
                                    if (reply == null || reply.length < 2 || reply[0] != 3 && reply[0] != 4) {
                                        client.close();
                                        if (BleCardReader.this.parseAttempts < 3) {
                                            try {
                                                Thread.sleep(2000L);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }

                                            BleCardReader.this.requestCardRead();
                                            ++BleCardReader.this.parseAttempts;
                                            return;
                                        }

                                        BleCardReader.this.parseAttempts = 0;
                                        BleCardReader.this.postStatus(5);
                                        return;
                                    }

                                    // A long reply carries the card data itself
                                    if (reply.length > 300) {
                                        // A reply longer than 300 bytes ends the relay, and its
                                        // first three bytes are skipped. For example, a 403-byte
                                        // reply leaves 400 payload bytes, kept as-is for type 4 or
                                        // AES-decrypted with the card session key for type 3.
                                        byte[] cardBytes;
                                        if (reply[0] == 4) {
                                            cardBytes = new byte[reply.length - 3];
                                            System.arraycopy(reply, 3, cardBytes, 0, cardBytes.length);
                                            BleCardReader.this.encodedData = Base64.encodeToString(cardBytes, Base64.NO_WRAP);
                                        } else {
                                            byte[] key = cardSession.sessionKey();
                                            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                                            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");

                                            try {
                                                cipher.init(Cipher.DECRYPT_MODE, keySpec);
                                                // Decrypts in place from offset 3 without copying
                                                // the payload first.
                                                cardBytes = cipher.doFinal(reply, 3, reply.length - 3);
                                            } catch (InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
                                                e.printStackTrace();
                                                BleCardReader.this.postStatus(5);
                                                // A decryption failure has already posted status 5;
                                                // the null result makes the task return, and the
                                                // finally block closes the client.
                                                cardBytes = null;
                                            }
                                        }

                                        if (cardBytes == null) {
                                            return;
                                        }

                                        // The card bytes are parsed into cardData. The original
                                        // request, with its first byte set to -96, is then reused
                                        // for the photo, and a fresh SocketClient carries that
                                        // request.
                                        BleCardReader.this.cardData = new BleCallback(cardBytes);
                                        BleCardReader.this.parseAttempts = 0;
                                        request[0] = -96;
                                        client.close();
                                        client = new SocketClient();
                                        break;
                                    }

                                    // process turns the server reply into the next packet for the
                                    // server. A two-byte result is a big-endian error code; for
                                    // example, bytes 0x01 0x02 give 258 and lead to status 5.
                                    byte[] cardPacket = cardSession.process(reply);
                                    if (cardPacket.length == 2) {
                                        StringBuilder errorBuilder = new StringBuilder("解析出错：");
                                        int errorCode = (cardPacket[0] & 0xff) << 8 | cardPacket[1] & 0xff;
                                        errorBuilder.append(String.format(Locale.CHINA, "%d", errorCode));
                                        BleCardReader.this.postStatus(5);
                                        return;
                                    }

                                    StringBuilder sendBuilder = new StringBuilder("向服务器发送数据：");
                                    sendBuilder.append(HexUtil.toHex(cardPacket));
                                    // Sends the card's packet and waits for the server's next
                                    // reply, which the next iteration validates.
                                    reply = client.exchange(cardPacket);
                                    StringBuilder receiveBuilder = new StringBuilder("接收到服务器数据：");
                                    receiveBuilder.append(HexUtil.toHex(reply));
                                    step++;
                                    String.format(Locale.CHINA, "正在解析%%%d", (int) (step * 100 / 30.0));
                                }

                                // Request the photo: length prefix (little endian) followed by the request
                                int length = request.length;
                                // The two-byte little-endian length keeps only the low 16 bits.
                                // For example, a 300-byte request (0x012C) gives the prefix 0x2C,
                                // 0x01.
                                byte[] lengthPrefix = {(byte) (length & 0xff), (byte) ((length & 0xff00) >> 8)};
                                byte[] imageRequest = new byte[request.length + 2];
                                System.arraycopy(lengthPrefix, 0, imageRequest, 0, 2);
                                System.arraycopy(request, 0, imageRequest, 2, request.length);
                                // An empty or null response skips decoding and posts status 13.
                                byte[] imageBytes = client.readResponse(imageRequest);
                                if (imageBytes != null && imageBytes.length != 0) {
                                    try {
                                        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(imageBytes, 0, imageBytes.length);
                                        client.close();
                                        if (bitmap == null) {
                                            // A null bitmap retries the whole card read twice
                                            // (imageAttempts 0 and 1). After that it resets the
                                            // count and posts 13, which feeds failCount.
                                            if (BleCardReader.this.imageAttempts < 2) {
                                                StringBuilder retryBuilder = new StringBuilder("重新解析图片：");
                                                retryBuilder.append(BleCardReader.this.imageAttempts);
                                                Logger.logWarn(retryBuilder.toString());
                                                BleCardReader.this.requestCardRead();
                                                ++BleCardReader.this.imageAttempts;
                                            } else {
                                                BleCardReader.this.imageAttempts = 0;
                                                BleCardReader.this.postStatus(13);
                                            }
                                        } else {
                                            BleCardReader.this.imageAttempts = 0;
                                            // decoded is set before the GATT disconnect so
                                            // onConnection stays quiet. The compressed photo is
                                            // stored as Base64 and the bitmap recycled before
                                            // status 12 is posted.
                                            BleCardReader.this.decoded = true;
                                            BleCardReader.this.imageBase64 = Base64.encodeToString(ImageUtil.compressBitmap(bitmap), Base64.NO_WRAP);
                                            bitmap.recycle();
                                            StringBuilder successBuilder = new StringBuilder("解析成功：");
                                            successBuilder.append(BleCardReader.this.cardData.toString());
                                            BleTransport transport = BleCardReader.this.session.transport;
                                            if (transport.gatt != null && transport.state == 2) {
                                                transport.gatt.disconnect();
                                            }

                                            BleCardReader.this.postStatus(12);
                                        }
                                    } catch (Exception e) {
                                        BleCardReader.this.postStatus(13);
                                    }
                                } else {
                                    client.close();
                                    BleCardReader.this.postStatus(13);
                                }
                            } catch (ProtocolException e) {
                                e.printStackTrace();
                                StringBuilder errorBuilder = new StringBuilder("解析出错：");
                                errorBuilder.append(e.getMessage());
                                BleCardReader.this.postStatus(5);
                            } catch (NoSuchPaddingException | NoSuchAlgorithmException e) {
                                e.printStackTrace();
                                BleCardReader.this.postStatus(5);
                            } finally {
                                // The client is closed on every exit path, including the early
                                // returns inside the loop.
                                if (client != null) {
                                    client.close();
                                }
                            }
                        } else {
                            BleCardReader.this.postStatus(11);
                        }

                    }
                });
            } else {
                BleCardReader.this.postStatus(10);
                Logger.logInfo("zca", "CARD_TYPE_NO_DEFINE");
            }

        }
    };
    /**
     * Runs on a pool thread and reads the reader's status string before asking for the card.
     */
    private final Runnable readTask = new Runnable() {
        @Override
        public final void run() {
            String version = null;

            try {
                version = BleCardReader.this.session.readHexStatus();
            } catch (TransportException e) {
                e.printStackTrace();
            } finally {
                // An empty or failed status read waits 400 ms and requests another read. That
                // request counts against retryCount, so repeated failures end in the card-timeout
                // status.
                if (TextUtils.isEmpty(version)) {
                    SystemClock.sleep(400L);
                    BleCardReader.this.requestCardRead();
                } else if (version != null && Integer.parseInt(version) >= 52) {
                    BleCardReader.this.session.transport.send(FrameCodec.encodeFrames((byte) 98, new byte[]{2}, 1));
                } else {
                    BleCardReader.this.postStatus(14);
                }
            }

        }
    };
    /**
     * Installed on the service and called for each scan result while connectTask waits for a
     * reader.
     */
    public final ScanCallback scanCallback = new ScanCallback() {

        @Override
        public final void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
            super.onScanResult(device, rssi, scanRecord);
            // Prints the device name, RSSI and scan record hex to standard output on API 21 and
            // above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StringBuilder builder = new StringBuilder("Activity搜到设备：");
                builder.append(device.getName());
                builder.append(" 信号强度：");
                builder.append(rssi);
                builder.append(" scanRecord：");
                builder.append(HexUtil.toHex(scanRecord));
                System.out.println(builder.toString());
            }

            // Accept only nearby readers, identified by their scan record or device name
            if ((scanRecord != null && HexUtil.toHex(scanRecord).contains("017f5450") || device.getName() != null && device.getName().contains("HZ-1501")) && rssi >= -55) {
                // A reader passes the filter when its scan record hex contains a fixed marker or
                // its name contains a fixed text, and its RSSI is at least -55.
                if (BleCardReader.this.foundDevice != null) {
                    // The first match is always taken; later matches replace it only when
                    // stronger. For example, -50 is taken, -45 then replaces it, -52 is ignored,
                    // and -60 fails the filter.
                    if (rssi > BleCardReader.this.bestRssi) {
                        BleCardReader.this.deviceLock.lock();

                        try {
                            BleCardReader.this.foundDevice = device;
                        } finally {
                            BleCardReader.this.deviceLock.unlock();
                        }
                    }
                } else {
                    BleCardReader.this.deviceLock.lock();

                    try {
                        BleCardReader.this.foundDevice = device;
                    } finally {
                        BleCardReader.this.deviceLock.unlock();
                    }
                }

                // bestRssi is updated outside the lock, after the device has been swapped.
                BleCardReader.this.bestRssi = Math.max(BleCardReader.this.bestRssi, rssi);
            }

        }
    };
}
