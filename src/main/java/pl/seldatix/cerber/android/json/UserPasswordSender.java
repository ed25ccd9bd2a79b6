/*
 * Logs a user in by posting login and password to the authenticate endpoint. On reply it parses a
 * User, stores the MD5 of the entered password on it and upserts the user in the local database.
 * run() must set the POST parameters before execute(), since those parameters make up the request.
 */
package pl.seldatix.cerber.android.json;

import android.app.Activity;

import com.google.common.collect.ImmutableMap;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import pl.seldatix.cerber.android.domain.User;
import pl.seldatix.cerber.android.encryption.CryptMD5;
import pl.seldatix.cerber.android.json.response.handler.AResponseHandler;

public class UserPasswordSender extends HttpSender {

	private final String login;
	private final String password;
	
	public UserPasswordSender(Activity context, AResponseHandler responseHandler, String login, String password) {
		super(context, responseHandler);
		this.login = login;
		this.password = password;
	}

	@Override
	protected boolean additionalDataProcess(String data) {
		try {
			User user = JSONManager.getUser(data);
			if (user != null) {
	            // The password is stored as an MD5 value built from the plain text this sender was
	            // given, not from anything in the response.
	            user.setPassword(CryptMD5.cryptWithMD5(this.password));
	            this.db.databaseHelper.upsertUser(user);
		        return true;
			}
		} catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
		}
		return false;
	}

	@Override
	public void run() {
		// ImmutableMap.of throws on null values, so a null login or password fails here before the
		// request starts.
		setPostParameters(ImmutableMap.of("login", login, "password", password));
		execute("", "authenticate");
	}
}
