/*
 * Requests the site-plans resource of one facility through HttpGetter and passes the response
 * body, parsed as a boolean, to the supplied callback. run() starts the request, and
 * additionalDataProcess receives its text result.
 */
package pl.seldatix.cerber.android.api;

import android.app.Activity;

import pl.seldatix.cerber.android.json.HttpGetter;
import pl.seldatix.cerber.android.json.response.handler.AResponseHandler;

public class FacilitySitePlansGetter extends HttpGetter {
    private final Callback<Boolean> callback;
    private final long facilityId;
    public FacilitySitePlansGetter(Activity context, AResponseHandler responseHandler, Callback<Boolean> callback,Long facilityId) {
        super(context, responseHandler);
        this.callback = callback;
        // Unboxes the Long argument into the primitive field, so a null facilityId throws
        // NullPointerException here.
        this.facilityId = facilityId;
    }

    @Override
    protected boolean additionalDataProcess(String result) {
        // Boolean.parseBoolean yields true only for "true" in any letter case; any other text,
        // including null, reaches the callback as false.
        callback.on(Boolean.parseBoolean(result));
        return true;
    }

    @Override
    public void run() {
        execute("facilities/" + facilityId + "/site-plans");
    }
}
