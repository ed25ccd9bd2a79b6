/*
 * Robolectric tests of taking a photo for a report. The screen first asks for the camera
 * permission. Once it is granted, the screen starts an image capture for a result, with an output
 * URI from the app's file provider that points to an empty file it created under external
 * Pictures. After bytes are written to that file, a RESULT_OK result adds the file's path to the
 * stored report. A cancelled capture instead shows a failure dialog and adds nothing.
 */
package pl.seldatix.cerber.android.report;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.ReportTestBase;
import pl.seldatix.cerber.android.report.ui.ReportActivity;
import pl.seldatix.cerber.android.report.ui.ReportFinishActivity;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportPhotoTest extends ReportTestBase {

    /** The warehouse's thermometer report screen (no tasks there to offer). */
    private ActivityController<ReportActivity> openReport() {
        return startReport(WAREHOUSE, R.id.radio_thermometer, false, ReportActivity.class);
    }

    /**
     * Takes the latest for-result intent and asserts it is an image capture, so a test fails here
     * if the screen started anything else.
     */
    private static Intent cameraIntent(Activity screen) {
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        return camera;
    }

    @Test
    public void cameraAskedAfterThePermissionAndItsPictureJoinsTheReport() throws Exception {
        ReportActivity screen = openReport().get();
        screen.onClickPhoto(null);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // Robolectric only records the permission request, so the test grants it on the shadow
        // application and passes the result to onRequestPermissionsResult itself.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent camera = cameraIntent(screen);
        Uri uri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("pl.seldatix.cerber.android.provider", uri.getAuthority());
        File file = new File(app().getExternalFilesDir("Pictures"), uri.getLastPathSegment());
        // The screen has already created the target file, still empty, before the capture returns.
        assertTrue(file.exists() && file.length() == 0);
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9}); // the camera app
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);

        // The test waits for the saved toast before reading the report's photo list.
        waitFor(() -> "Zdjęcie zostało zapisane.".equals(ShadowToast.getTextOfLatestToast()));
        List<String> photos = report().getPhotos();
        assertEquals(1, photos.size());
        // Canonical paths are compared because the stored path and the one built here may be
        // written differently while naming the same file.
        assertEquals(file.getCanonicalPath(), new File(photos.get(0)).getCanonicalPath());
        // Still four bytes: saving kept the file as it was written.
        assertEquals(4, file.length());
    }

    @Test
    public void cancelledCaptureOnTheFinishScreenIsNotSaved() {
        ActivityController<ReportActivity> controller = openReport();
        ReportActivity screen = controller.get();
        // With every item checked and the screen resumed, Next goes to the finish screen instead
        // of the unchecked-items dialog.
        checkAllItems();
        controller.pause().resume();
        screen.onClickNext(null);
        ReportFinishActivity finish = next(screen, ReportFinishActivity.class);
        // The permission is granted up front here, so onClickPhoto goes straight to the camera
        // with no request.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        finish.onClickPhoto(null);
        shadowOf(finish).receiveResult(cameraIntent(finish), Activity.RESULT_CANCELED, null);
        // The cancelled capture brings up the failure dialog, which is dismissed before the report
        // is checked.
        press(dialog("Nie udało się zapisać zdjęcia."), BUTTON_POSITIVE);
        assertTrue(report().getPhotos().isEmpty());
    }
}
