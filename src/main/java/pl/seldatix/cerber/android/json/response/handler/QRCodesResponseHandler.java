/*
 * Response handler for the QR code download. It reports success or a download problem with an
 * OK-only alert whose notification opens the dashboard.
 */
package pl.seldatix.cerber.android.json.response.handler;

import android.app.Activity;
import android.content.Intent;

import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.json.response.JSendResponseData;
import pl.seldatix.cerber.android.ui.DashboardActivity;
import pl.seldatix.cerber.android.ui.HasActive;

public class QRCodesResponseHandler<A extends Activity & HasActive> extends ResponseHandler<A> {

    @Override
    public void onStatusOK() {
        showAlert(createStatusOkAlert());
    }

    @Override
    protected void onAccessDenied(JSendResponseData data) {

    }

    private Alert createStatusOkAlert() {
        return Alert.builder()
                .title(activity.getString(R.string.internet_connection_string))
                .dialogMessage(activity.getString(R.string.qr_codes_downloaded))
                .notificationMessage(activity.getString(R.string.qr_codes_downloaded))
                .positiveButton(new AlertButton(activity.getString(R.string.ok_string)))
                .intent(createDashboardIntent())
                .build();
    }

    @Override
    protected Alert createNoConnectionAlert() {
        return Alert.builder()
                .title(activity.getString(R.string.internet_connection_string))
                .dialogMessage(activity.getString(R.string.qr_codes_download_problem))
                .notificationMessage(activity.getString(R.string.qr_codes_download_problem))
                .positiveButton(new AlertButton(activity.getString(R.string.ok_string)))
                .intent(createDashboardIntent())
                .build();
    }

    private Intent createDashboardIntent() {
        return new Intent(activity, DashboardActivity.class);
    }
}
