/*
 * Home screen listing the current login's reports that are in progress or finished, read from the
 * local database and shown through a SimpleAdapter of string maps. Tapping a row looks up the
 * report by the local id stored in that row and opens the summary of its facility. Starting an
 * inventory or showing interventions first runs a getter whose response handler opens the
 * customers or interventions screen in onStatusOK. Workers also get the interventions button, a
 * separate menu and an automatic QR code download when the local table is empty. The list and the
 * open-tasks button are refreshed on each resume.
 */
package pl.seldatix.cerber.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.seldatix.cerber.android.InterventionsActivity;
import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.StringUtils;
import pl.seldatix.cerber.android.customer.ui.CustomersActivity;
import pl.seldatix.cerber.android.customer.ui.FacilityActivity;
import pl.seldatix.cerber.android.database.DataProcessor;
import pl.seldatix.cerber.android.json.CustomerFacilitiesGetter;
import pl.seldatix.cerber.android.json.InterventionRequestsGetter;
import pl.seldatix.cerber.android.json.QRCodeGetter;
import pl.seldatix.cerber.android.json.response.handler.DataGetterResponseHandler;
import pl.seldatix.cerber.android.json.response.handler.QRCodesResponseHandler;
import pl.seldatix.cerber.android.report.domain.Report;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.dashboard_activity)
public class DashboardActivity extends CerberListActivity {

    /**
     * Keys of each row map: NAME, ADDRESS and STATUS are shown in the row's text views, and ID
     * holds the report's local id for lookup on click.
     */
    private final String ID = "id", NAME = "facility_name", ADDRESS = "facility_address", STATUS = "status";

    /**
     * Built once in onCreate and reused for every press of the matching button.
     */
    private DataGetterResponseHandler facilityResponseHandler;
    private DataGetterResponseHandler interventionsResponseHandler;
    /**
     * Must stay the same list the current adapter was built from, because onListItemClick indexes
     * it by position; loadList replaces both together.
     */
    private List<Map<String, String>> inventories;

    @InjectView(R.id.loggedAsTV)
    TextView loggedAsTV;
    @InjectView(R.id.show_interventions_button)
    Button showInterventionsButton;
    @InjectView(R.id.btn_tasks)
    Button tasksButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Appended rather than set, so the label text from the layout stays in front of the login.
        loggedAsTV.append(" " + getLogin());
        // poniższy przycisk nie powinien być widoczny, dla osób nie będących pracownikami
        if (!userIsWorker())
            showInterventionsButton.setVisibility(View.GONE);
        // Built here and again in onResume, so on launch the list is read from the database twice.
        loadList();
        facilityResponseHandler = new DataGetterResponseHandler<DashboardActivity>(null) {

            @Override
            public void onStatusOK() {
                startCustomersActivity();
            }
        };
        // Its onStatusOK starts the private no-argument startInterventionsActivity below, not the
        // inherited one that takes a facility id.
        interventionsResponseHandler = new DataGetterResponseHandler<DashboardActivity>(null) {

            @Override
            public void onStatusOK() {
                startInterventionsActivity();
            }
        };
        // jeśli bateria nie została jeszcze dodana do bazy oraz użytkownik ma uprawnienia by je z serwera pobrać
        if (db.countQRCodes() == 0 && userIsWorker())
            updateQRCodes();
        updateTasksButton();
    }

    private void updateQRCodes() {
        // A fresh response handler is used on each run; called from onCreate only when no QR codes
        // are stored and the user is a worker, and also from the menu.
        new QRCodeGetter(this, new QRCodesResponseHandler()).run();
    }

    private void loadList() {
        inventories = getActiveInventories();
        // The from and to arrays pair up by index: NAME goes to facilityNameTV, ADDRESS to
        // facilityAddressTV and STATUS to invStatusTV; ID is not displayed.
        ListAdapter adapter = new SimpleAdapter(this, inventories, R.layout.dashboard_row_view,
                new String[]{NAME, ADDRESS, STATUS}, new int[]{
                R.id.facilityNameTV, R.id.facilityAddressTV, R.id.invStatusTV});
        setListAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume shows reports whose status changed on other screens.
        loadList();
        updateTasksButton();
    }

    private void updateTasksButton() {
        // For example, with 3 open tasks the button shows R.string.tasks formatted with 3 and
        // becomes visible; with 0 it is removed from the layout.
        long count = db.countOpenTasks();
        if (count > 0) {
            tasksButton.setText(getString(R.string.tasks, count));
            tasksButton.setVisibility(View.VISIBLE);
        } else
            tasksButton.setVisibility(View.GONE);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The row's ID string is parsed back to the report's local id; for example, a row holding
        // "42" loads report 42.
        int reportId = Integer.parseInt(inventories.get(position).get(ID));
        Report r = db.getReport(reportId);
        Intent intent = new Intent(this, FacilityActivity.class);
        // The facility id travels under the "facility_id" extra.
        intent.putExtra("facility_id", r.getFacility().getId());
        // rozpoczynamy ponownie ekran podsumowania obiektu
        startActivity(intent);
    }

    public void onClickLogout(View v) {
        // Logging out only opens the login screen; nothing is cleared here.
        startLoginActivity();
    }

    private List<Map<String, String>> getActiveInventories() {
        // Only reports of the current login that are in progress or finished, in the order the
        // database returns them.
        List<Report> reports = db.getReportsByLoginAndInProgressOrFinished(getLogin());
        List<Map<String, String>> output = new ArrayList<Map<String, String>>();

        Map<String, String> row;
        for (Report r : reports) {
            row = new HashMap<String, String>();
            row.put(ID, String.valueOf(r.getLocalId()));
            row.put(NAME, r.getFacility().typeAndNumber());
            row.put(ADDRESS, StringUtils.nullSafeString(r.getFacility().getAddress()));
            // The status code becomes display text, with this activity as the context.
            row.put(STATUS, DataProcessor.statusToString(this, r.getStatus()));
            output.add(row);
        }
        return output;
    }

    /**
     * The customers screen opens only from facilityResponseHandler.onStatusOK.
     */
    public void onClickBeginInventory(View v) {
        // rozpocznij wybieranie obiektu dla nowego raportu
        new CustomerFacilitiesGetter(this, facilityResponseHandler).run();
    }

    public void onClickShowInterventions(View v) {
        // rozpocznij wybieranie interwencji żeby zacząć sprawozdanie
        new InterventionRequestsGetter(this, interventionsResponseHandler).run();
    }

    private void startCustomersActivity() {
        startActivity(new Intent(this, CustomersActivity.class));
    }

    private void startInterventionsActivity() {
        startActivity(new Intent(this, InterventionsActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource depends on the user's role; both are handled by onOptionsItemSelected.
        if (userIsWorker())
            getMenuInflater().inflate(R.menu.dashboard_menu, menu);
        else
            getMenuInflater().inflate(R.menu.dashboard_non_worker_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;

            // Manual QR refresh, independent of the empty-table check in onCreate.
            case R.id.action_qr_codes_refresh:
                updateQRCodes();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The empty body swallows the back key, so this screen is left only through the buttons or
     * logout.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The shown overload takes no facility id.
     */
    public void onClickTasks(View view) {
        startTasksActivity();
    }
}
