/*
 * Takes a photo and attaches it to the report held by the hosting activity, with one instance per
 * context. requestPhoto asks for storage and then camera permission, creates an empty timestamped
 * JPEG in the app's external pictures folder, and hands its FileProvider URI to a camera app. The
 * file is kept in currentPhotoPath, which survives activity recreation through saved instance
 * state. On a successful result, a background thread waits up to five seconds for the file to hold
 * data. Then, on the UI thread, it adds the path to the report, saves the report and hands it back
 * to the holder.
 */
package pl.seldatix.cerber.android.report;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.common.base.Preconditions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.inject.Inject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pl.seldatix.cerber.android.CerberApplication;
import pl.seldatix.cerber.android.HasReport;
import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.database.DBAdapter;
import pl.seldatix.cerber.android.json.response.handler.Alert;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.service.PermissionService;

import roboguice.RoboGuice;
import roboguice.activity.event.OnActivityResultEvent;
import roboguice.activity.event.OnSaveInstanceStateEvent;
import roboguice.context.event.OnCreateEvent;
import roboguice.event.EventManager;
import roboguice.inject.ContextSingleton;

@ContextSingleton
public class ReportPhotoService {

    public static final String CURRENT_PHOTO_PATH_KEY = "currentPhotoPath";
    /**
     * Only results with this request code are handled; results for other request codes are
     * ignored.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 546;
    private final Activity activity;
    private final HasReport reportHolder;
    private final DBAdapter db;
    private final PermissionService permissionService;
    /**
     * Shared by the capture request, saved state and the worker thread; it is null until a file
     * has been created.
     */
    private File currentPhotoPath;

    @Inject
    public ReportPhotoService(Context context) {
        // The context must be an Activity that also implements HasReport, or these casts throw
        // ClassCastException.
        activity = (Activity) context;
        reportHolder = (HasReport) context;
        db = ((CerberApplication) this.activity.getApplication()).getDbAdapter();
        permissionService = RoboGuice.getInjector(this.activity).getInstance(PermissionService.class);
        EventManager eventManager = RoboGuice.getInjector(this.activity).getInstance(EventManager.class);
        // Activity results, state saving and creation reach this service only through these
        // observers; the lambdas cast each event to its expected type.
        eventManager.registerObserver(OnActivityResultEvent.class,
                (e) -> onActivityResult((OnActivityResultEvent) e));
        eventManager.registerObserver(OnSaveInstanceStateEvent.class,
                (e) -> onSaveInstanceState((OnSaveInstanceStateEvent) e));
        eventManager.registerObserver(OnCreateEvent.class,
                (e) -> onCreate((OnCreateEvent<Context>) e));
    }

    private void onCreate(OnCreateEvent<Context> e) {
        // Restores the target file after the activity is recreated, so a returning camera result
        // still finds the file it wrote to.
        if (e.getSavedInstanceState() != null) {
            currentPhotoPath = (File) e.getSavedInstanceState().getSerializable(CURRENT_PHOTO_PATH_KEY);
        }
    }

    private void onSaveInstanceState(OnSaveInstanceStateEvent event) {
        event.getSavedInstanceState().putSerializable(CURRENT_PHOTO_PATH_KEY, currentPhotoPath);
    }

    public void requestPhoto() {
        try {
            // The camera request is nested in the storage callback, so the two permissions are
            // asked in that order and capture starts from the inner callback; exceptions thrown
            // here are shown and logged.
            permissionService.requestPermissionAndRun(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    () -> permissionService.requestPermissionAndRun(
                            Manifest.permission.CAMERA,
                            ReportPhotoService.this::requestPhotoWithPermission));
        } catch (Exception e) {
            Alert.show(activity, "Wystąpił błąd: " + e.getLocalizedMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void requestPhotoWithPermission() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Cleared first, so a failure while creating the file does not leave the path of an
        // earlier photo.
        currentPhotoPath = null;
        try {
            currentPhotoPath = createImageFile();
            Uri photoURI = FileProvider.getUriForFile(
                    activity,
                    activity.getApplicationContext().getPackageName() + ".provider",
                    currentPhotoPath);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            activity.startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        } catch (IOException e) {
            Alert.show(activity, e.getLocalizedMessage());
        } catch (ActivityNotFoundException e) {
            Alert.show(activity, "Brak aplikacji do robienia zdjęć!");
        }
    }

    private File createImageFile() throws IOException {
        // Produces names like "report_<yyyyMMdd_HHmmss_SSSS>.jpg", where SSSS is the milliseconds
        // padded to four digits.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSSS", Locale.getDefault()).format(new Date());
        String imageFileName = "report_" + timeStamp;
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = new File(storageDir,
                imageFileName +
                        ".jpg");
        // createNewFile returns false when the file already exists, and checkArgument then throws
        // IllegalArgumentException, which the IOException handler in requestPhotoWithPermission
        // does not catch.
        Preconditions.checkArgument(image.createNewFile());
        return image;
    }

    private void onActivityResult(OnActivityResultEvent event) {
        // Any other result, including a cancel, shows the not-saved dialog.
        if (event.getRequestCode() == REQUEST_IMAGE_CAPTURE) {
            if (event.getResultCode() == Activity.RESULT_OK) {
                processPictureSaving();
            } else {
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.report_photo_not_saved)
                        .setPositiveButton(R.string.ok_string, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .create()
                        .show();
            }
        }
    }

    private void processPictureSaving() {
        // Taken before the thread starts, so the 5000 ms window counts from the moment the result
        // arrived.
        long startTime = System.currentTimeMillis();
        new Thread() {
            @Override
            public void run() {
                try {
                    // Wait up to 5 seconds for the camera app to finish writing the photo file
                    while (isNullOrEmpty(currentPhotoPath) && ((System.currentTimeMillis() - startTime) < 5000)) {
                        // Polls every 10 ms, so the loop runs at most about 500 times.
                        sleep(10);
                    }
                    // The dialog, database update, holder update and toast all run on the UI
                    // thread.
                    activity.runOnUiThread(() -> {
                        if (isNullOrEmpty(currentPhotoPath)) {
                            FirebaseCrashlytics.getInstance().log("Current photo path file not exist: " + currentPhotoPath);
                            new AlertDialog.Builder(activity)
                                    .setMessage(R.string.report_photo_not_saved)
                                    .setPositiveButton(R.string.ok_string, null)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .create()
                                    .show();
                            return;
                        }
                        FirebaseCrashlytics.getInstance().setCustomKey(CURRENT_PHOTO_PATH_KEY, currentPhotoPath.toString());
                        // The report is fetched from the holder at this point, then saved and set
                        // back, so the holder and database both carry the new photo.
                        Report report = reportHolder.fetchReport();
                        FirebaseCrashlytics.getInstance().log("report_id: " + report.getLocalId() + " fetched report: " + report);
                        report.addPhoto(currentPhotoPath.getAbsolutePath());
                        db.updateReport(report.getLocalId(), report);
                        reportHolder.setReport(report);
                        Toast.makeText(activity, R.string.report_photo_saved, Toast.LENGTH_SHORT).show();
                    });
                } catch (Throwable er) {
                    // Rethrown unchecked, so any failure ends this worker thread as an uncaught
                    // exception.
                    throw sneakyThrow(er);
                }
            }

            // Rethrows a checked exception without declaring it
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }.start();

    }

    /**
     * A freshly created file has length 0, so the check passes only once the camera app has
     * written bytes to it.
     */
    private boolean isNullOrEmpty(File file) {
        return file == null || !file.exists() || file.length() <= 0;
    }
}
