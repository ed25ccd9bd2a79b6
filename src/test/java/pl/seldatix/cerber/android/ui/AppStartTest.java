/*
 * Checks what a first start of the app sets up, in one test. It checks that the login screen opens
 * first, that the database has its tables, and that default preferences and notification channels
 * exist. It then checks that the login screen shows the version line and, after a login and a
 * fresh launch, fills in the last login.
 */
package pl.seldatix.cerber.android.ui;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import pl.seldatix.cerber.android.AppTestBase;
import pl.seldatix.cerber.android.CerberApplication;
import pl.seldatix.cerber.android.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTestBase {

    @Test
    public void startPreparesTheAppAndShowsVersionAndLastLogin() throws Exception {
        // The first activity shown after start must be the login screen, whatever else the start
        // does.
        Activity screen = launch().get();
        assertTrue(screen instanceof LoginActivity);

        List<String> tables = new ArrayList<>();
        // Table names are read straight from sqlite_master, so the check does not rely on the
        // helper's own queries; try-with-resources closes the cursor even when a read throws.
        try (Cursor c = app().getDatabaseHelper().getReadableDatabase()
                .rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        // The message lists every table found, so a failure shows what was created instead of the
        // expected one.
        for (String table : new String[]{"users", "customers", "facilities", "items", "properties",
                "report_wrapper", "qr_code", "tasks", "report_info", "item_status_info"}) {
            assertTrue(table + " in " + tables, tables.contains(table));
        }

        // Each default is read with the opposite fallback (null, true, false), so an assertion
        // passes only when a stored default exists, never through the fallback alone.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        assertEquals("none", prefs.getString("pref_key_scanner_device", null));
        assertFalse(prefs.getBoolean("pref_key_scanner_enabled", true));
        assertTrue(prefs.getBoolean("pref_key_beep_enabled", false));

        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        NotificationChannel task = notifications.getNotificationChannel(CerberApplication.TASK_CHANNEL_ID);
        // getName returns a CharSequence, so String.valueOf turns it into a String for the
        // equality check.
        assertEquals("Zadania", String.valueOf(task.getName()));
        assertEquals(NotificationManager.IMPORTANCE_HIGH, task.getImportance());
        assertEquals(NotificationManager.IMPORTANCE_HIGH,
                notifications.getNotificationChannel(CerberApplication.INTERVENTION_CHANNEL_ID).getImportance());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT,
                notifications.getNotificationChannel(CerberApplication.REMINDER_CHANNEL_ID).getImportance());

        assertEquals("2.43 (130)", text(screen, R.id.version));
        // The login field starts empty; after a successful login, a new launch shows the worker's
        // name there, so the last login outlives the activity.
        assertEquals("", text(screen, R.id.loginET));

        login(WORKER, WORKER_PASSWORD);
        assertEquals(WORKER, text(launch().get(), R.id.loginET));
    }
}
