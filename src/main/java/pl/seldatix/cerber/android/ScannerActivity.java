package pl.seldatix.cerber.android;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.inject.Inject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import pl.seldatix.cerber.android.beep.BeepManager;
import pl.seldatix.cerber.android.service.PermissionService;
import pl.seldatix.cerber.android.ui.CerberActivity;

import roboguice.inject.InjectExtra;

/**
 * Opens the scanner and reads a QR code, returning it as the activity result.
 */
public class ScannerActivity extends CerberActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;

    /**
     * Only QR codes are decoded; other barcode formats are ignored.
     */
    private static final List<BarcodeFormat> FORMATS = new ArrayList<>();
    static {
        FORMATS.add(BarcodeFormat.QR_CODE);
    }

    @InjectExtra(value = "ITEM_ID", optional = true)
    Integer itemId;

    private BeepManager beepManager;

    @Inject
    PermissionService permissionService;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        beepManager = new BeepManager(this);
        Window window = this.getWindow();
        // Keeps the display awake while the camera is aiming.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The scanner view is created only after camera permission is granted. Until then
        // mScannerView is null, which is why onResume and onPause check it.
        permissionService.requestPermissionAndRun(Manifest.permission.CAMERA, this::initScanner);
    }

    private void initScanner() {
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        mScannerView.setFormats(FORMATS);
        mScannerView.setFlash(false);
        setContentView(mScannerView);                // Set the scanner view as the content view
    }

    @Override
    public void onResume() {
        FirebaseCrashlytics.getInstance().log("onResume");
        super.onResume();
        if (mScannerView != null) {
            mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
            mScannerView.startCamera();          // Start camera on resume
        }
        // Beep settings are re-read on every resume, so changed preferences apply without
        // restarting.
        beepManager.updatePrefs();
    }

    @Override
    public void onPause() {
        FirebaseCrashlytics.getInstance().log("onPause");
        super.onPause();
        if (mScannerView != null) {
            mScannerView.stopCamera();           // Stop camera on pause
            // A pause once the scanner is open closes it, without a result, so the caller gets
            // RESULT_CANCELED. The camera permission dialog pauses the screen before that.
            finish();
        }
    }

    @Override
    public void handleResult(Result rawResult) {
        beepManager.playBeepSoundAndVibrate();

        Intent i = new Intent();
        // The code is returned as text, together with the format name.
        i.putExtra("qr_code", rawResult.getText());
        i.putExtra("qr_type", rawResult.getBarcodeFormat().name());
        // ITEM_ID is echoed back only when the caller supplied one, so the caller can tell which
        // item the scan was for.
        if (itemId != null) {
            i.putExtra("ITEM_ID", itemId);
        }
       setResult(RESULT_OK, i);
       finish();
    }

}
