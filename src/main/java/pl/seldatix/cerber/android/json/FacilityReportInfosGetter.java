/*
 * Fetches report summaries for one facility, either all of them or only those since the newest one
 * already stored, and upserts them into the local database. run reads the database to build the
 * path before execute is called. additionalDataProcess stores the reply and reports failures to
 * Crashlytics.
 */
package pl.seldatix.cerber.android.json;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import pl.seldatix.cerber.android.database.ReportInfo;
import pl.seldatix.cerber.android.json.response.handler.ResponseHandler;

public class FacilityReportInfosGetter extends HttpGetter {

    private final long facilityId;
    private final boolean onlyNewest;

    public FacilityReportInfosGetter(Activity activity,
                                     ResponseHandler<?> responseHandler,
                                     long facilityId, boolean onlyNewest) {
        super(activity, responseHandler);
        this.facilityId = facilityId;
        this.onlyNewest = onlyNewest;
    }

    @Override
    protected boolean additionalDataProcess(String response) {
        try {
            final List<ReportInfo> reports = JSONManager.getReportInfos(response);
            db.upsertReportInfos(reports);
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    @Override
    public void run() {
        String url = "facilities/" + facilityId + "/report-infos";
        // With onlyNewest and a stored report dated D, facility 3 requests
        // "facilities/3/report-infos?since=D"; without a stored report the full list is requested.
        if (onlyNewest) {
            ReportInfo lastFacilityReportInfo = db.getLastFacilityReportInfo(facilityId);
            if (lastFacilityReportInfo != null) {
                url += "?since=" + lastFacilityReportInfo.getDate();
            }
        }
        execute(url);
    }
}
