/*
 * Checks how the app keeps the server time, held in the "last_server_time" property, and when it
 * raises the time_cheat alert. Each test seeds that property through setServerTime and then
 * attempts a login that is denied or cannot connect. It then reads the property back through
 * serverTime and checks which alerts appeared. Every helper goes through db().databaseHelper, so
 * the tests read and write the same stored value the app uses.
 */
package pl.seldatix.cerber.android;

import android.app.AlertDialog;

import org.junit.Test;

import pl.seldatix.cerber.android.database.DatabaseHelper;
import pl.seldatix.cerber.android.ui.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device clock is checked against the server's time on every request. */
public class ClockCheckTest extends AppTestBase {
    /**
     * Milliseconds in a minute, used to shift the seeded server time relative to the device clock.
     */
    private static final long MINUTE = 60 * 1000;

    @Test
    public void replyDateIsStoredAsServerTime() {
        // the device is 10 minutes behind the time stored before: tolerated, nothing shown
        setServerTime(System.currentTimeMillis() + 10 * MINUTE);
        // Taken before the request so the stored value can be bounded. The Date header has whole
        // seconds only, so the lower bound allows 1000 ms of slack.
        long before = System.currentTimeMillis();
        LoginActivity screen = enter(WORKER, "zle-haslo");
        assertEquals(screen.getString(R.string.permission_denied_msg), alertMessage());
        long stored = serverTime();
        // the reply's Date header (whole seconds), not the device clock
        assertEquals(0, stored % 1000);
        // Example: if before is x:00.700 and the header says x:00, then stored equals before minus
        // 700 and still passes.
        assertTrue(stored >= before - 1000 && stored <= System.currentTimeMillis());
        assertNotShown(R.string.time_cheat);
    }

    @Test
    public void clockBehindServerShowsBlockingAlert() {
        // At 13 minutes behind, the device is outside the tolerance that the 10-minute case stays
        // inside, so time_cheat must show even though the login itself is refused.
        setServerTime(System.currentTimeMillis() + 13 * MINUTE);
        LoginActivity screen = enter(WORKER, "zle-haslo");
        // The alert appears after the request returns, so the test polls for it before taking the
        // first matching dialog.
        waitFor(() -> !shownAlerts(screen.getString(R.string.time_cheat)).isEmpty());
        AlertDialog cheat = shownAlerts(screen.getString(R.string.time_cheat)).get(0);
        assertFalse(shadowOf(cheat).isCancelableOnTouchOutside());
        assertEquals(screen.getString(R.string.ok_string), String.valueOf(cheat.getButton(AlertDialog.BUTTON_POSITIVE).getText()));
        // Back must leave the dialog showing; with touch-outside cancel also off, neither gesture
        // dismisses it.
        cheat.onBackPressed();
        assertTrue(cheat.isShowing());
    }

    @Test
    public void clockAheadOfServerIsStored() {
        // With the server stopped the request fails with the no-internet message, yet the property
        // must still be replaced by the device time.
        server.stop();
        setServerTime(System.currentTimeMillis() - 20 * MINUTE);
        long before = System.currentTimeMillis();
        LoginActivity screen = enter(WORKER, "zle-haslo");
        assertEquals(screen.getString(R.string.no_internet_msg), alertMessage());
        // There is no one-second slack here: with no reply there is no Date header, so the stored
        // value lies between the two device-clock readings.
        assertTrue(serverTime() >= before && serverTime() <= System.currentTimeMillis());
        assertNotShown(R.string.time_cheat);
    }

    private DatabaseHelper helper() {
        return db().databaseHelper;
    }

    private void setServerTime(long millis) {
        // Stores the milliseconds as a decimal string, which is how serverTime parses it back.
        helper().updateProperty("last_server_time", "" + millis);
    }

    private long serverTime() {
        // Long.parseLong throws NumberFormatException if the property is absent or not numeric.
        return Long.parseLong(helper().getPropertyValue("last_server_time"));
    }

    private void assertNotShown(int message) {
        // Dialogs are matched by text, so the resource id is first resolved to the string the
        // dialog would show.
        assertTrue(shownAlerts(app().getString(message)).isEmpty());
    }
}
