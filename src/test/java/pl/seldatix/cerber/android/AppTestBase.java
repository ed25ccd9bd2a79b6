package pl.seldatix.cerber.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import pl.seldatix.cerber.android.customer.ui.CustomersActivity;
import pl.seldatix.cerber.android.customer.ui.FacilityActivity;
import pl.seldatix.cerber.android.database.DBAdapter;
import pl.seldatix.cerber.android.ui.DashboardActivity;
import pl.seldatix.cerber.android.ui.LoginActivity;
import server.CompanyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared base of the job tests: the app runs under Robolectric from its manifest (CerberApplication and
 * the real activities) against the server replacement on the port R.string.production_server_address names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String WORKER = "jan", WORKER_PASSWORD = "tajne1";
    protected CompanyServer server;

    @Before
    public void startServer() throws Exception {
        server = CompanyServer.start(8765);
    }

    @After
    public void stopServer() {
        // A GPS fix ends GpsTracker's listeners, whose timers would otherwise keep the test JVM alive for minutes.
        setGps(true);
        deliverGpsFix();
        if (server != null) {
            server.stop();
        }
        // ORMLite keeps its helper in a static field: without this a later test sees this test's database.
        OpenHelperManager.releaseHelper();
    }

    protected CerberApplication app() {
        return (CerberApplication) RuntimeEnvironment.getApplication();
    }

    protected DBAdapter db() {
        return app().getDbAdapter();
    }

    protected LocationManager locationManager() {
        return app().getSystemService(LocationManager.class);
    }

    protected void setGps(boolean on) {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** Grants the location permission and turns GPS on or off. */
    protected void allowLocation(boolean gps) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        setGps(gps);
    }

    /** A GPS fix arrives, as on a device: it ends the tracking GpsTracker started. */
    protected void deliverGpsFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (AsyncTasks run on real threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another one, checks it is the expected one and returns the intent. */
    protected static Intent nextIntent(Activity from, Class<?> expected) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Starts the activity the given one started, as the app would, and returns its controller. */
    protected static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, nextIntent(from, expected)).setup();
    }

    /** Waits for the activity to start another one and starts it as the app would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        return nextController(from, expected).get();
    }

    /** Starts the manifest's launcher activity, as the device's launcher does, and returns its controller. */
    protected ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup();
    }

    /** Fills in the login screen and taps "log in"; returns the login screen. */
    protected static LoginActivity enter(String login, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.loginET)).setText(login);
        ((EditText) screen.findViewById(R.id.passwordET)).setText(password);
        screen.onClickLogin(null);
        return screen;
    }

    /** Logs in through the login screen, as the user does, and returns the dashboard it opens. */
    protected DashboardActivity login(String login, String password) {
        return next(enter(login, password), DashboardActivity.class);
    }

    /** Dashboard "begin": customers downloaded, then the customer list. */
    protected static CustomersActivity begin(DashboardActivity dashboard) {
        dashboard.onClickBeginInventory(null);
        return next(dashboard, CustomersActivity.class);
    }

    /** The facility screen as the app starts it (IntentManager.startFacilityActivity). */
    protected static ActivityController<FacilityActivity> facility(long facilityId) {
        return Robolectric.buildActivity(FacilityActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FacilityActivity.class).putExtra("facility_id", facilityId)).setup();
    }

    /** Logs in, downloads the customers (and a worker's QR codes) through Dashboard "begin", opens the facility screen. */
    protected ActivityController<FacilityActivity> openFacility(String login, String password, long facilityId) {
        DashboardActivity dashboard = login(login, password);
        if (WORKER.equals(login)) {
            waitFor(() -> db().countQRCodes() > 0);
        }
        begin(dashboard);
        return facility(facilityId);
    }

    /** The message of the alert shown last (waits past the progress dialog of a running request). */
    protected static String alertMessage() {
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
        });
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** The alerts shown so far whose message is the text, in the order shown. */
    protected static List<AlertDialog> shownAlerts(String message) {
        List<AlertDialog> alerts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                alerts.add((AlertDialog) dialog);
            }
        }
        return alerts;
    }

    /** Waits for a shown alert (not a progress dialog) whose title or message contains the text. */
    protected static AlertDialog dialog(String text) {
        AlertDialog[] found = new AlertDialog[1];
        waitFor(() -> (found[0] = shownDialog(text)) != null);
        return found[0];
    }

    private static AlertDialog shownDialog(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()
                    && (String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text)
                    || String.valueOf(shadowOf(d).getTitle()).contains(text))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** Presses a button of the alert, as a tap does (the dialog posts the click to the main looper). */
    protected static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the latest alert. */
    protected static void press(int button) {
        press(ShadowAlertDialog.getLatestAlertDialog(), button);
    }

    /** The text the screen's TextView (or EditText) shows. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A time as the app's screens show it (the default date and time format). */
    protected static String date(long millis) {
        return DateFormat.getDateTimeInstance().format(new Date(millis));
    }

    /** The texts of every visible TextView under the view, in order. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
