/*
 * Keeps one app-wide RFCOMM connection to the scanner whose address is stored in preferences, and
 * forwards the text it reads to the resumed activity. register hooks the activity's RoboGuice
 * resume and pause events, then calls connect, which opens the socket and starts a
 * ConnectedThread. That thread reads line-ended messages in the background and posts each one to
 * the UI thread of whichever activity is in the shared activity field. onPause and onResume arm
 * and disarm a ten-minute timer that closes the link. reconnect tears down the live reader and
 * calls connect again with the last activity.
 */
package pl.seldatix.cerber.android.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.inject.Singleton;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import pl.seldatix.cerber.android.R;

import roboguice.RoboGuice;
import roboguice.activity.event.OnPauseEvent;
import roboguice.activity.event.OnResumeEvent;
import roboguice.event.EventManager;

@Singleton
public class BluetoothService {

    /**
     * 1000 * 60 * 10 = 600,000 ms, so the socket closes ten minutes after the tracked activity
     * pauses, unless one resumes first.
     */
    private static final long CANCEL_BLUETOOTH_DELAY = 1000L * 60 * 10;

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Receiver of scanned data, read by the reader thread. connect and onResume set it; onPause
     * clears it only when the pausing activity is this one.
     */
    private Activity activity;

    private BluetoothSocket btSocket = null;
    private ConnectedThread connectedThread;

    /**
     * Returns null after posting a long toast when no adapter exists or it is off. runOnUiThread
     * lets background callers, such as BluetoothManager's thread, show the toast.
     */
    @SuppressLint("MissingPermission")
    public static BluetoothAdapter getBluetoothAdapter(Activity context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        if (adapter == null) {
            context.runOnUiThread(() -> Toast.makeText(context, R.string.bluetooth_not_available, Toast.LENGTH_LONG).show());
            return null;
        }

        if (!adapter.isEnabled()) {
            context.runOnUiThread(() -> Toast.makeText(context, R.string.bluetooth_disabled, Toast.LENGTH_LONG).show());
            return null;
        }

        return adapter;
    }

    public static String getDeviceAddress(Activity context) {
        // Null when the user never picked a device.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_key_scanner_device", null);
    }

    /**
     * An enabled switch (default false) is not enough: a stored address equal to the resource
     * default also counts as disabled, covering users who turned scanning on but kept the
     * placeholder device.
     */
    public static boolean isDisabled(Activity context) {
        boolean enabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_scanner_enabled", false);
        if (!enabled) {
            return true;
        }

        String deviceAddress = getDeviceAddress(context);
        String defaultValue = context.getResources().getString(R.string.pref_scanner_default_value);

        return deviceAddress.equals(defaultValue);
    }

    /**
     * Runs on BluetoothManager's background thread, so the blocking connect below does not stall
     * the UI.
     */
    void register(Activity context) {
        EventManager eventManager = RoboGuice.getInjector(context).getInstance(EventManager.class);
        eventManager.registerObserver(OnResumeEvent.class, event -> onResume(context));
        eventManager.registerObserver(OnPauseEvent.class, event -> onPause(context));

        connect(context);
    }

    private void onResume(Activity context) {
        activity = context;

        // The link is kept only if both the socket and the reader still report connected; only
        // then is the pending close timer stopped.
        if (btSocket != null && btSocket.isConnected()
                && connectedThread != null && connectedThread.isConnected()) {
            connectedThread.cancelTimeout();
        }
    }

    @SuppressLint("MissingPermission")
    private void connect(Activity context) {
        // reconnect calls this later, so preferences and the adapter are checked again rather than
        // trusted from register.
        activity = context;

        if (isDisabled(context)) {
            return;
        }
        BluetoothAdapter adapter = getBluetoothAdapter(context);
        if (adapter == null) {
            return;
        }

        // Uses the stored address; isDisabled above has already rejected an address equal to the
        // default value.
        BluetoothDevice device = adapter.getRemoteDevice(getDeviceAddress(context));

        try {
            btSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return;
        }

        // Discovery is stopped first because an ongoing scan slows the connection attempt.
        adapter.cancelDiscovery();

        try {
            // connect blocks until linked or an IOException. On failure the socket is closed and
            // connectedThread keeps its previous value.
            btSocket.connect();
            connectedThread = new ConnectedThread(btSocket);
            connectedThread.start();
            FirebaseCrashlytics.getInstance().log("ON RESUME: BT connection established, data transfer link open.");
        } catch (IOException e) {
            try {
                btSocket.close();
            } catch (IOException e2) {
                FirebaseCrashlytics.getInstance().log("ON RESUME: Unable to close socket during connection failure");
                FirebaseCrashlytics.getInstance().recordException(e2);
            }
        }
    }

