package pl.seldatix.cerber.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.seldatix.cerber.android.customer.ui.CustomersActivity;
import pl.seldatix.cerber.android.customer.ui.FacilityActivity;
import pl.seldatix.cerber.android.database.DBAdapter;
import pl.seldatix.cerber.android.item.domain.ItemStatus;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.report.ui.ReportActivity;
import pl.seldatix.cerber.android.ui.DashboardActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Opens a report as the user does: login, customers, the facility screen, monitoring. */
public abstract class ReportTestBase extends AppTestBase {
    /** The bakery (regular items, a CREATED task) and the warehouse (thermometers). */
    public static final long BAKERY = 11, WAREHOUSE = 12;
    protected ActivityController<ReportActivity> reportController;
    protected int reportId;

    protected DBAdapter db() {
        return app().getDbAdapter();
    }

    protected Report report() {
        return db().getReport(reportId);
    }

    protected ItemStatus status(int itemId) {
        return report().findItemStatusById(itemId).get();
    }

    protected void setGps(boolean on) {
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** Logs in, downloads the customers (and a worker's QR codes) and opens the facility screen. */
    protected FacilityActivity openFacility(String login, String password, long facilityId) {
        DashboardActivity dashboard = (DashboardActivity) login(login, password);
        if (WORKER.equals(login)) {
            waitFor(() -> db().countQRCodes() > 0);
        }
        dashboard.onClickBeginInventory(null);
        next(dashboard, CustomersActivity.class);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        setGps(true);
        return Robolectric.buildActivity(FacilityActivity.class,
                new Intent(app(), FacilityActivity.class).putExtra("facility_id", facilityId)).setup().get();
    }

    /** Logs in, downloads the customers, starts monitoring (or the thermometer report) of the facility. */
    protected ReportActivity openReport(String login, String password, long facilityId, boolean thermometer) {
        FacilityActivity facility = openFacility(login, password, facilityId);
        if (thermometer) {
            facility.findViewById(R.id.radio_thermometer).performClick();
        }
        facility.onClickMonitoring(null);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(facility).getNextStartedActivity()) != null);
        assertEquals(ReportActivity.class.getName(), started[0].getComponent().getClassName());
        reportId = started[0].getIntExtra("report_id", -1);
        ShadowAlertDialog.reset();
        reportController = Robolectric.buildActivity(ReportActivity.class, started[0]).setup();
        return reportController.get();
    }

    /** A worker's regular report of the bakery, its task offer skipped. */
    protected ReportActivity openBakeryReport() {
        ReportActivity report = openReport(WORKER, WORKER_PASSWORD, BAKERY, false);
        press(AlertDialog.BUTTON_NEGATIVE);
        ShadowAlertDialog.reset();
        return report;
    }

    /** Presses a button of the latest alert, as a tap does (the dialog posts the click to the main looper). */
    protected static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity the given one started, as the app would, and returns its controller. */
    protected static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup();
    }

    /**
     * Takes the report screen the activity reopened: ReportActivity is singleTop and is started with
     * CLEAR_TOP, so the open report screen gets the intent, here at the given item. Returns it.
     */
    protected ReportActivity reopenReport(Activity from, int itemId) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(ReportActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(reportId, started[0].getIntExtra("report_id", -1));
        assertEquals(itemId, started[0].getIntExtra("item_id", 0));
        return reportController.pause().newIntent(started[0]).resume().get();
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
