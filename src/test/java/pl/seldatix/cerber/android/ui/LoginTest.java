/*
 * Tests login against the test server and what a successful login stores: the current login, the
 * user row with its role, the hashed password and token, and the push registration. It covers a
 * wrong password, login without a server, a switch of user, and the review account entering while
 * the server is stopped. login is used where a dashboard must follow; enter is used where the
 * screen must stay on login.
 */
package pl.seldatix.cerber.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;

import pl.seldatix.cerber.android.AppTestBase;
import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.database.DBAdapter;
import pl.seldatix.cerber.android.encryption.CryptMD5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    @Test
    public void rightPasswordStoresUserAndOpensDashboard() {
        Activity dashboard = login(WORKER, WORKER_PASSWORD);
        assertTrue(dashboard instanceof DashboardActivity);
        assertEquals(WORKER, app().getLogin());
        DBAdapter db = db();
        // The password check uses CryptMD5 on the typed password, so the database keeps the MD5
        // hash, not the plain text.
        assertNotNull(db.databaseHelper.getToken(WORKER));
        assertTrue(db.findUser(WORKER).isWorker());
        assertTrue(db.databaseHelper.isLoginPassInDatabase(WORKER, CryptMD5.cryptWithMD5(WORKER_PASSWORD)));
        // a worker registers its push token with the server and keeps it
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        waitFor(() -> server.pushToken(WORKER) != null);
        assertEquals(token, server.pushToken(WORKER));
        // The registration id and the login are kept in a private preferences file named
        // "LoginActivity".
        SharedPreferences prefs = app().getSharedPreferences("LoginActivity", Context.MODE_PRIVATE);
        waitFor(() -> prefs.contains(LoginActivity.PROPERTY_REG_ID));
        assertEquals(token, prefs.getString(LoginActivity.PROPERTY_REG_ID, null));
        assertEquals(WORKER, prefs.getString(LoginActivity.PROPERTY_USER_LOGIN, null));
    }

    @Test
    public void wrongPasswordShowsAccessDeniedAndClearsPassword() {
        LoginActivity screen = enter(WORKER, "zle-haslo");
        assertEquals(screen.getString(R.string.permission_denied_msg), alertMessage());
        assertEquals("", text(screen, R.id.passwordET));
        // After a refused password, no activity is started.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void withoutServerOnlyAStoredUserEnters() {
        login(WORKER, WORKER_PASSWORD);
        // Worker logged in while the server ran, so a login with the same password still succeeds
        // from the stored data once the server is stopped.
        server.stop();
        login(WORKER, WORKER_PASSWORD);
        assertEquals(WORKER, app().getLogin());

        // anna has never logged in on this device, so without a server she is refused with the
        // no-internet message.
        LoginActivity screen = enter("anna", "tajne2");
        assertEquals(screen.getString(R.string.no_internet_msg), alertMessage());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anotherUserWipesThePreviousUsersData() {
        login(WORKER, WORKER_PASSWORD);
        DBAdapter db = db();
        waitFor(() -> db.countQRCodes() > 0);
        long codes = db.countQRCodes();

        // Logging in again as the same user keeps the QR codes.
        login(WORKER, WORKER_PASSWORD);
        assertEquals(codes, db.countQRCodes());

        // A different user empties the QR codes, but the previous user's row stays in the
        // database.
        login("anna", "tajne2");
        assertEquals("anna", app().getLogin());
        assertEquals(0, db.countQRCodes());
        assertNotNull(db.findUser(WORKER));
    }

    @Test
    public void reviewAccountEntersOffline() {
        // The review account logs in even with the server stopped.
        server.stop();
        login("google-play", "REVIEW_PASSWORD_PLACEHOLDER");
        assertEquals("google-play", app().getLogin());
    }
}
