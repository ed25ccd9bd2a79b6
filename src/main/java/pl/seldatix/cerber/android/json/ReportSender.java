/*
 * Uploads a report: first its JSON, then each photo in turn, updating the stored report as the
 * server accepts parts. run trims the integer attributes, serializes the report and hands execute
 * to requestPermissionAndRun. doInBackground then posts photos one by one while the previous step
 * succeeded. additionalDataProcess treats "ok" or a parsable ReportInfo as success and stores any
 * ReportInfo. While photos are being sent, it deletes each accepted photo file and marks the
 * report SENT when none remain.
 */
package pl.seldatix.cerber.android.json;

import android.Manifest;
import android.app.Activity;

import com.google.common.collect.Lists;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.Collections;

import pl.seldatix.cerber.android.database.ReportInfo;
import pl.seldatix.cerber.android.json.response.handler.AResponseHandler;
import pl.seldatix.cerber.android.report.domain.InventoryStatus;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.report.domain.ReportAttributeInteger;
import pl.seldatix.cerber.android.service.PermissionService;

import roboguice.RoboGuice;

import static com.google.common.base.Preconditions.checkState;
import static com.google.common.collect.Iterables.filter;
import static com.google.common.collect.Iterables.transform;

public class ReportSender extends HttpSender {

    private final Report report;
    private final PermissionService permissionService;
    /**
     * True while the reply being processed is for the JSON of a report that has photos; such a
     * reply updates nothing else, since the report becomes SENT only after its last photo.
     */
    private boolean sendingJSON = true;

    public ReportSender(Activity activity, AResponseHandler responseHandler, Report report) {
        super(activity, responseHandler);
        permissionService = RoboGuice.getInjector(activity).getInstance(PermissionService.class);
        this.report = report;
    }

    @Override
    protected boolean additionalDataProcess(String response) {
        ReportInfo reportInfo = null;
        try {
            reportInfo = JSONManager.getReportInfo(response);
        } catch (Exception ignored) {
        }
        if ("ok".equals(response) || reportInfo != null) {
            if (reportInfo != null) {
                db.upsertReportInfos(Collections.singletonList(reportInfo));
            }
            if (sendingJSON) {
                return true;
            }
            try {
                // With two photos, the first photo reply deletes photo one and saves the report
                // with one photo left, still unsent; the second deletes the last and marks it
                // SENT.
                if (report.hasPhotos()) {
                    deleteSentPhotoFile();
                }
                if (!report.hasPhotos()) {
                    report.setStatus(InventoryStatus.SENT);
                }
                db.updateReport(report.getLocalId(), report);
                return true;
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return false;
    }

    private void deleteSentPhotoFile() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Removes index 0, the photo doInBackground just posted, so the next loop pass sends the
        // following one.
        String removedPhoto = report.getPhotos().remove(0);
        crashlytics.setCustomKey("reportUuid", report.getUuid());
        crashlytics.setCustomKey("removedPhoto", removedPhoto);
        crashlytics.log("Removing sent report photo.");
        try {
            boolean deleted = new File(removedPhoto).delete();
            checkState(deleted);
        } catch (Exception e) {
            crashlytics.recordException(e);
        }
    }

    @Override
    public void run() {
        FirebaseCrashlytics.getInstance().log("sending report with id: " + report.getLocalId() + " and uuid: " + report.getUuid() + " and images: " + report.getPhotos());
        // Keeps only attributes with a non-null value above 0, e.g. values null, 0 and 3 leave
        // just the 3.
        report.setIntAttrs(Lists.newArrayList(transform(filter(db.getReportWrapper(report.getLocalId()).getIntAttrs(),
                attr -> attr.getValue() != null && attr.getValue() > 0),
                attr -> new ReportAttributeInteger(null, null, attr.getName(), attr.getValue()))));
        sendingJSON = report.hasPhotos();
        final String reportJSON = JSONManager.convertReportToGSONForServer(report);
        permissionService.requestPermissionAndRun(Manifest.permission.WRITE_EXTERNAL_STORAGE, () -> execute(reportJSON, "report?photo=" + report.hasPhotos()));
    }

    @Override
    protected String doInBackground(String... strings) {
        String response = super.doInBackground(strings);
        while (status == DataProcessingStatus.STATUS_OK && report.hasPhotos()) {
            // Preset to CONNECTION_ERROR so the loop goes on only if the photo upload sets status
            // back to STATUS_OK.
            status = DataProcessingStatus.CONNECTION_ERROR;
            sendingJSON = false;
            response = postJpegData(report.getPhotos().get(0), "report/photo?photo=true&uuid=" + report.getUuid());
        }
        return response;
    }
}
