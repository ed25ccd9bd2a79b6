package pl.seldatix.cerber.android.customer.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import pl.seldatix.cerber.android.AppTestBase;
import pl.seldatix.cerber.android.FacilityHistoryActivity;
import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.database.DBAdapter;
import pl.seldatix.cerber.android.item.domain.ItemState;
import pl.seldatix.cerber.android.item.domain.ItemStatus;
import pl.seldatix.cerber.android.item.ui.ItemsActivity;
import pl.seldatix.cerber.android.report.domain.InventoryStatus;
import pl.seldatix.cerber.android.report.domain.InventoryType;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.report.domain.ReportType;
import pl.seldatix.cerber.android.report.ui.PetrolStationReportActivity;
import pl.seldatix.cerber.android.report.ui.ReportActivity;
import pl.seldatix.cerber.android.ui.DashboardActivity;
import pl.seldatix.cerber.android.ui.TasksActivity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// tall enough that the report list shows every row
@Config(qualifiers = "h1200dp")
public class FacilityActivityTest extends AppTestBase {

    /** Logs in, downloads the customers through Dashboard "begin" and opens the facility screen. */
    ActivityController<FacilityActivity> open(String login, String password, long facilityId) {
        CustomersTest.begin((DashboardActivity) login(login, password));
        return facility(facilityId);
    }

