/*
 * Connects the configured Bluetooth scanner for each injected context, but only when scanning is
 * enabled in preferences and an adapter is present and switched on. It then passes the activity to
 * the shared BluetoothService on a new background thread, so the observer registration and the
 * blocking socket connect stay off the constructing thread.
 */
package pl.seldatix.cerber.android.service;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.google.inject.Inject;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public class BluetoothManager {

    private final BluetoothService bluetoothService;

    @Inject
    public BluetoothManager(BluetoothService bluetoothService, Context context) {
        this.bluetoothService = bluetoothService;
        // init posts its own toast when the adapter is missing or off, so a false result needs no
        // further message here.
        if (init((Activity) context)) {
            new Thread() {
                @Override
                public void run() {
                    bluetoothService.register((Activity) context);
                }
            }.start();
        }
    }

    private boolean init(Activity context) {
        if (BluetoothService.isDisabled(context)) {
            return false;
        }

        BluetoothAdapter adapter = BluetoothService.getBluetoothAdapter(context);
        return adapter != null;
    }

    public void reconnect() {
        bluetoothService.reconnect();
    }

}
