/*
 * Drives the dashboard that opens after login, using Robolectric activities and the app database.
 * Reports and tasks are written straight into the database as other screens would leave them; then
 * a freshly built DashboardActivity is checked for its list rows, tasks button, logged-in user and
 * row clicks. Other tests cover the worker's menu and QR code refresh, and how a non-worker
 * account differs. A last test covers back and logout. Each test logs in first, so every check
 * runs on the data that the login has stored.
 */
package pl.seldatix.cerber.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import pl.seldatix.cerber.android.AppTestBase;
import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.customer.domain.Facility;
import pl.seldatix.cerber.android.customer.ui.FacilityActivity;
import pl.seldatix.cerber.android.database.DBAdapter;
import pl.seldatix.cerber.android.json.JSONManager;
import pl.seldatix.cerber.android.report.domain.InventoryStatus;
import pl.seldatix.cerber.android.report.domain.Report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTestBase {

    @Test
    public void workerSeesReportsOpenTasksAndGetsQrCodes() {
        // A worker login triggers a QR code download; its confirmation alert and a non-zero code
        // count show that it finished and stored codes.
        Activity first = login(WORKER, WORKER_PASSWORD);
        assertEquals(first.getString(R.string.qr_codes_downloaded), alertMessage());
        DBAdapter db = db();
        assertTrue(db.countQRCodes() > 0);
        // No tasks are stored yet, so the tasks button stays hidden; it is checked again after
        // upsertTasks below.
        assertEquals(View.GONE, first.findViewById(R.id.btn_tasks).getVisibility());

        // reports and tasks as other screens leave them
        report(WORKER, 11L, "Piekarnia", "1", "ul. Piotrkowska 120", InventoryStatus.IN_PROGRESS);
        report(WORKER, 21L, "Stacja paliw", "105", "ul. Zgierska 1", InventoryStatus.FINISHED);
        report(WORKER, 12L, "Magazyn", "2", "ul. Łąkowa 3", InventoryStatus.SENT);
        report(WORKER, 31L, "Zakład", "A1", "ul. Fabryczna 5", InventoryStatus.CANCELLED);
        report("anna", 12L, "Magazyn", "2", "ul. Łąkowa 3", InventoryStatus.IN_PROGRESS);
        // Of these three tasks, the CREATED and ASSIGNED ones count as open and the COMPLETED one
        // does not, which gives the "Zadania (2)" label asserted below.
        db.upsertTasks(JSONManager.getTasksFromGSON("[{\"id\":1,\"status\":\"CREATED\"},"
                + "{\"id\":2,\"status\":\"ASSIGNED\"},{\"id\":3,\"status\":\"COMPLETED\"}]"));

        // A new dashboard is built after the data is written, so its list and button load from it;
        // the activity returned by login was created before the inserts.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ListAdapter rows = dashboard.getListView().getAdapter();
        // Five reports were inserted, but only two rows show: the worker's IN_PROGRESS and
        // FINISHED reports. The SENT and CANCELLED ones and the other user's report are left out.
        assertEquals(2, rows.getCount());
        // Each row reads "type (number)", then the address, then the status text; " +" allows any
        // padding spaces between the type and the number.
        assertTrue(texts(rows.getView(0, null, dashboard.getListView())).matches("Piekarnia +\\(1\\)\nul. Piotrkowska 120\nW trakcie\n"));
        assertTrue(texts(rows.getView(1, null, dashboard.getListView())).matches("Stacja paliw +\\(105\\)\nul. Zgierska 1\nZakończony\n"));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.btn_tasks).getVisibility());
        assertEquals("Zadania (2)", text(dashboard, R.id.btn_tasks));
        assertTrue(texts(dashboard.findViewById(R.id.loggedAsTV)).contains(WORKER));

        ListView list = dashboard.getListView();
        // Clicking row 1 passes that row's id; the started intent must carry facility_id 21, the
        // facility of the second row's report; -1 marks an absent extra.
        list.performItemClick(null, 1, rows.getItemId(1));
        Intent facility = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(FacilityActivity.class.getName(), facility.getComponent().getClassName());
        assertEquals(21L, facility.getLongExtra("facility_id", -1));
    }

    @Test
    public void workerMenuOpensSettingsAndRefreshesQrCodes() {
        Activity dashboard = login(WORKER, WORKER_PASSWORD);
        DBAdapter db = db();
        // The baseline count is taken only once the login's download has stored codes, so the
        // comparison after refresh starts from a full set.
        waitFor(() -> db.countQRCodes() > 0);
        long codes = db.countQRCodes();
        assertNotNull(shadowOf(dashboard).getOptionsMenu().findItem(R.id.action_qr_codes_refresh));

        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.action_settings));
        next(dashboard, SettingsActivity.class);

        // Removing the codes first means that the equal count afterwards can come only from the
        // refresh downloading them again.
        db.removeQRCodes();
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.action_qr_codes_refresh));
        waitFor(() -> db.countQRCodes() == codes);
        assertEquals(dashboard.getString(R.string.qr_codes_downloaded), alertMessage());
    }

    @Test
    public void nonWorkerHasNoInterventionsNoQrCodesAndTheOtherMenu() {
        // This account is not a worker, so it gets neither the interventions button nor a QR
        // download.
        Activity dashboard = login("anna", "tajne2");
        assertEquals(View.GONE, dashboard.findViewById(R.id.show_interventions_button).getVisibility());
        // a QR download would show its progress dialog right away
        Dialog last = ShadowDialog.getLatestDialog();
        // A missing dialog and a dialog that is no longer showing both pass; only a dialog still
        // visible fails.
        assertFalse(last != null && last.isShowing());
        assertEquals(0, db().countQRCodes());
        assertNull(shadowOf(dashboard).getOptionsMenu().findItem(R.id.action_qr_codes_refresh));
        assertNotNull(shadowOf(dashboard).getOptionsMenu().findItem(R.id.action_settings));
    }

    @Test
    public void logoutOpensLoginAndBackStays() {
        DashboardActivity dashboard = login(WORKER, WORKER_PASSWORD);
        // Back on the dashboard neither finishes it nor starts another activity.
        dashboard.onBackPressed();
        assertFalse(dashboard.isFinishing());
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        // Logout, not Back, is the way from the dashboard to the login screen.
        dashboard.onClickLogout(null);
        next(dashboard, LoginActivity.class);
    }

    /**
     * Builds a report for the given login whose facility has the given id, type, address and
     * number, and stores it. The dashboard row shows it as "type (number)", then the address, then
     * the status.
     */
    private void report(String login, long facilityId, String type, String number, String address, InventoryStatus status) {
        Facility facility = new Facility(facilityId, type, address, null);
        facility.setNumber(number);
        Report report = new Report();
        report.setFacility(facility);
        report.setUserLogin(login);
        report.setStatus(status);
        db().insertReport(report);
    }
}
