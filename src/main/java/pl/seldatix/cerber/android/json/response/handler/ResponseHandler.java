/*
 * Base class for server-response handlers: onResponse sends each DataProcessingStatus to exactly
 * one hook, and subclasses supply onStatusOK and override the others as needed. Access denied
 * opens the login screen. Connection errors and additional-process errors share the no-connection
 * alert. Unprocessable entity throws unless a subclass overrides it, and any other status throws
 * IllegalStateException. Alerts are shown on the inherited activity through showAlert.
 */
package pl.seldatix.cerber.android.json.response.handler;

import android.app.Activity;
import android.content.Intent;

import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.json.DataProcessingStatus;
import pl.seldatix.cerber.android.json.response.JSendResponseData;
import pl.seldatix.cerber.android.ui.HasActive;
import pl.seldatix.cerber.android.ui.LoginActivity;

public abstract class ResponseHandler<A extends Activity & HasActive> extends AResponseHandler<A> {

    @Override
    public void onResponse(DataProcessingStatus status, JSendResponseData responseData) {
        // ADDITIONAL_PROCESS_ERROR falls through to CONNECTION_ERROR, so both show the
        // no-connection alert.
        switch (status) {
            case ACCESS_DENIED:
                onAccessDenied(responseData);
                break;
            case ADDITIONAL_PROCESS_ERROR:
            case CONNECTION_ERROR:
                onNoConnection();
                break;
            case UNPROCESSABLE_ENTITY:
                onUnprocessableEntity(responseData);
                break;
            case STATUS_OK:
                onStatusOK();
                break;
            default:
                throw new IllegalStateException("Processor does not process " + status + " status.");
        }
    }

    /**
     * Default for handlers that do not expect this status: it throws with the server's message, so
     * responseData must be non-null here.
     */
    protected void onUnprocessableEntity(JSendResponseData responseData) {
        throw new UnsupportedOperationException(responseData.getMessage());
    }

    /**
     * Ignores the response data and always goes to the login screen.
     */
    protected void onAccessDenied(JSendResponseData responseData) {
        activity.startActivity(createLoginActivityIntent());
    }

    protected void onNoConnection() {
        showAlert(createNoConnectionAlert());
    }

    /**
     * Default alert with only an OK button and no intent; subclasses override it to add their own
     * retry actions.
     */
    protected Alert createNoConnectionAlert() {
        return Alert.builder()
                .title(activity.getString(R.string.internet_connection_string))
                .dialogMessage(activity.getString(R.string.no_internet_msg))
                .notificationMessage(activity.getString(R.string.no_internet_msg))
                .positiveButton(new AlertButton(activity.getString(R.string.ok_string)))
                .build();
    }

    public abstract void onStatusOK();

    protected void showAlert(Alert alert) {
        alert.show(activity);
    }

    /**
     * NEW_TASK together with CLEAR_TOP starts login in a task and clears any activities above an
     * existing login screen.
     */
    protected Intent createLoginActivityIntent() {
        return new Intent(activity, LoginActivity.class).
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

}
