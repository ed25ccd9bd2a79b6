/*
 * Robolectric tests of the facility screen. Each test opens the screen for a logged-in user and a
 * facility id, then drives its buttons, menu and report list. It then checks the report stored in
 * the local database, the screen started next and the dialogs shown. Every test that starts a
 * report reads it through report(Intent), which first delivers a GPS fix. states and
 * clickRowButton turn a report's item statuses and a list row's buttons into text the assertions
 * can match. The tests use facility 11 as the bakery, 12 as a store with thermometers and 21 as
 * the petrol station.
 */
package pl.seldatix.cerber.android.customer.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import pl.seldatix.cerber.android.AppTestBase;
import pl.seldatix.cerber.android.FacilityHistoryActivity;
import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.item.domain.ItemStatus;
import pl.seldatix.cerber.android.item.ui.ItemsActivity;
import pl.seldatix.cerber.android.report.domain.InventoryStatus;
import pl.seldatix.cerber.android.report.domain.InventoryType;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.report.domain.ReportType;
import pl.seldatix.cerber.android.report.ui.PetrolStationReportActivity;
import pl.seldatix.cerber.android.report.ui.ReportActivity;
import pl.seldatix.cerber.android.ui.TasksActivity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// tall enough that the report list shows every row
@Config(qualifiers = "h1200dp")
public class FacilityActivityTest extends AppTestBase {

    /**
     * The report a started report screen shows. A GPS fix then arrives, as on a device: it ends the tracking the
     * report started (whose timer thread would otherwise outlive the test).
     */
    Report report(Intent started) {
        deliverGpsFix();
        // getIntExtra gives -1 when the started intent carries no report_id extra, so the lookup
        // then asks for id -1.
        return db().getReport(started.getIntExtra("report_id", -1));
    }

