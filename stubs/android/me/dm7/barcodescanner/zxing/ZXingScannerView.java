// Stand-in for me.dm7.barcodescanner:zxing's ZXingScannerView: a plain stand-in; there is no camera here.
// It keeps the settings and the result handler; a scan is handed over with deliverResult(Result), which
// reaches the handler only while the camera is started and the code's format is one of the set formats.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

public class ZXingScannerView extends View {
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private List<BarcodeFormat> mFormats;
    private boolean mFlash;
    private boolean mCameraOn;
    private ResultHandler mResultHandler;

    public ZXingScannerView(Context context) {
        super(context);
    }

    public void setFormats(List<BarcodeFormat> formats) {
        mFormats = formats == null ? null : new ArrayList<>(formats);
    }

    public void setFlash(boolean flag) {
        mFlash = flag;
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    public void startCamera() {
        mCameraOn = true;
    }

    public void stopCamera() {
        mCameraOn = false;
        mFlash = false;
    }

    /**
     * Hands a scanned code to the registered handler, as a decoded camera frame would. Like the library,
     * the handler is then cleared (one result per registration). Returns whether the handler got it.
     */
    public boolean deliverResult(Result rawResult) {
        if (!mCameraOn || mResultHandler == null
                || (mFormats != null && !mFormats.contains(rawResult.getBarcodeFormat()))) {
            return false;
        }
        ResultHandler handler = mResultHandler;
        mResultHandler = null;
        handler.handleResult(rawResult);
        return true;
    }
}
