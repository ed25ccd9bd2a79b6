/*
 * Robolectric tests of finishing a report on its finish screen. Finish asks whether to complete
 * the facility's tasks (when it has any), then shows a summary asking whether to end the report. A
 * yes there completes the tasks, stores the report and sends it with its final remarks, GPS scans
 * and photos. The dialog that follows leads back to the facility screen. openFinish builds a
 * bakery thermometer report with nothing to check and the given photo files, then presses Next.
 * fix and photo make the GPS locations and picture files the tests feed in.
 */
package pl.seldatix.cerber.android.report.ui;

import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.EditText;

import com.google.common.collect.Sets;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.ReportTestBase;
import pl.seldatix.cerber.android.customer.ui.FacilityActivity;
import pl.seldatix.cerber.android.database.GpsScan;
import pl.seldatix.cerber.android.database.ReportInfo;
import pl.seldatix.cerber.android.domain.Task;
import pl.seldatix.cerber.android.domain.TaskStatus;
import pl.seldatix.cerber.android.item.domain.ItemState;
import pl.seldatix.cerber.android.report.domain.InventoryStatus;
import pl.seldatix.cerber.android.report.domain.Report;
import server.CompanyServer;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FinishReportTest extends ReportTestBase {
    /**
     * Title texts, plus the start of one message, of the dialogs in the finish flow, used to find
     * those dialogs by their text.
     */
    private static final String TASKS = "Zadania dla obiektu", SUMMARY = "Czy zakończyć raport?",
            NO_PHOTOS = "Raport nie zawiera zdjęć.";

    /** Thermometer report of the bakery (it has no thermometers, so nothing to check): Next goes to the finish. */
    private ReportFinishActivity openFinish(File... photos) {
        ReportActivity report = startReport(BAKERY, R.id.radio_thermometer, false, ReportActivity.class).get();
        skipTaskOffer();
        Report withPhotos = report(); // photos join the report as ReportPhotoService adds them
        for (File photo : photos) {
            withPhotos.addPhoto(photo.getAbsolutePath());
        }
        // The stored report is overwritten with the copy that holds the photo paths, so the finish
        // screen sees them after Next.
        db().updateReport(reportId, withPhotos);
        report.onClickNext(null);
        return next(report, ReportFinishActivity.class);
    }

    /**
     * True only for a completed bakery task with this id whose worker is WORKER; an id not found
     * gives false.
     */
    private boolean taskCompleted(long id) {
        for (Task task : db().findTasks(BAKERY, Sets.newHashSet(TaskStatus.COMPLETED))) {
            if (task.getId() == id && WORKER.equals(task.getWorker())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void finishCompletesTasksStoresScansAndSendsTheReportWithItsPhotos() throws Exception {
        File[] photos = {photo("a.jpg"), photo("b.jpg")};
        ReportFinishActivity finish = openFinish(photos);
        long start = report().getStartTime();
        // One scan is stored a minute before the start and a live fix arrives now. Waiting until
        // exactly one scan lies in [start, Long.MAX_VALUE] makes sure the live fix is stored
        // before finishing.
        db().insertGPSScan(new GpsScan(fix(start - 60000)));
        shadowOf(locationManager()).simulateLocation(fix(System.currentTimeMillis()));
        waitFor(() -> db().getGPSScan(start, Long.MAX_VALUE).size() == 1);
        ((EditText) finish.findViewById(R.id.finalRemarksET)).setText("Bez zastrzeżeń");

        finish.onClickFinish(null);
        press(dialog(TASKS), BUTTON_POSITIVE);
        String summary = String.valueOf(shadowOf(dialog(SUMMARY)).getMessage());
        assertTrue(taskCompleted(2));
        assertFalse(summary, summary.contains(NO_PHOTOS));
        // (?s) lets .* span lines. The summary has to hold a working time made of digits, a colon
        // and two digits, for example "Czas pracy: 0:01".
        assertTrue(summary, summary.matches("(?s).*Czas pracy: \\d+:\\d\\d.*"));
        press(dialog(SUMMARY), BUTTON_POSITIVE);
        dialog("Raport został wysłany.");

        CompanyServer.StoredReport sent = server.reports().values().iterator().next();
        assertEquals("Bez zastrzeżeń", sent.json.get("finalRemarks").getAsString());
        // Only the scan inside the report's time was sent; the one from before the start was left
        // out.
        assertEquals(1, sent.json.getAsJsonArray("gpsScans").size());
        assertEquals(2, sent.photos.size());
        // After sending, both photo files are gone and the stored report lists no photos.
        assertFalse(photos[0].exists() || photos[1].exists());
        Report stored = report();
        assertEquals(InventoryStatus.SENT, stored.getStatus());
        assertTrue(stored.getEndTime() >= start && stored.getPhotos().isEmpty());
        assertEquals(1, stored.getGpsScans().size());
        assertEquals(51.76, stored.getGpsScans().get(0).getLatitude(), 1e-9);
        // A sent report is no longer among the worker's in-progress or finished ones.
        assertTrue(db().getReportsByLoginAndInProgressOrFinished(WORKER).isEmpty());
        // The facility's last report info keeps the final remarks and the thermometer kind.
        ReportInfo info = db().getLastFacilityReportInfo(BAKERY);
        assertEquals("Bez zastrzeżeń", info.getRemarks());
        assertTrue(info.isThermometer());
        press(dialog("Raport został wysłany."), BUTTON_POSITIVE);
        assertEquals(FacilityActivity.class.getName(), shadowOf(finish).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void remarksKeptOmittedTasksGoOnAndOfflineTasksCompleteLocallyAndSendingCanBeRetried() throws Exception {
        ReportFinishActivity first = openFinish();
        ((EditText) first.findViewById(R.id.finalRemarksET)).setText("Uwagi końcowe");
        // Back leaves the finish screen with the remarks kept: a new screen built from the same
        // intent shows them again.
        first.onBackPressed();
        ActivityController<ReportFinishActivity> finishScreen =
                Robolectric.buildActivity(ReportFinishActivity.class, first.getIntent()).setup();
        ReportFinishActivity finish = finishScreen.get();
        assertEquals("Uwagi końcowe", text(finish, R.id.finalRemarksET));
        ((EditText) finish.findViewById(R.id.finalRemarksET)).setText("Uwagi końcowe, poprawione");
        finishScreen.pause().resume(); // the camera for a photo covers the screen
        assertEquals("Uwagi końcowe, poprawione", text(finish, R.id.finalRemarksET));

        finish.onClickFinish(null);
        // Declining the tasks still reaches the summary, which opens with the no-photos notice
        // because none were attached.
        press(dialog(TASKS), BUTTON_NEGATIVE);
        assertTrue(String.valueOf(shadowOf(dialog(SUMMARY)).getMessage()).startsWith(NO_PHOTOS));
        // Declining the summary keeps the report IN_PROGRESS and the task open.
        press(dialog(SUMMARY), BUTTON_NEGATIVE);
        assertEquals(InventoryStatus.IN_PROGRESS, report().getStatus());
        assertFalse(taskCompleted(2));

        // With the server down, finishing still completes the task locally and marks the report
        // FINISHED, then shows the send-failure dialog.
        server.stop();
        finish.onClickFinish(null);
        press(dialog(TASKS), BUTTON_POSITIVE);
        press(dialog(SUMMARY), BUTTON_POSITIVE);
        dialog("Nie udało się wysłać raportu");
        assertTrue(taskCompleted(2));
        assertEquals(InventoryStatus.FINISHED, report().getStatus());

        // A new server on the same port, a fresh login, then the failure dialog's positive button
        // retries the send. The JSON sent carries the corrected remarks.
        server = CompanyServer.start(8765);
        login(WORKER, WORKER_PASSWORD);
        press(dialog("Nie udało się wysłać raportu"), BUTTON_POSITIVE);
        dialog("Raport został wysłany.");
        assertEquals(InventoryStatus.SENT, report().getStatus());
        JsonObject sent = server.reports().values().iterator().next().json;
        assertEquals("Uwagi końcowe, poprawione", sent.get("finalRemarks").getAsString());
    }

    @Test
    public void itemsToDoBlockNextAndACodeOfAnotherFacilityReopensTheReport() {
        ActivityController<ReportActivity> controller =
                startReport(WAREHOUSE, R.id.radio_thermometer, false, ReportActivity.class);
        ReportActivity screen = controller.get();
        // Next with items still TO_DO shows a warning instead of moving on.
        screen.onClickNext(null);
        press(dialog("Nie wszystkie urządzenia zostały sprawdzone."), BUTTON_POSITIVE);
        checkAllItems();
        // the bakery's code 1001 attached to thermometer 121, as ReportActivity does with a scanned code
        Report report = report();
        // Giving thermometer 121 the bakery feeder's code makes the same code appear in two
        // facilities.
        report.findItemStatusById(121).get().getItem().setQrcode(1001);
        db().updateReport(reportId, report);
        controller.pause().resume();
        screen.onClickNext(null);
        ReportFinishActivity finish = next(screen, ReportFinishActivity.class);

        finish.onClickFinish(null);
        // For this report the summary comes first, with no task dialog before it.
        press(dialog(SUMMARY), BUTTON_POSITIVE);
        String message = String.valueOf(shadowOf(dialog("Powtórzony kod QR w raporcie")).getMessage());
        // The message names the thermometer, the item already holding the code, and that item's
        // customer and facility.
        assertTrue(message, message.startsWith("Termometr okrągły nr 1\n\r ma taki sam kod jak urządzenie:\n\rFEEDER_ZONE_A nr 1"));
        assertTrue(message, message.contains("Piekarnia Złoty Kłos Sp. z o.o., Piekarnia (1)"));
        // The report goes back to IN_PROGRESS with no end time, only the duplicated item returns
        // to TO_DO, and nothing reaches the server.
        Report reopened = report();
        assertEquals(InventoryStatus.IN_PROGRESS, reopened.getStatus());
        assertNull(reopened.getEndTime());
        assertEquals(ItemState.TO_DO, reopened.findItemStatusById(121).get().getState());
        assertEquals(ItemState.CHECKED, reopened.findItemStatusById(122).get().getState());
        assertTrue(server.reports().isEmpty());
    }

    /**
     * All fixes share one position with 5 m accuracy and differ only in time, which decides
     * whether a scan falls inside the report.
     */
    private static Location fix(long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(51.76);
        location.setLongitude(19.46);
        location.setAccuracy(5);
        location.setTime(time);
        return location;
    }

    private File photo(String name) throws Exception {
        // Writes four bytes into external Pictures, the directory ReportPhotoTest finds the
        // capture file in.
        File file = new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        return file;
    }
}
