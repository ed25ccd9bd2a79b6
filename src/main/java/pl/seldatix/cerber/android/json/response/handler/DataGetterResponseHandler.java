/*
 * Response handler for screens that download data, giving a no-connection alert that offers a
 * yes/no choice. Its notification reopens the dashboard, or a facility screen when a facility id
 * is set.
 */
package pl.seldatix.cerber.android.json.response.handler;

import android.app.Activity;
import android.content.Intent;

import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.customer.ui.FacilityActivity;
import pl.seldatix.cerber.android.ui.DashboardActivity;
import pl.seldatix.cerber.android.ui.HasActive;

public abstract class DataGetterResponseHandler<A extends Activity & HasActive> extends ResponseHandler<A> {

    /**
     * Null means the alert's intent opens the dashboard. Any other value opens FacilityActivity
     * for that facility.
     */
    private final Long facilityId;

    public DataGetterResponseHandler(Long facilityId) {
        this.facilityId = facilityId;
    }

    @Override
    protected Alert createNoConnectionAlert() {
        Alert alert  = Alert.builder()
                .title(activity.getString(R.string.internet_connection_string))
                .dialogMessage(activity.getString(R.string.api_error_string))
                .notificationMessage(activity.getString(R.string.api_error_short_string))
                .positiveButton(new ActionAlertButton(activity.getString(R.string.yes_string)) {
                    @Override
                    public void onClick() {
                        onStatusOK();
                    }
                })
                .negativeButton(new AlertButton(activity.getString(R.string.no_string)))
                .build();
        if (facilityId == null) {
            alert.setIntent(createDashboardActivityIntent());
        } else {
            alert.setIntent(createFacilityActivityIntent());
        }
        return alert;
    }

    private Intent createDashboardActivityIntent() {
        return new Intent(activity, DashboardActivity.class);
    }

    private Intent createFacilityActivityIntent() {
        Intent intent = new Intent(activity, FacilityActivity.class);
        // FacilityActivity reads this extra under the key "facility_id".
        intent.putExtra("facility_id", facilityId);
        return intent;
    }
}
