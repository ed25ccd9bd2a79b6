package pl.seldatix.cerber.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.seldatix.cerber.android.customer.ui.FacilityActivity;
import pl.seldatix.cerber.android.item.domain.ItemState;
import pl.seldatix.cerber.android.item.domain.ItemStatus;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.report.ui.ReportActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Starts a report as the user does: login, customers, the facility screen, report kind, button. */
public abstract class ReportTestBase extends AppTestBase {
    /** Bakery (regular items, tasks 1 CREATED and 2 ASSIGNED), warehouse (thermometers), petrol station. */
    public static final long BAKERY = 11, WAREHOUSE = 12, PETROL_STATION = 21;
    protected ActivityController<ReportActivity> reportController;
    protected int reportId;

    protected Report report() {
        return db().getReport(reportId);
    }

    protected ItemStatus status(int itemId) {
        return report().findItemStatusById(itemId).get();
    }

    /**
     * Logs in, opens the facility screen, chooses the report kind by its radio and taps Monitoring or Intervention;
     * starts the screen the facility screen opens, as the app would, and returns its controller.
     */
    protected <T extends Activity> ActivityController<T> startReport(String login, String password, long facilityId,
            int radioId, boolean intervention, Class<T> expected) {
        FacilityActivity facility = openFacility(login, password, facilityId).get();
        facility.findViewById(radioId).performClick();
        if (intervention) {
            facility.onClickIntervention(null);
        } else {
            facility.onClickMonitoring(null);
        }
        Intent started = nextIntent(facility, expected);
        reportId = started.getIntExtra("report_id", -1);
        ShadowAlertDialog.reset();
        return Robolectric.buildActivity(expected, started).setup();
    }

    /** A worker's report, with the location permission and GPS on (not the camera: ReportPhotoTest sees it asked for). */
    protected <T extends Activity> ActivityController<T> startReport(long facilityId, int radioId, boolean intervention,
            Class<T> expected) {
        allowLocation(true);
        return startReport(WORKER, WORKER_PASSWORD, facilityId, radioId, intervention, expected);
    }

    /** Monitoring (or the thermometer report) of the facility, with location, GPS and the camera allowed. */
    protected ReportActivity openReport(String login, String password, long facilityId, boolean thermometer) {
        allowLocation(true);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        reportController = startReport(login, password, facilityId,
                thermometer ? R.id.radio_thermometer : R.id.radio_regular, false, ReportActivity.class);
        return reportController.get();
    }

    /** A worker's regular report of the bakery, its task offer skipped. */
    protected ReportActivity openBakeryReport() {
        ReportActivity report = openReport(WORKER, WORKER_PASSWORD, BAKERY, false);
        skipTaskOffer();
        ShadowAlertDialog.reset();
        return report;
    }

    /** Closes the report screen's offer of the facility's tasks without taking them. */
    protected static void skipTaskOffer() {
        press(dialog("Zadania dla obiektu"), AlertDialog.BUTTON_NEGATIVE);
    }

    /**
     * Takes the report screen the activity reopened: ReportActivity is singleTop and is started with
     * CLEAR_TOP, so the open report screen gets the intent, here at the given item. Returns it.
     */
    protected ReportActivity reopenReport(Activity from, int itemId) {
        Intent started = nextIntent(from, ReportActivity.class);
        assertEquals(reportId, started.getIntExtra("report_id", -1));
        assertEquals(itemId, started.getIntExtra("item_id", 0));
        return reportController.pause().newIntent(started).resume().get();
    }

    /** Marks every item of the report checked, as the item forms do. */
    protected void checkAllItems() {
        Report report = report();
        for (ItemStatus status : report.getItemStatusList()) {
            status.setState(ItemState.CHECKED);
            status.setScanTime(System.currentTimeMillis());
        }
        db().updateReport(reportId, report);
    }

    /** The row of the report screen that shows the item. */
    protected static int rowOf(ReportActivity report, int itemId) {
        ListView list = report.getListView();
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            if (((ItemStatus) list.getAdapter().getItem(row)).getItem().getId() == itemId) {
                return row;
            }
        }
        throw new AssertionError("no row for item " + itemId);
    }

    /** Clicks the list row at the position, as a tap does. */
    protected static void clickRow(ListView list, int position) {
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }
}
