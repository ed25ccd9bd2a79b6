/*
 * Fetches the latest item statuses of one facility and upserts them into the local database.
 * Unlike the items getter, nothing is removed before storing. Parse or database errors are sent to
 * Crashlytics and turn into a false result.
 */
package pl.seldatix.cerber.android.json;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import pl.seldatix.cerber.android.item.domain.ItemStatusInfo;
import pl.seldatix.cerber.android.json.response.handler.AResponseHandler;

public class FacilityItemStatusInfosGetter extends HttpGetter {

    private final long facilityId;

    public FacilityItemStatusInfosGetter(Activity activity,
                                         AResponseHandler<?> responseHandler, long facilityId) {
        super(activity, responseHandler);
        this.facilityId = facilityId;
    }

    @Override
    protected boolean additionalDataProcess(String response) {
        try {
            final List<ItemStatusInfo> items = JSONManager.getItemStatusInfos(response);
            db.upsertItemStatusInfos(items);
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    @Override
    public void run() {
        // For facility 7 the path is "facilities/7/items-statuses".
        execute("facilities/" + facilityId + "/items-statuses");
    }
}
