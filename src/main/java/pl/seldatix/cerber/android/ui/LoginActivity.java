/*
 * Login screen that prefills the last used login and checks the entered credentials with the
 * server through UserPasswordSender. On success, or when offline and the MD5 hash matches locally
 * stored data, it moves to the dashboard, wiping local data first if the user changed. For worker
 * accounts it obtains a Firebase Messaging token, caches it in private SharedPreferences together
 * with the login it belongs to, and registers it with the backend. Play Services availability is
 * checked on create and on every resume, and a resolution dialog is shown when the user can fix
 * the problem.
 */
package pl.seldatix.cerber.android.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import pl.seldatix.cerber.android.BuildConfig;
import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.encryption.CryptMD5;
import pl.seldatix.cerber.android.json.DataProcessingStatus;
import pl.seldatix.cerber.android.json.RegisterSender;
import pl.seldatix.cerber.android.json.UserPasswordSender;
import pl.seldatix.cerber.android.json.response.JSendResponseData;
import pl.seldatix.cerber.android.json.response.handler.AResponseHandler;
import pl.seldatix.cerber.android.json.response.handler.LoginResponseHandler;
import pl.seldatix.cerber.android.play.GooglePlay;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.login_activity)
public class LoginActivity extends CerberActivity {
	public static final String PROPERTY_REG_ID = "registration_id";
	public static final String PROPERTY_USER_LOGIN = "user_login";
	public static final String LAST_LOGIN_PROPERTY_KEY = "last_login";

	/**
	 * Login read from the database property on create. goToDashboard compares against it to decide
	 * whether local data must be cleared.
	 */
	private String mLastLogin;

	@Override
	protected boolean checkLogin() {
		return false;
	}

	@InjectView(R.id.passwordET)
	EditText passET;
	@InjectView(R.id.policy)
	TextView policy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkPlayServices();
		TextView version = findViewById(R.id.version);
		version.setText(getString(R.string.version, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));

		policy.setMovementMethod(LinkMovementMethod.getInstance());

