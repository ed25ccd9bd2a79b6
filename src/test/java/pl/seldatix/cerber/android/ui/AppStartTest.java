package pl.seldatix.cerber.android.ui;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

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
        Activity screen = launch();
        assertTrue(screen instanceof LoginActivity);

        List<String> tables = new ArrayList<>();
        try (Cursor c = app().getDatabaseHelper().getReadableDatabase()
                .rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        for (String table : new String[]{"users", "customers", "facilities", "items", "properties",
                "report_wrapper", "qr_code", "tasks", "report_info", "item_status_info"}) {
            assertTrue(table + " in " + tables, tables.contains(table));
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        assertEquals("none", prefs.getString("pref_key_scanner_device", null));
        assertFalse(prefs.getBoolean("pref_key_scanner_enabled", true));
        assertTrue(prefs.getBoolean("pref_key_beep_enabled", false));

        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        NotificationChannel task = notifications.getNotificationChannel(CerberApplication.TASK_CHANNEL_ID);
        assertEquals("Zadania", String.valueOf(task.getName()));
        assertEquals(NotificationManager.IMPORTANCE_HIGH, task.getImportance());
        assertEquals(NotificationManager.IMPORTANCE_HIGH,
                notifications.getNotificationChannel(CerberApplication.INTERVENTION_CHANNEL_ID).getImportance());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT,
                notifications.getNotificationChannel(CerberApplication.REMINDER_CHANNEL_ID).getImportance());

        assertEquals("2.43 (130)", ((TextView) screen.findViewById(R.id.version)).getText().toString());
        assertEquals("", ((EditText) screen.findViewById(R.id.loginET)).getText().toString());

        login(WORKER, WORKER_PASSWORD);
        assertEquals(WORKER, ((EditText) launch().findViewById(R.id.loginET)).getText().toString());
    }

    /** Starts the manifest's launcher activity. */
    private Activity launch() throws ClassNotFoundException {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
    }
}