    /**
     * Turns each item status into "TYPE STATE" in the report's own order, so a whole report can be
     * compared with one list; a lamp not yet checked becomes "LAMP TO_DO".
     */
    static List<String> states(Report report) {
        List<String> states = new ArrayList<>();
        for (ItemStatus status : report.getItemStatusList()) {
            states.add(status.getItem().getType() + " " + status.getState());
        }
        return states;
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case, and
     * the first match in the row is clicked. row is a child index of the ListView, so it reaches
     * only rows that are laid out. A row with no such button makes get(0) throw.
     */
    static void clickRowButton(ListView list, int row, String text) {
        ArrayList<View> buttons = new ArrayList<>();
        list.getChildAt(row).findViewsWithText(buttons, text, View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
    }

    @Test
    public void monitoringLoadsItemsAndTasksThenOpensANewReport() {
        FacilityActivity facility = openFacility(WORKER, WORKER_PASSWORD, 11).get();
        // The expected string has a newline after the text of each of the two views, name first
        // and then address.
        assertEquals("Piekarnia (1)\nul. Piotrkowska 120, 90-006 Łódź\n",
                texts(facility.findViewById(R.id.facilityNameStartInventoryTV)) + texts(facility.findViewById(R.id.facilityAddressStartInventoryTV)));
        // Location access has to be on before the click; with it off the screen shows the GPS
        // alert and creates no report, as a later test checks.
        allowLocation(true);
        facility.findViewById(R.id.monitoringB).performClick();

        // A new monitoring report starts IN_PROGRESS, of regular type for both report and
        // inventory, with one TO_DO status per bakery item: nine here.
        Report report = report(nextIntent(facility, ReportActivity.class));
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
        openFacility(WORKER, WORKER_PASSWORD, 12);
        // Opening facility 12 waits until its missing-plan warning has appeared exactly once.
        waitFor(() -> shownAlerts(warning).size() == 1);
        // Facility 11 has a site plan on the server, so its check must leave the warning count at
        // one.
        FacilityActivity bakery = facility(11).get();
        // requests run one after another: once a later one has answered, the site-plan check of facility 11 has too
        shadowOf(bakery).clickMenuItem(R.id.action_tasks);
        next(bakery, TasksActivity.class);
        // Still one: the bakery's answered check added no second warning.
        assertEquals(1, shownAlerts(warning).size());
    }

    @Test
    public void reportKindsFollowRoleAndFacility() {
        // For the worker the petrol station offers both the waste and the thermometer kinds, while
        // the bakery hides waste.
        FacilityActivity petrolStation = openFacility(WORKER, WORKER_PASSWORD, 21).get();
        assertEquals(View.VISIBLE, petrolStation.findViewById(R.id.radio_waste).getVisibility());
        assertEquals(View.VISIBLE, petrolStation.findViewById(R.id.radio_thermometer).getVisibility());
        FacilityActivity bakery = facility(11).get();
        assertEquals(View.GONE, bakery.findViewById(R.id.radio_waste).getVisibility());

        // For this other user the thermometer and intervention choices and the intervention button
        // are gone, but Monitoring stays.
        FacilityActivity nonWorker = openFacility("anna", "tajne2", 11).get();
        assertEquals(View.GONE, nonWorker.findViewById(R.id.radio_thermometer).getVisibility());
        assertEquals(View.GONE, nonWorker.findViewById(R.id.radio_intervention).getVisibility());
        assertEquals(View.GONE, nonWorker.findViewById(R.id.interventionB).getVisibility());
        assertEquals(View.VISIBLE, nonWorker.findViewById(R.id.monitoringB).getVisibility());
    }

    @Test
    public void reportHoldsOnlyItemsOfTheChosenKind() {
        FacilityActivity store = openFacility(WORKER, WORKER_PASSWORD, 12).get();
        allowLocation(true);
        // Picking the thermometer kind before Monitoring limits the report's statuses to the
        // store's five thermometer-type items.
        store.findViewById(R.id.radio_thermometer).performClick();
        store.findViewById(R.id.monitoringB).performClick();
        Report thermometers = report(nextIntent(store, ReportActivity.class));
        assertEquals(ReportType.THERMOMETER_REPORT, thermometers.getReportType());
        assertEquals(asList("THERMOMETER_ROUND TO_DO", "THERMOMETER_RECT TO_DO", "THERMOHYGROMETER TO_DO",
                "THERMOMETER_LASER TO_DO", "THERMOMETER_PROBE TO_DO"), states(thermometers));

        FacilityActivity petrolStation = facility(21).get();
        // Choosing waste hides Monitoring, so the report is started from the intervention button.
        // That report opens the petrol station screen and carries no item statuses.
        petrolStation.findViewById(R.id.radio_waste).performClick();
        assertEquals(View.GONE, petrolStation.findViewById(R.id.monitoringB).getVisibility());
        petrolStation.findViewById(R.id.interventionB).performClick();
        Report waste = report(nextIntent(petrolStation, PetrolStationReportActivity.class));
        assertEquals(ReportType.WASTE, waste.getReportType());
        assertEquals(21L, (long) waste.getFacility().getId());
        assertTrue(waste.getItemStatusList().isEmpty());
    }

    @Test
    public void gpsOffShowsTheAlertAndCreatesNoReport() {
        FacilityActivity facility = openFacility(WORKER, WORKER_PASSWORD, 11).get();
        allowLocation(false);
        facility.findViewById(R.id.monitoringB).performClick();
        // With location off the click ends at the alert: no report is stored for the worker and no
        // screen is started.
        waitFor(() -> shownAlerts(facility.getString(R.string.gps_disabled)).size() == 1);
        assertTrue(db().getReportsByLoginAndInProgressOrFinished(WORKER).isEmpty());
        assertNull(shadowOf(facility).getNextStartedActivity());
    }

    @Test
    public void reportRowsAskBeforeANewOneContinueCancelAndSend() {
        ActivityController<FacilityActivity> controller = openFacility(WORKER, WORKER_PASSWORD, 11);
        FacilityActivity facility = controller.get();
        allowLocation(true);
        facility.findViewById(R.id.monitoringB).performClick();
        Report finished = report(nextIntent(facility, ReportActivity.class));
        // An end time 60000 ms after the start, together with FINISHED, turns the first report
        // into one waiting to be sent. pause/resume makes the screen reload its list.
        finished.setStatus(InventoryStatus.FINISHED);
        finished.setEndTime(finished.getStartTime() + 60000);
        db().updateReport(finished.getLocalId(), finished);
        controller.pause().resume();

        // with a report open for the facility it asks first
        facility.findViewById(R.id.interventionB).performClick();
        waitFor(() -> shownAlerts(facility.getString(R.string.exists_report_in_progress_or_to_send)).size() == 1);
        // Confirming goes on to create a second report, of the intervention type.
        press(AlertDialog.BUTTON_POSITIVE);
        Report open = report(nextIntent(facility, ReportActivity.class));
        assertEquals(InventoryType.INTERVENTION, open.getType());
        controller.pause().resume();
        ListView list = facility.getListView();
        // Only the first line of each row is compared (kind, report type and status), with the
        // finished report listed first.
        List<String> rows = CustomersTest.rows(facility);
        assertEquals(asList("Monitoring - Raport zwykły - Oczekuje na wysłanie", "Interwencja - Raport zwykły - W trakcie"),
                asList(rows.get(0).split("\n")[0], rows.get(1).split("\n")[0]));

        // On the in-progress row the button reopens that same report instead of creating one.
        clickRowButton(list, 1, "Kontynuuj");
        assertEquals(open.getLocalId(), report(nextIntent(facility, ReportActivity.class)).getLocalId());

        // On the finished row the same button sends it: the server then holds it under its uuid,
        // it is marked SENT and it leaves the list, so one row is left.
        clickRowButton(list, 0, "Kontynuuj");
        waitFor(() -> shownAlerts(facility.getString(R.string.raport_sent_string)).size() == 1);
        assertTrue(server.reports().containsKey(finished.getUuid()));
        assertEquals(InventoryStatus.SENT, db().getReport(finished.getLocalId()).getStatus());
        assertEquals(1, list.getAdapter().getCount());

        // Cancelling asks first. After confirmation the list is empty and the report is kept with
        // status CANCELLED.
        clickRowButton(list, 0, "Anuluj");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(InventoryStatus.CANCELLED, db().getReport(open.getLocalId()).getStatus());
    }

    @Test
    public void menuOpensHistoryAndTheItemsButtonOpensItems() {
        FacilityActivity facility = openFacility(WORKER, WORKER_PASSWORD, 11).get();
        // Both the history menu entry and the items button pass facility 11 as a long extra named
        // facility_id. onClickItems is called straight with a null view.
        shadowOf(facility).clickMenuItem(R.id.action_history);
        Intent history = nextIntent(facility, FacilityHistoryActivity.class);
        assertEquals(11L, history.getLongExtra("facility_id", -1));
        facility.onClickItems(null);
        Intent items = nextIntent(facility, ItemsActivity.class);
        assertEquals(11L, items.getLongExtra("facility_id", -1));
    }
}