		// A stored last login prefills the login field and moves focus to the password field. The
		// keyboard is forced visible only when that focus request succeeds.
		mLastLogin = db.databaseHelper.getPropertyValue(LAST_LOGIN_PROPERTY_KEY);
		if (mLastLogin != null) {
			EditText loginET = findViewById(R.id.loginET);
			loginET.setText(mLastLogin);
			if (passET.requestFocus()) {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkPlayServices();
	}

	public void onClickLogin(View view) {
		EditText loginET = findViewById(R.id.loginET);
		// The login is trimmed and lowercased before any comparison or request, while the password
		// is used exactly as typed.
		String login = loginET.getText().toString().trim().toLowerCase();
		String password = passET.getText().toString();
		checkLoginOnServer(login, password);
	}

	private boolean isLoginInDatabase(String login, String pass) {
		return db.databaseHelper.isLoginPassInDatabase(login, pass);
	}

	/**
	 * Reached from a server OK, from an offline match or from the fixed local account. A login
	 * different from the last one clears all local data before the new login is set, so the
	 * previous user's records are not shown.
	 */
	private void goToDashboard(String login) {
		if (!login.equals(mLastLogin)) {
			db.removeAllData();
		}
		getCerberApplication().setLogin(login);
		FirebaseCrashlytics.getInstance().setUserId(login);
		// updateProperty returns false when no row was updated, for example on first login, and
		// the property is then upserted.
		if (!db.databaseHelper.updateProperty(LAST_LOGIN_PROPERTY_KEY, login)) {
			db.databaseHelper.upsertProperty(LAST_LOGIN_PROPERTY_KEY, login);
		}
		// Only worker accounts get a push token. A cached token for this login is sent again;
		// otherwise a new one is fetched asynchronously. The dashboard starts without waiting for
		// either.
		if (getCurrentUser().isWorker()) {
			regId = getRegistrationId(login);
			if (regId.isEmpty()) {
				registerInBackground(login);
			} else {
				sendRegistrationIdToBackend(login, regId);
			}
		}
		startDashboardActivity();
	}

	private LoginResponseHandler createResponseHandler(String login, String password) {
		// Access denied clears the password field. When there is no connection, the MD5 of the
		// typed password is matched against the local database, so credentials already stored on
		// the device still log in offline.
		return new LoginResponseHandler() {
			@Override
			public void onStatusOK() {
				goToDashboard(login);
			}

			@Override
			protected void onAccessDenied(final JSendResponseData data) {
				super.onAccessDenied(data);
				passET.setText("");
			}

			@Override
			protected void onNoConnection() {
				if (isLoginInDatabase(login, CryptMD5.cryptWithMD5(password))) {
					goToDashboard(login);
				} else {
					super.onNoConnection();
				}
			}
		};
	}

	private void checkLoginOnServer(String login, String password) {
		LoginResponseHandler handler = createResponseHandler(login, password);
		// A fixed login and password pair skips the server. GooglePlay.createUser writes a local
		// user, and then the handler's OK path runs directly.
		if ("google-play".equals(login) && "REVIEW_PASSWORD_PLACEHOLDER".equals(password)) {
			GooglePlay.createUser(db.databaseHelper);
			handler.onStatusOK();
			return;
		}
		new UserPasswordSender(this, handler, login, password).run();
	}

	private String regId;

	/**
	 * Returns the cached token only if it was stored for this same login. Otherwise it returns an
	 * empty string, which makes goToDashboard fetch and register a new token.
	 */
	private String getRegistrationId(String login) {
		final SharedPreferences prefs = getGCMPreferences();
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (TextUtils.isEmpty(registrationId)) {
			return "";
		}
		final String registeredLogin = prefs.getString(PROPERTY_USER_LOGIN, "");
		if (TextUtils.isEmpty(registeredLogin) || !registeredLogin.equals(login)) {
			return "";
		}
		return registrationId;
	}

	/**
	 * Request code passed to the Play Services error dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/**
	 * Called only after the backend accepts the token. A failed registration therefore leaves
	 * nothing cached, and the next worker login tries again.
	 */
	private void storeRegistrationId(String login, String regId) {
		final SharedPreferences.Editor editor = getGCMPreferences().edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putString(PROPERTY_USER_LOGIN, login);
		editor.apply();
	}

	private SharedPreferences getGCMPreferences() {
		return getSharedPreferences("LoginActivity",
				Context.MODE_PRIVATE);
	}

	private void registerInBackground(String login) {
		// The callback runs later, possibly after the dashboard has started. Failures are only
		// logged to Crashlytics.
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
			if (task.isSuccessful() && task.getResult() != null) {
				regId = task.getResult();
				sendRegistrationIdToBackend(login, regId);
			} else {
				FirebaseCrashlytics.getInstance().log("Couldn't get Firebase token.");
				if (task.getException() != null) {
					FirebaseCrashlytics.getInstance().recordException(task.getException());
				}
			}
		});
	}

	private void sendRegistrationIdToBackend(final String userLogin, final String regId) {
		new RegisterSender(this, new AResponseHandler<LoginActivity>() {
			@Override
			public void onResponse(DataProcessingStatus status, JSendResponseData data) {
				if (status == DataProcessingStatus.STATUS_OK) {
					storeRegistrationId(userLogin, regId);
					FirebaseCrashlytics.getInstance().log("successful registration: " + status);
				} else {
					FirebaseCrashlytics.getInstance().log("problem with registration: " + status);
				}
			}
		}, regId).run();
	}

	/**
	 * Does nothing when the error is one the user cannot resolve.
	 */
	private void checkPlayServices() {
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable(this);
		if (result != ConnectionResult.SUCCESS) {
			if (googleAPI.isUserResolvableError(result)) {
				googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			}
		}
	}
}
