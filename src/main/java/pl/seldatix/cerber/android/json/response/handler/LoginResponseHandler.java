/*
 * Response handler for the login screen: an access-denied or no-connection alert sends the user
 * back to the login activity.
 */
package pl.seldatix.cerber.android.json.response.handler;

import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.json.response.JSendResponseData;
import pl.seldatix.cerber.android.ui.LoginActivity;

public abstract class LoginResponseHandler extends ResponseHandler<LoginActivity> {

    @Override
    protected void onAccessDenied(JSendResponseData data) {
        showAlert(Alert.builder()
                .title(activity.getString(R.string.login_error_string))
                .dialogMessage(activity.getString(R.string.permission_denied_msg))
                .notificationMessage(activity.getString(R.string.permission_denied_msg))
                .positiveButton(new AlertButton(activity.getString(R.string.ok_string)))
                .intent(createLoginActivityIntent())
                .build());
    }

    @Override
    protected Alert createNoConnectionAlert() {
        Alert alert  = super.createNoConnectionAlert();
        alert.setIntent(createLoginActivityIntent());
        return alert;
    }
}
