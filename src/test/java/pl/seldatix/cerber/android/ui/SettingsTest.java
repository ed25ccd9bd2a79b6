/*
 * Tests the settings screen's scanner preferences against a Bluetooth adapter faked with
 * Robolectric shadows. Before each test, a device named "Skaner QR" is paired with the default
 * adapter, which is then enabled. The scanner switch is enabled, and the device list offers the
 * paired device next to the phone camera entry, only when the app holds BLUETOOTH_CONNECT or runs
 * on a version before Android 12. One test picks the scanner through the list dialog and reads the
 * stored choice from the default preferences; the other runs without the permission, then with
 * SDK_INT set to R by reflection.
 */
package pl.seldatix.cerber.android.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import pl.seldatix.cerber.android.AppTestBase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {
    /**
     * Address of the paired scanner; it is also the value stored when the scanner is chosen.
     */
    private static final String SCANNER = "00:11:22:33:44:55";

    @Before
    public void pairScanner() {
        BluetoothDevice scanner = ShadowBluetoothDevice.newInstance(SCANNER);
        shadowOf(scanner).setName("Skaner QR");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(scanner));
    }

    @Test
    public void pairedScannerIsOfferedAndTheChoiceStored() {
        // With BLUETOOTH_CONNECT granted, the switch is enabled and the bonded device joins the
        // list.
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        Activity dashboard = login(WORKER, WORKER_PASSWORD);
        shadowOf(dashboard).clickMenuItem(pl.seldatix.cerber.android.R.id.action_settings);
        SettingsActivity settings = next(dashboard, SettingsActivity.class);
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(fragment.findPreference("pref_key_scanner_enabled").isEnabled());
        ListPreference device = (ListPreference) fragment.findPreference("pref_key_scanner_device");
        // The first entry, "none", is the phone camera; each paired device is shown by name and
        // stored by its address.
        assertArrayEquals(new CharSequence[]{"Brak (aparat telefonu)", "Skaner QR"}, device.getEntries());
        assertArrayEquals(new CharSequence[]{"none", SCANNER}, device.getEntryValues());

        // the user taps the device row and picks the scanner
        ListView rows = settings.findViewById(android.R.id.list);
        // Position 1 and id 1 select the device row in the fragment's list, which opens the
        // ListPreference dialog.
        rows.performItemClick(null, 1, 1);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the dialog is the second entry, whose value is SCANNER.
        shadowOf(choice).clickOnItem(1);
        // ListPreference closes its dialog through a post to the dialog's window, which Robolectric
        // does not run here: close it as that post would
        choice.dismiss();
        // Running the main looper's pending work lets the dismissal finish storing the choice
        // before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SCANNER, PreferenceManager.getDefaultSharedPreferences(app()).getString("pref_key_scanner_device", null));
    }

    @Test
    public void withoutBluetoothPermissionTheScannerSwitchIsOff() {
        // No permission is granted here, and the activity is built without a login.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        assertFalse(fragment.findPreference("pref_key_scanner_enabled").isEnabled());
        assertArrayEquals(new CharSequence[]{"Brak (aparat telefonu)"},
                ((ListPreference) fragment.findPreference("pref_key_scanner_device")).getEntries());

        int sdk = Build.VERSION.SDK_INT; // before Android 12 there is no such permission to ask for
        // API 30 is before Android 12, so the same screen must now enable the switch and list the
        // scanner without any grant.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
            assertTrue(fragment.findPreference("pref_key_scanner_enabled").isEnabled());
            assertArrayEquals(new CharSequence[]{"Brak (aparat telefonu)", "Skaner QR"},
                    ((ListPreference) fragment.findPreference("pref_key_scanner_device")).getEntries());
        } finally {
            // Restored in finally, so a failed assertion does not leave later tests on a faked SDK
            // level.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
