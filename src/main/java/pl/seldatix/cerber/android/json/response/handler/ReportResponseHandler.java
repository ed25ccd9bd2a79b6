/*
 * Handles the server's answer to a report upload for an activity that is also HasActive. A
 * successful upload shows an alert whose button and notification both lead back to
 * FacilityActivity for the stored facility id. A connection failure offers to send the same report
 * again through ReportSender, passing this handler along. An unprocessable-entity answer lists
 * items with clashing QR codes; the matching items of the report are reset to be scanned again,
 * the report is reopened and saved locally, and an alert describes each clash.
 */
package pl.seldatix.cerber.android.json.response.handler;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import pl.seldatix.cerber.android.CerberApplication;
import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.customer.ui.FacilityActivity;
import pl.seldatix.cerber.android.database.DBAdapter;
import pl.seldatix.cerber.android.database.DataProcessor;
import pl.seldatix.cerber.android.item.domain.Item;
import pl.seldatix.cerber.android.item.domain.ItemState;
import pl.seldatix.cerber.android.item.domain.ItemStatus;
import pl.seldatix.cerber.android.json.ReportSender;
import pl.seldatix.cerber.android.json.response.ItemView;
import pl.seldatix.cerber.android.json.response.JSendResponseData;
import pl.seldatix.cerber.android.report.domain.InventoryStatus;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.ui.HasActive;

/**
 * Uses the inherited `activity` field for strings, alerts and navigation, so every callback runs
 * against that activity.
 */
public class ReportResponseHandler<A extends Activity & HasActive> extends ResponseHandler<A> {

    /**
     * Put as the "facility_id" extra in every intent this handler builds.
     */
    private final Long facilityId;
    /**
     * Report that was uploaded; it is resent on retry and edited and saved locally when duplicates
     * come back.
     */
    private final Report report;

    public ReportResponseHandler(Long facilityId, Report report) {
        this.facilityId = facilityId;
        this.report = report;
    }

    @Override
    public void onStatusOK() {
        showAlert(createStatusOkAlert());
    }

    /**
     * The button and the alert each get their own FacilityActivity intent from a separate
     * createFacilityIntent call.
     */
    private Alert createStatusOkAlert() {
        return Alert.builder()
                .title(activity.getString(R.string.report_sending_string))
                .dialogMessage(activity.getString(R.string.raport_sent_string))
                .notificationMessage(activity.getString(R.string.raport_sent_string))
                .positiveButton(new ActionAlertButton(activity.getString(R.string.ok_string)) {
                    public void onClick() {
                        activity.startActivity(createFacilityIntent());
                    }
                })
                .intent(createFacilityIntent())
                .build();
    }

    /**
     * Replaces the plain no-internet alert with two choices: "again" resends this report at once,
     * and "later" returns to the facility screen.
     */
    @Override
    protected Alert createNoConnectionAlert() {
        return Alert.builder()
                .title(activity.getString(R.string.report_sending_string))
                .dialogMessage(activity.getString(R.string.raport_send_problem_string))
                .notificationMessage(activity.getString(R.string.raport_send_problem_string))
                .positiveButton(new ActionAlertButton(activity.getString(R.string.again_string)) {
                    public void onClick() {
                        sendReport();
                    }
                }).negativeButton(new ActionAlertButton(activity.getString(R.string.later_string)) {
                    public void onClick() {
                        activity.startActivity(createFacilityIntent());
                    }
                })
                .intent(createFacilityIntent())
                .build();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities stacked above an existing FacilityActivity and
     * brings that one forward, instead of stacking a second copy.
     */
    private Intent createFacilityIntent() {
        return new Intent(activity, FacilityActivity.class).
               putExtra("facility_id", facilityId).
               addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * Its intent reopens the current activity with the facility and report ids, so the user lands
     * back on the report to rescan it; message is null when the item list could not be read.
     */
    private Alert createDuplicateQrAlert(String message) {
        return Alert.builder()
                .title(activity.getString(R.string.report_duplicate_qr_code))
                .positiveButton(new AlertButton(activity.getString(R.string.ok_string)))
                .intent(createActivityIntent())
                .dialogMessage(message)
                .notificationMessage(message).build();
    }

    @Override
    protected void onUnprocessableEntity(JSendResponseData responseData) {
        // With no response data, nothing is shown and the report is left unchanged.
        if (responseData == null)
            return;
        List<ItemView> responseItems = null;
        // The "items" entry must be a JSON string holding a list of ItemView; a failing cast or
        // parse is only logged, responseItems stays null, and the alert is then shown without a
        // message and without touching the report.
        try {
            Type listType = new TypeToken<List<ItemView>>() {
            }.getType();
            responseItems = new Gson().fromJson((String) responseData.getData().get("items"), listType);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        String message = null;
        if (responseItems != null) {
            DBAdapter dbAdapter = new DBAdapter((CerberApplication) activity.getApplication());
            // Reopens the report: IN_PROGRESS with no end time marks it as unfinished again.
            report.setStatus(InventoryStatus.IN_PROGRESS);
            report.setEndTime(null);
            StringBuilder messageBuilder = new StringBuilder();
            for (ItemView itemView : responseItems) {
                // Server items whose QR code is not in this report are skipped and add no text.
                ItemStatus status = report.itemByQRCode(itemView.getQRCode());
                if(status == null)
                    continue;
                Item item = status.getItem();
                messageBuilder.append(DataProcessor.getItemName(activity, item));
                // A local number is printed only when positive, e.g. 3 gives " nr 3" and 0 gives
                // nothing; the server's number is boxed, so it is also checked for null.
                if (item.getLocalNumber() > 0)
                    messageBuilder.append(" nr ").append(item.getLocalNumber());
                // Each entry uses "\n\r" line breaks and ends with two of them, so entries are
                // separated by a blank line.
                messageBuilder.append("\n\r ma taki sam kod jak urządzenie:\n\r");
                messageBuilder.append(itemView.getType());
                if (itemView.getLocalNumber() != null && itemView.getLocalNumber() > 0)
                    messageBuilder.append(" nr ").append(itemView.getLocalNumber());
                messageBuilder.append("\n\r");
                messageBuilder.append(itemView.getFacility());
                messageBuilder.append("\n\r\n\r");
                // Back to TO_DO with no scan time, so this item must be scanned again before the
                // report can be finished.
                status.setState(ItemState.TO_DO);
                status.setScanTime(null);
            }
            message = messageBuilder.toString();
            // Saved once after the loop, even when no item matched; the message is then an empty
            // string and only the status and end time change.
            dbAdapter.updateReport(report.getLocalId(), report);
        }
        showAlert(createDuplicateQrAlert(message));
    }

    /**
     * Reopens the same activity class; "report_id" is added only when a report is present.
     */
    private Intent createActivityIntent() {
        Intent intent = new Intent(activity, activity.getClass());
        intent.putExtra("facility_id", facilityId);
        if(report != null)
            intent.putExtra("report_id", report.getLocalId());
        return intent;
    }

    /**
     * Builds a new ReportSender for the same report with this handler and runs it right away.
     */
    private void sendReport(){
        new ReportSender(activity, this, report).run();
    }
}
