/*
 * Base for response callbacks: RestClient sets the activity and later calls onResponse with the
 * outcome and data.
 */
package pl.seldatix.cerber.android.json.response.handler;

import android.app.Activity;

import pl.seldatix.cerber.android.json.DataProcessingStatus;
import pl.seldatix.cerber.android.json.response.JSendResponseData;
import pl.seldatix.cerber.android.ui.HasActive;

/**
 * A must be both an Activity and a HasActive, so subclasses can ask whether the screen is in
 * front.
 */
public abstract class AResponseHandler<A extends Activity & HasActive> {

    protected A activity;

    public void setActivity(A activity) {
        this.activity = activity;
    }

    /**
     * response can be null when no data was parsed. status tells the outcome.
     */
    public abstract void onResponse(DataProcessingStatus status, JSendResponseData response);
}
