package pl.seldatix.cerber.android.report.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import pl.seldatix.cerber.android.AppTestBase;
import pl.seldatix.cerber.android.customer.ui.CustomersActivity;
import pl.seldatix.cerber.android.customer.ui.FacilityActivity;
import pl.seldatix.cerber.android.database.DBAdapter;
import pl.seldatix.cerber.android.item.domain.ItemState;
import pl.seldatix.cerber.android.item.domain.ItemStatus;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.ui.DashboardActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Starts a report as the worker does (login, customers, facility screen, report kind, button). */
public abstract class FinishTestBase extends AppTestBase {
    /** Bakery (regular items, tasks 1 CREATED and 2 ASSIGNED), warehouse (thermometers), petrol station. */
    public static final long BAKERY = 11, WAREHOUSE = 12, PETROL_STATION = 21;
    protected int reportId;

    protected DBAdapter db() {
        return app().getDbAdapter();
    }

    protected Report report() {
        return db().getReport(reportId);
    }

    protected LocationManager locationManager() {
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The facility screen, after the worker logged in and the customers were downloaded (Dashboard "begin"). */
    protected FacilityActivity openFacility(long facilityId) {
        DashboardActivity dashboard = (DashboardActivity) login(WORKER, WORKER_PASSWORD);
        waitFor(() -> db().countQRCodes() > 0);
        dashboard.onClickBeginInventory(null);
        next(dashboard, CustomersActivity.class);
        return Robolectric.buildActivity(FacilityActivity.class,
                new Intent(app(), FacilityActivity.class).putExtra("facility_id", facilityId)).setup().get();
    }

    /** Opens the screen the facility screen starts after the radio's report kind and the button were chosen. */
    protected <T extends Activity> ActivityController<T> startReport(long facilityId, int radioId, boolean intervention,
            Class<T> expected) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        FacilityActivity facility = openFacility(facilityId);
        facility.findViewById(radioId).performClick();
        if (intervention) {
            facility.onClickIntervention(null);
        } else {
            facility.onClickMonitoring(null);
        }
        ActivityController<T> started = open(facility, expected);
        reportId = started.getIntent().getIntExtra("report_id", -1);
        return started;
    }

    /** Like next(), but gives the controller, so a test can take the screen through pause and resume. */
    protected static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup();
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

    /** Waits for a shown alert (not a progress dialog) whose title or message contains the text. */
    protected static AlertDialog dialog(String text) {
        AlertDialog[] found = new AlertDialog[1];
        waitFor(() -> (found[0] = shownDialog(text)) != null);
        return found[0];
    }

    private static AlertDialog shownDialog(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()
                    && (String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text)
                    || String.valueOf(shadowOf(d).getTitle()).contains(text))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    protected static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        waitFor(() -> true);
    }
}
