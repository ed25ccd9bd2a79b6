/*
 * Sets up the process-wide objects when the app starts. It enables crash collection, loads default
 * preferences, opens the ORMLite DatabaseHelper and a DBAdapter, creates one GpsTracker, and
 * registers three notification channels whose ids FcmIntentService uses. Screens then reach these
 * shared objects through the getters. The current user is held here once setLogin has loaded it
 * through dbAdapter. currentTimeMillis compares the device clock with a stored "last_server_time"
 * property, and either blocks the app with a dialog or moves that property forward.
 */
package pl.seldatix.cerber.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.Date;

import pl.seldatix.cerber.android.database.DBAdapter;
import pl.seldatix.cerber.android.database.DatabaseHelper;
import pl.seldatix.cerber.android.domain.User;
import pl.seldatix.cerber.android.gps.GpsTracker;

public class CerberApplication extends Application {

    /**
     * Tolerance of 12 * 60 * 1000 = 720,000 ms, applied in both directions by currentTimeMillis.
     */
    private static final long             MAX_TIME_DIFFERENCE = 12 * 60 * 1000; // 12 minutes
    private              DatabaseHelper   databaseHelper;
    private              DBAdapter        dbAdapter;
    private              GpsTracker       gpsTracker;
    /**
     * Stays null until setLogin loads a user, so getCurrentUser and getLogin can return null.
     */
    private              User             user;
    /**
     * Channel ids are registered in createNotificationChannels and passed to notification builders
     * as their channel.
     */
    public static final  String           TASK_CHANNEL_ID = "TASK_CHANNEL_1";
    public static final String            INTERVENTION_CHANNEL_ID = "INTERVENTION_CHANNEL_1";
    public static final String            REMINDER_CHANNEL_ID = "REMINDER_CHANNEL_1";

    public DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    public DBAdapter getDbAdapter() {
        return dbAdapter;
    }

    public User getCurrentUser() {
        return user;
    }


    @Override
    public void onCreate() {
        // This runs before the rest of the setup, so a crash in the steps below can still be
        // collected.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        // With readAgain set to false, the defaults from R.xml.preferences are written only the
        // first time, and values already stored are kept.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        // OpenHelperManager hands out a shared helper, and getDatabaseHelper returns this same
        // instance.
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        dbAdapter = new DBAdapter(this);
        // The null check means the tracker is created only once for this Application instance.
        if (gpsTracker == null) {
            gpsTracker = new GpsTracker(this);
        }

        createNotificationChannels();

        super.onCreate();
    }

    /**
     * Does nothing below API 26, where the NotificationChannel class does not exist.
     */
    private void createNotificationChannels() {

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(R.string.task_channel_name, R.string.task_channel_description, NotificationManager.IMPORTANCE_HIGH, TASK_CHANNEL_ID);
            createNotificationChannel(R.string.intervention_channel_name, R.string.intervention_channel_description, NotificationManager.IMPORTANCE_HIGH, INTERVENTION_CHANNEL_ID);
            createNotificationChannel(R.string.reminder_channel_name, R.string.reminder_channel_description, NotificationManager.IMPORTANCE_DEFAULT, REMINDER_CHANNEL_ID);
        }
    }

    /**
     * The name and description arguments are string resource ids, resolved through getString
     * before the channel is built.
     */
    private void createNotificationChannel(int name, int description, int importance, String channel_id) {
        NotificationChannel channel = new NotificationChannel(channel_id, getString(name), importance);
        channel.setDescription(getString(description));
        channel.enableVibration(true);
        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    public GpsTracker getGpsTracker() {
        return gpsTracker;
    }

    /**
     * Returns null when no user is loaded, instead of throwing.
     */
    public String getLogin() {
        return user == null ? null : user.getLogin();
    }

    /**
     * Passing the login of the current user returns early without touching the database. A null
     * login clears the user. Any other login replaces the user with whatever dbAdapter.findUser
     * returns.
     */
    public void setLogin(String login) {
        if (user != null && user.getLogin().equals(login)) {
            return;
        }
        if (login != null) {
            this.user = dbAdapter.findUser(login);
        } else {
            this.user = null;
        }
    }

    /**
     * Always returns the device time and records the last server time as a side effect. For
     * example, with a stored time of 1,000,000,000: a device time of 999,000,000 gives 999,720,000
     * < 1,000,000,000, which shows the blocking dialog. A device time of 1,000,800,000 is greater
     * than 1,000,720,000, so the stored value is updated. A device time between those two does
     * nothing.
     */
    public long currentTimeMillis(final Activity activity) {
        String propertyValue = dbAdapter.databaseHelper.getPropertyValue("last_server_time");
        // A missing property counts as 0, so any real clock is more than 720,000 ms ahead and the
        // first call stores the device time.
        long serverTime = propertyValue == null ? 0 : Long.parseLong(propertyValue);
        long millis = System.currentTimeMillis();
        if (millis + MAX_TIME_DIFFERENCE < serverTime) {
            String name = getCurrentUser() == null ? null : getCurrentUser().getLastName();
            // Logged as a non-fatal exception that holds both times. The user's last name is
            // "null" when no user is loaded.
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(name + "is cheating on time. Last server time: " + new Date(serverTime) + " system: " + new Date()));
            // The caller may not be on the UI thread. The dialog cannot be dismissed by touching
            // outside or with Back, so OK, which ends the process, is the only way out.
            activity.runOnUiThread(() -> {
                // Pressing the only button ends the whole process with System.exit(0).
                AlertDialog alert = new AlertDialog.Builder(activity).setMessage(R.string.time_cheat).setPositiveButton(R.string.ok_string, (dialog, which) -> {
                    System.exit(0);
                }).create();
                alert.setCanceledOnTouchOutside(false);
                alert.setCancelable(false);
                // The window type is changed only when the dialog has a window.
                if (alert.getWindow() != null) {
                    alert.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
                }
                alert.show();
            });
        } else if (millis > serverTime + MAX_TIME_DIFFERENCE) {
            // update server time
            dbAdapter.databaseHelper.updateProperty("last_server_time", "" + millis);
        }
        // The device time is returned even when the dialog was just queued, so the caller keeps
        // running until OK is pressed.
        return millis;
    }

}
