/*
 * Fetches one facility's items and replaces that facility's stored items with them, removeItems
 * then insertItems, both keyed by facilityId. Parse and database errors are reported to
 * Crashlytics and return false.
 */
package pl.seldatix.cerber.android.json;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import pl.seldatix.cerber.android.item.domain.Item;
import pl.seldatix.cerber.android.json.response.handler.AResponseHandler;

public class FacilityItemsGetter extends HttpGetter {

    private final long facilityId;

    public FacilityItemsGetter(Activity activity, AResponseHandler responseHandler,
                               Long facilityId) {
        super(activity, responseHandler);
        // The Long parameter is unboxed here, so passing null throws NullPointerException.
        this.facilityId = facilityId;
    }

    @Override
    protected boolean additionalDataProcess(String response) {
        try {
            List<Item> items = JSONManager.getFacilityItems(response);
            // An empty body parses to null: the stored items stay and the reply counts as failed.
            if (items == null) {
                return false;
            }
            db.removeItems(facilityId);
            db.insertItems(items, facilityId);
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    @Override
    public void run() {
        // For facility 7 this requests "facilities/7/items".
        execute("facilities/" + facilityId + "/items");
    }
}