    /**
     * Example: B resumes (activity = B) before A's pause arrives; A differs from B, so activity
     * stays B and no timer starts.
     */
    public void onPause(Activity context) {
        if (context.equals(activity)) {
            activity = null;
        }

        if (activity == null && connectedThread != null) {
            connectedThread.timeout();
        }
    }

    /**
     * Does nothing when no activity is tracked. The old reader is cancelled first so its socket
     * closes before connect opens a new one.
     */
    public void reconnect() {
        if (activity != null) {
            if (connectedThread != null && connectedThread.isConnected()) {
                connectedThread.cancel();
            }

            connect(activity);
        }
    }

    /**
     * Owns a single socket. The connected flag starts true and only cancel clears it, which ends
     * the read loop.
     */
    private class ConnectedThread extends Thread {

        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;

        private boolean connected = true;
        private Timer mTimer;

        /**
         * A failure to get the stream is only recorded, leaving mmInStream null.
         */
        public ConnectedThread(BluetoothSocket socket) {
            mmSocket = socket;
            InputStream tmpIn = null;

            try {
                tmpIn = socket.getInputStream();
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            mmInStream = tmpIn;
        }

        public void run() {
            byte[] buffer = new byte[1024];
            int bytesRead;

            // Each pass builds one message. The loop ends on cancel or on an IOException, which
            // closing the socket raises in a blocked read.
            while (connected) {
                try {
                    StringBuilder readBuf = new StringBuilder();
                    String readMessage = "";
                    // With Long.MAX_VALUE the difference in the inner condition is negative, so
                    // the first check passes and at least one read happens.
                    long lastReadAt = Long.MAX_VALUE;
                    // Only the latest chunk is searched for '\n' or '\r'. Because lastReadAt is
                    // reset right after each read, the 100 ms window is measured from the return
                    // of the last read.
                    while (connected && !readMessage.contains("\n") && !readMessage.contains("\r") && System.currentTimeMillis() - lastReadAt < 100) {
                        bytesRead = mmInStream.read(buffer);
                        lastReadAt = System.currentTimeMillis();
                        readMessage = new String(buffer, 0, bytesRead);
                        readBuf.append(readMessage);
                    }

                    String message = readBuf.toString();
                    // Read once: the message goes to the activity current on arrival, even if it
                    // pauses before the UI thread runs it.
                    Activity receiver = activity;
                    // Data that arrives after cancel is dropped, and so is data received while no
                    // activity is tracked. errorMessageId is passed as null for plain data.
                    if (connected && receiver != null) {
                        receiver.runOnUiThread(() -> ((BluetoothScannerListener) receiver).onData(message, null));
                    }
                } catch (IOException e) {
                    break;
                }
            }
        }

        public boolean isConnected() {
            return connected;
        }

        /**
         * The flag is cleared before the socket is closed, so the read that the close interrupts
         * sees the loop ending rather than a live link.
         */
        public void cancel() {
            try {
                connected = false;
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                mmSocket.close();
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        /**
         * Replacing any pending timer makes repeated pauses restart the full ten-minute countdown.
         * The task runs on the Timer's own thread and closes the link through cancel.
         */
        public void timeout() {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mTimer = null;
                    cancel();
                }
            }, CANCEL_BLUETOOTH_DELAY);
        }

        /**
         * Does nothing when no close is pending.
         */
        public void cancelTimeout() {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
    }

    /**
     * Activities that receive scanner data must implement this, because the reader casts the
     * tracked activity to it before calling onData.
     */
    public interface BluetoothScannerListener {

        void onData(String data, Integer errorMessageId);
    }
}
