/*
 * Posts regId as the "regId" parameter to the "register" path with an empty body, with the
 * parameters set just before execute; success needs a reply of exactly "ok".
 */
package pl.seldatix.cerber.android.json;

import android.app.Activity;

import com.google.common.collect.ImmutableMap;

import pl.seldatix.cerber.android.json.response.handler.AResponseHandler;

public class RegisterSender extends HttpSender {

    private final String regId;

    public RegisterSender(Activity activity, AResponseHandler responseHandler, String regId) {
        super(activity, responseHandler, false);
        this.regId = regId;
    }

    @Override
    protected boolean additionalDataProcess(String response) {
        return "ok".equals(response);
    }

    @Override
    public void run() {
        setPostParameters(ImmutableMap.of("regId", regId));
        execute("", "register");
    }
}
