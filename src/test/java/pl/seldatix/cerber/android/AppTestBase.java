package pl.seldatix.cerber.android;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import pl.seldatix.cerber.android.ui.LoginActivity;
import server.CompanyServer;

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
        LocationManager locationManager = app().getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        if (server != null) {
            server.stop();
        }
        // ORMLite keeps its helper in a static field: without this a later test sees this test's database.
        OpenHelperManager.releaseHelper();
    }

    protected CerberApplication app() {
        return (CerberApplication) RuntimeEnvironment.getApplication();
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

    /** Waits for the activity to start another one and starts it as the app would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertTrue(started[0].getComponent().getClassName(), expected.getName().equals(started[0].getComponent().getClassName()));
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Logs in through the login screen, as the user does, and returns the dashboard it opens. */
    protected Activity login(String login, String password) {
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) loginActivity.findViewById(R.id.loginET)).setText(login);
        ((EditText) loginActivity.findViewById(R.id.passwordET)).setText(password);
        loginActivity.onClickLogin(null);
        return next(loginActivity, pl.seldatix.cerber.android.ui.DashboardActivity.class);
    }

    /** The message of the alert shown last (waits past the progress dialog of a running request). */
    protected static String alertMessage() {
        waitFor(() -> {
            android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog);
        });
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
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