    /** The facility screen as the app starts it (IntentManager.startFacilityActivity). */
    public static ActivityController<FacilityActivity> facility(long facilityId) {
        return Robolectric.buildActivity(FacilityActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FacilityActivity.class).putExtra("facility_id", facilityId)).setup();
    }

    void locationOn(boolean gps) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
    }

    /** The next activity the app started. */
    static Intent started(Activity from) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * The report a started report screen shows. A GPS fix then arrives, as on a device: it ends the tracking the
     * report started (whose timer thread would otherwise outlive the test).
     */
    Report report(Intent intent, Class<?> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return db().getReport(intent.getIntExtra("report_id", -1));
    }

    DBAdapter db() {
        return app().getDbAdapter();
    }

    static List<String> states(Report report) {
        List<String> states = new ArrayList<>();
        for (ItemStatus status : report.getItemStatusList()) {
            states.add(status.getItem().getType() + " " + status.getState());
        }
        return states;
    }

    static void clickRowButton(ListView list, int row, String text) {
        ArrayList<View> buttons = new ArrayList<>();
        list.getChildAt(row).findViewsWithText(buttons, text, View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
    }

    static void yes() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static long shown(String message) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))).count();
    }

    @Test
    public void monitoringLoadsItemsAndTasksThenOpensANewReport() {
        FacilityActivity facility = open(WORKER, WORKER_PASSWORD, 11).get();
        assertEquals("Piekarnia  (1)\nul. Piotrkowska 120, 90-006 Łódź\n",
                texts(facility.findViewById(R.id.facilityNameStartInventoryTV)) + texts(facility.findViewById(R.id.facilityAddressStartInventoryTV)));
        locationOn(true);
        facility.findViewById(R.id.monitoringB).performClick();

        Report report = report(started(facility), ReportActivity.class);
        assertEquals(11L, (long) report.getFacility().getId());
        assertEquals(WORKER, report.getUserLogin());
        assertEquals(InventoryStatus.IN_PROGRESS, report.getStatus());
        assertEquals(ReportType.REGULAR_REPORT, report.getReportType());
        assertEquals(InventoryType.REGULAR_INVENTORY, report.getType());
        assertEquals(asList("FEEDER_ZONE_A TO_DO", "FEEDER_ZONE_B TO_DO", "FEEDER_ZONE_C TO_DO", "TRAP TO_DO",
                "INSECT_DETECTOR TO_DO", "LAMP TO_DO", "PHEREOMONE_TRAP TO_DO", "FLUORESCENT TO_DO", "FRUIT_FLY_TRAP TO_DO"),
                states(report));
        // the worker's tasks were refreshed on the way
        assertEquals(2, db().getTasks(11L).size());
        assertEquals(2, db().countOpenTasks());
    }

    @Test
    public void sitePlanWarningOnlyWhereTheServerHasNone() {
        String warning = "Brak planu rozmieszczenia urządzeń!";
        open(WORKER, WORKER_PASSWORD, 12);
        waitFor(() -> shown(warning) == 1);
        FacilityActivity bakery = facility(11).get();
        // requests run one after another: once a later one has answered, the site-plan check of facility 11 has too
        shadowOf(bakery).clickMenuItem(R.id.action_tasks);
        next(bakery, TasksActivity.class);
        assertEquals(1, shown(warning));
    }

    @Test
    public void reportKindsFollowRoleAndFacility() {
        FacilityActivity petrolStation = open(WORKER, WORKER_PASSWORD, 21).get();
        assertEquals(View.VISIBLE, petrolStation.findViewById(R.id.radio_waste).getVisibility());
        assertEquals(View.VISIBLE, petrolStation.findViewById(R.id.radio_thermometer).getVisibility());
        FacilityActivity bakery = facility(11).get();
        assertEquals(View.GONE, bakery.findViewById(R.id.radio_waste).getVisibility());

        FacilityActivity nonWorker = open("anna", "tajne2", 11).get();
        assertEquals(View.GONE, nonWorker.findViewById(R.id.radio_thermometer).getVisibility());
        assertEquals(View.GONE, nonWorker.findViewById(R.id.radio_intervention).getVisibility());
        assertEquals(View.GONE, nonWorker.findViewById(R.id.interventionB).getVisibility());
        assertEquals(View.VISIBLE, nonWorker.findViewById(R.id.monitoringB).getVisibility());
    }

    @Test
    public void reportHoldsOnlyItemsOfTheChosenKind() {
        FacilityActivity store = open(WORKER, WORKER_PASSWORD, 12).get();
        locationOn(true);
        store.findViewById(R.id.radio_thermometer).performClick();
        store.findViewById(R.id.monitoringB).performClick();
        Report thermometers = report(started(store), ReportActivity.class);
        assertEquals(ReportType.THERMOMETER_REPORT, thermometers.getReportType());
        assertEquals(asList("THERMOMETER_ROUND TO_DO", "THERMOMETER_RECT TO_DO", "THERMOHYGROMETER TO_DO",
                "THERMOMETER_LASER TO_DO", "THERMOMETER_PROBE TO_DO"), states(thermometers));

        FacilityActivity petrolStation = facility(21).get();
        petrolStation.findViewById(R.id.radio_waste).performClick();
        assertEquals(View.GONE, petrolStation.findViewById(R.id.monitoringB).getVisibility());
        petrolStation.findViewById(R.id.interventionB).performClick();
        Report waste = report(started(petrolStation), PetrolStationReportActivity.class);
        assertEquals(ReportType.WASTE, waste.getReportType());
        assertEquals(21L, (long) waste.getFacility().getId());
        assertTrue(waste.getItemStatusList().isEmpty());
    }

    @Test
    public void gpsOffShowsTheAlertAndCreatesNoReport() {
        FacilityActivity facility = open(WORKER, WORKER_PASSWORD, 11).get();
        locationOn(false);
        facility.findViewById(R.id.monitoringB).performClick();
        waitFor(() -> shown(facility.getString(R.string.gps_disabled)) == 1);
        assertTrue(db().getReportsByLoginAndInProgressOrFinished(WORKER).isEmpty());
        assertNull(shadowOf(facility).getNextStartedActivity());
    }

    @Test
    public void reportRowsAskBeforeANewOneContinueCancelAndSend() {
        ActivityController<FacilityActivity> controller = open(WORKER, WORKER_PASSWORD, 11);
        FacilityActivity facility = controller.get();
        locationOn(true);
        facility.findViewById(R.id.monitoringB).performClick();
        Report finished = report(started(facility), ReportActivity.class);
        finished.setStatus(InventoryStatus.FINISHED);
        finished.setEndTime(finished.getStartTime() + 60000);
        db().updateReport(finished.getLocalId(), finished);
        controller.pause().resume();

        // with a report open for the facility it asks first
        facility.findViewById(R.id.interventionB).performClick();
        waitFor(() -> shown(facility.getString(R.string.exists_report_in_progress_or_to_send)) == 1);
        yes();
        Report open = report(started(facility), ReportActivity.class);
        assertEquals(InventoryType.INTERVENTION, open.getType());
        controller.pause().resume();
        ListView list = facility.getListView();
        List<String> rows = CustomersTest.rows(facility);
        assertEquals(asList("Monitoring - Raport zwykły - Oczekuje na wysłanie", "Interwencja - Raport zwykły - W trakcie"),
                asList(rows.get(0).split("\n")[0], rows.get(1).split("\n")[0]));

        clickRowButton(list, 1, "Kontynuuj");
        assertEquals(open.getLocalId(), report(started(facility), ReportActivity.class).getLocalId());

        clickRowButton(list, 0, "Kontynuuj");
        waitFor(() -> shown(facility.getString(R.string.raport_sent_string)) == 1);
        assertTrue(server.reports().containsKey(finished.getUuid()));
        assertEquals(InventoryStatus.SENT, db().getReport(finished.getLocalId()).getStatus());
        assertEquals(1, list.getAdapter().getCount());

        clickRowButton(list, 0, "Anuluj");
        yes();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(InventoryStatus.CANCELLED, db().getReport(open.getLocalId()).getStatus());
    }

    @Test
    public void menuOpensHistoryAndTheItemsButtonOpensItems() {
        FacilityActivity facility = open(WORKER, WORKER_PASSWORD, 11).get();
        shadowOf(facility).clickMenuItem(R.id.action_history);
        Intent history = started(facility);
        assertEquals(FacilityHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(11L, history.getLongExtra("facility_id", -1));
        facility.onClickItems(null);
        Intent items = started(facility);
        assertEquals(ItemsActivity.class.getName(), items.getComponent().getClassName());
        assertEquals(11L, items.getLongExtra("facility_id", -1));
    }
}
