/*
 * Downloads the intervention requests and keeps the raw reply string per login in the database,
 * not parsed objects. Parsing serves only as a check: a reply that fails to parse, or is null, is
 * stored as an empty string instead.
 */
package pl.seldatix.cerber.android.json;

import android.app.Activity;
import android.util.Log;

import java.util.List;

import pl.seldatix.cerber.android.database.InterventionRequest;
import pl.seldatix.cerber.android.json.response.handler.AResponseHandler;
import pl.seldatix.cerber.android.ui.CerberListActivity;

public class InterventionRequestsGetter extends HttpGetter {

    public InterventionRequestsGetter(Activity activity,
                                      AResponseHandler<? extends CerberListActivity> responseHandler) {
        super(activity, responseHandler);
    }

    @Override
    protected boolean additionalDataProcess(String response) {
        if (response == null) {
            response = "";
        }
        String validResponse = "";
        try {
            //validate JSON
            List<InterventionRequest> interventionRequestsFromGSON = JSONManager.getInterventionRequestsFromGSON(response);
            if (interventionRequestsFromGSON != null) {
                validResponse = response;
            }
        } catch (Exception ignored) {
        }
        // Update comes first; when it reports false, the same value is inserted instead. Only a
        // database exception returns false.
        try {
            if (!db.updateInterventionRequests(getLogin(), validResponse)) {
                db.insertInterventionRequests(getLogin(), validResponse);
            }
            return true;
        } catch (Exception e) {
            Log.w(tag, "Deserializing intervention requests failed." , e);
        }
        return false;
    }

    @Override
    public void run() {
        execute("intervention_requests");
    }
}
