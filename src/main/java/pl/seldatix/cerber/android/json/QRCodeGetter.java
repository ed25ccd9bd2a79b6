/*
 * Fetches all QR codes and replaces the whole stored set with them, removing the old codes before
 * inserting the new. Errors are logged, sent to Crashlytics and return false.
 */
package pl.seldatix.cerber.android.json;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import pl.seldatix.cerber.android.item.domain.QRCode;
import pl.seldatix.cerber.android.json.response.handler.AResponseHandler;

public class QRCodeGetter extends HttpGetter {

    public QRCodeGetter(Activity activity, AResponseHandler responseHandler) {
        super(activity, responseHandler);
    }

    @Override
    protected boolean additionalDataProcess(String response) {
        try {
            List<QRCode> qrCodes = JSONManager.getQRCodesFromGSON(response);
            // A null parse, as for an empty body, keeps the stored codes and still returns true.
            if (qrCodes != null) {
                db.removeQRCodes();
                db.insertQRCodes(qrCodes);
            }
            return true;
        } catch (Exception e) {
            Log.e(tag, "Problem when processing additional data", e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    @Override
    public void run() {
        execute("qrcodes");
    }
}
