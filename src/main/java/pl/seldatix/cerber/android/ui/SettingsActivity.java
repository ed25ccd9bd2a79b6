/*
 * Shows the app preferences in a fragment that replaces the activity content. The fragment fills
 * the scanner device list with a default entry followed by the names and addresses of paired
 * Bluetooth devices, and refills it each time the preference is clicked. On Android 12 and later
 * without the Bluetooth connect permission, the list is not filled and the scanner enable
 * preference is disabled.
 */
package pl.seldatix.cerber.android.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;

import androidx.core.app.ActivityCompat;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.service.BluetoothService;

import roboguice.fragment.provided.RoboPreferenceFragment;
import roboguice.inject.InjectResource;

public class SettingsActivity extends CerberActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SettingsFragment())
				.commit();
	}

	public static class SettingsFragment extends RoboPreferenceFragment {

		/**
		 * Label and value of the first list entry, which is added before any paired device.
		 */
		@InjectResource(R.string.pref_scanner_default)
		private String prefScannerDefault;
		@InjectResource(R.string.pref_scanner_default_value)
		private String prefScannerDefaultValue;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			addPreferencesFromResource(R.xml.preferences);

			ListPreference scannerDevice = (ListPreference) findPreference("pref_key_scanner_device");
			// The enable preference is disabled only here, at creation. A later refill on click
			// does not enable it again.
			if (!fillScannerDeviceData(scannerDevice)) {
				findPreference("pref_key_scanner_enabled").setEnabled(false);
			}
			// Refills the list on each click so newly paired devices appear. Returning false lets
			// the preference open its dialog as usual.
			scannerDevice.setOnPreferenceClickListener(preference -> {
				ListPreference pref = (ListPreference) preference;
				fillScannerDeviceData(pref);
				return false;
			});
		}

		/**
		 * Entries and entry values are parallel lists, so index i of one matches index i of the
		 * other. Without permission it returns false and leaves the preference untouched. With a
		 * null adapter it still sets the default entry alone and returns true.
		 */
		private boolean fillScannerDeviceData(ListPreference scannerDevice) {
			final List<String> deviceNames = new ArrayList<>();
			List<String> deviceAddresses = new ArrayList<>();
			deviceNames.add(prefScannerDefault);
			deviceAddresses.add(prefScannerDefaultValue);

			// BLUETOOTH_CONNECT exists from Android 12; before it, paired devices need no runtime permission.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
					|| ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
				BluetoothAdapter bluetoothAdapter = BluetoothService.getBluetoothAdapter(getActivity());
				if (bluetoothAdapter != null) {
					for (BluetoothDevice dev : Lists.newArrayList(bluetoothAdapter.getBondedDevices())) {
						deviceNames.add(dev.getName());
						deviceAddresses.add(dev.getAddress());
					}
				}
				scannerDevice.setEntries(deviceNames.toArray(new CharSequence[deviceNames.size()]));
				scannerDevice.setEntryValues(deviceAddresses.toArray(new CharSequence[deviceAddresses.size()]));
				return true;
			} else {
				return false;
			}
		}

	}

}
