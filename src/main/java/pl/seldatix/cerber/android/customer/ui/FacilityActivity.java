/*
 * Shows one facility from the local database with its name, address and the current user's
 * in-progress or finished reports, and starts new inventory reports. Starting a report runs a
 * chain: a button sets inventoryType, checkProgress may ask for confirmation, then loadItems
 * fetches the facility items and their status infos. For workers the facility tasks are fetched
 * next; the last handler then asks for location permission, starts GPS tracking, builds and stores
 * the report and opens its editor. Non-workers don't see the thermometer and intervention options,
 * the intervention button or the tasks and interventions menu entries.
 */
package pl.seldatix.cerber.android.customer.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.StringUtils;
import pl.seldatix.cerber.android.api.FacilitySitePlansGetter;
import pl.seldatix.cerber.android.customer.domain.Facility;
import pl.seldatix.cerber.android.item.domain.Item;
import pl.seldatix.cerber.android.item.domain.ItemState;
import pl.seldatix.cerber.android.item.domain.ItemStatus;
import pl.seldatix.cerber.android.json.FacilityItemStatusInfosGetter;
import pl.seldatix.cerber.android.json.FacilityItemsGetter;
import pl.seldatix.cerber.android.json.InterventionRequestsGetter;
import pl.seldatix.cerber.android.json.ReportSender;
import pl.seldatix.cerber.android.json.TaskGetter;
import pl.seldatix.cerber.android.json.response.handler.AResponseHandler;
import pl.seldatix.cerber.android.json.response.handler.Alert;
import pl.seldatix.cerber.android.json.response.handler.AlertButton;
import pl.seldatix.cerber.android.json.response.handler.DataGetterResponseHandler;
import pl.seldatix.cerber.android.json.response.handler.ReportResponseHandler;
import pl.seldatix.cerber.android.json.response.handler.ResponseHandler;
import pl.seldatix.cerber.android.report.domain.InventoryStatus;
import pl.seldatix.cerber.android.report.domain.InventoryType;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.report.domain.ReportType;
import pl.seldatix.cerber.android.report.ui.PetrolStationReportActivity;
import pl.seldatix.cerber.android.report.ui.ReportActivity;
import pl.seldatix.cerber.android.report.ui.ReportListAdapter;
import pl.seldatix.cerber.android.service.PermissionService;
import pl.seldatix.cerber.android.ui.CerberListActivity;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.facility_activity)
public class FacilityActivity extends CerberListActivity {

    @InjectView(R.id.facilityNameStartInventoryTV)
    TextView facilityNameStartInventoryTV;

    @InjectView(R.id.facilityAddressStartInventoryTV)
    TextView facilityAddressStartInventoryTV;

    /**
     * Facility key from the intent extra "facility_id"; it is used for the database lookup and
     * passed to every getter below.
     */
    @InjectExtra("facility_id")
    Long facilityId;

    @InjectView(R.id.radio_group)
    RadioGroup radioGroup;

    @InjectView(R.id.radio_intervention)
    RadioButton interventionRadio;

    @InjectView(R.id.radio_thermometer)
    RadioButton thermometerRadio;

    @InjectView(R.id.radio_waste)
    RadioButton wasteRadio;

    @InjectView(R.id.monitoringB)
    Button monitoringButton;

    @InjectView(R.id.interventionB)
    Button interventionButton;

    @Inject
    PermissionService permissionService;

    /**
     * Loaded in onCreate, which finishes the activity when it is null, so later methods use it
     * without a null check.
     */
    private Facility facility;

    /**
     * Null until a report is started; then it is reloaded from the database just before
     * createEmptyReport, which reads it.
     */
    private List<Item> items;

    private DataGetterResponseHandler<FacilityActivity> tasksProcessor;

    private DataGetterResponseHandler<FacilityActivity> getItemsHandler;

    private DataGetterResponseHandler<FacilityActivity> interventionsProcessor;

    /**
     * The four handlers are built in onCreate; each onStatusOK runs only after its getter reports
     * success.
     */
    private DataGetterResponseHandler<FacilityActivity> tasksBeforeReportHandler;

    /**
     * Set by onClickMonitoring or onClickIntervention before the load chain starts;
     * createEmptyReport copies it into the report only for thermometer and regular reports.
     */
    private InventoryType inventoryType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        facility = db.getFacility(facilityId);

        // A missing facility or customer ends the screen with return, so none of the handlers or
        // listeners are set up for it.
        if (facility == null) {

            new AlertDialog.Builder(FacilityActivity.this)
                    .setMessage(R.string.facility_not_found)
                    .setPositiveButton(R.string.ok_string, null).create()
                    .show();

            finish();
            return;
        } else if (facility.getCustomer() == null) {
            new AlertDialog.Builder(FacilityActivity.this)
                    .setMessage(R.string.facility_customer_not_found)
                    .setPositiveButton(R.string.ok_string, null).create()
                    .show();

            finish();
            return;
        }

        facilityNameStartInventoryTV.setText(facility.typeAndNumber());
        facilityAddressStartInventoryTV.setText(StringUtils.nullSafeString(facility.getAddress()));

        tasksProcessor = new DataGetterResponseHandler<FacilityActivity>(facility.getId()) {
            @Override
            public void onStatusOK() {
                startTasksActivity(facilityId);
            }
        };

        interventionsProcessor = new DataGetterResponseHandler<FacilityActivity>(facility.getId()) {
            @Override
            public void onStatusOK() {
                startInterventionsActivity(facilityId);
            }
        };

        // This reads the tasksBeforeReportHandler field when onStatusOK runs, not at construction,
        // so the field being assigned below is already set by then. Workers fetch their tasks
        // first; others go straight on to creating the report.
        getItemsHandler = new DataGetterResponseHandler<FacilityActivity>(facility.getId()) {
            @Override
            public void onStatusOK() {
                if (userIsWorker()) {
                    new TaskGetter(FacilityActivity.this, tasksBeforeReportHandler, facilityId).run();
                } else {
                    tasksBeforeReportHandler.onStatusOK();
                }
            }
        };

        tasksBeforeReportHandler = new DataGetterResponseHandler<FacilityActivity>(facility.getId()) {
            @Override
            public void onStatusOK() {
                createNewReportAndStartInventory();
            }
        };

        // Only workers trigger the site plan check, and the waste option is made visible only for
        // a worker at a petrol station.
        if (userIsWorker()) {
            checkSitePlan();
            if (facility.isPetrolStation()) {
                wasteRadio.setVisibility(View.VISIBLE);
            }
        } else {
            thermometerRadio.setVisibility(View.GONE);
            interventionRadio.setVisibility(View.GONE);
            interventionButton.setVisibility(View.GONE);
        }

        // Monitoring is offered only for thermometer or regular selections; picking waste or
        // intervention hides the button. The listener doesn't fire for the starting state, so that
        // comes from the layout.
        radioGroup.setOnCheckedChangeListener((group, selectedId) -> {
            switch (selectedId) {
                case R.id.radio_thermometer:
                case R.id.radio_regular:
                    monitoringButton.setVisibility(View.VISIBLE);
                    break;
                default:
                    monitoringButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs without a progress dialog; its response handler does nothing, and only the existence
     * callback matters, showing a warning when the facility has no device site plan.
     */
    private void checkSitePlan() {

        new FacilitySitePlansGetter(this, new ResponseHandler<FacilityActivity>() {
            @Override
            protected void onNoConnection() {}

            @Override
            public void onStatusOK() {}
        }, exists -> {
            if (!exists) {
                // The dialog is posted to the UI thread because Android views may only be touched
                // there.
                runOnUiThread(() -> Alert.builder().title("Uwaga").dialogMessage("Brak planu rozmieszczenia urządzeń!")
                        .iconId(R.drawable.ic_alert).positiveButton(new AlertButton("OK"))
                        .build().show(this, true));
            }
        }, facilityId).setShowProgressDialog(false).run();
    }

    /**
     * The list is rebuilt on every resume, so reports changed or finished in other screens appear
     * here; with no login the previous adapter is kept.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String userLogin = getLogin();
        if (userLogin != null) {
            List<Report> reports = db.getReportsByLoginAndFacilityAndInProgressOrFinished(
                    userLogin, facilityId);
            setListAdapter(new ReportListAdapter(this, reports));
        }
    }

    /**
     * Builds an unsaved report stamped with a random UUID, the login, the facility and the start
     * time, in state IN_PROGRESS. The type is chosen from the radio buttons: with waste checked,
     * type INTERVENTION and report type WASTE give an empty status list; intervention keeps type
     * INTERVENTION; thermometer or no special choice take inventoryType.
     */
    private Report createEmptyReport() {

        Report report = new Report();
        report.setUuid(UUID.randomUUID().toString());
        report.setUserLogin(getLogin());
        report.setFacility(facility);
        report.setStatus(InventoryStatus.IN_PROGRESS);
        report.setStartTime(currentTimeMillis());
        List<ItemStatus> itemStatusList = new ArrayList<>();

        report.setType(InventoryType.INTERVENTION);
        if (((RadioButton) findViewById(R.id.radio_waste)).isChecked()) {
            report.setReportType(ReportType.WASTE);
        } else {
            if (((RadioButton) findViewById(R.id.radio_intervention)).isChecked()) {
                report.setReportType(ReportType.INTERVENTION);
            } else if (((RadioButton) findViewById(R.id.radio_thermometer)).isChecked()) {
                report.setReportType(ReportType.THERMOMETER_REPORT);
                report.setType(inventoryType);
            } else {
                report.setReportType(ReportType.REGULAR_REPORT);
                report.setType(inventoryType);
            }
            // Matching runs after both types are set, since item.matches receives the finished
            // report; each matching item becomes one TO_DO status. Waste reports skip this block.
            if (items != null) {
                for (Item item : items) {
                    if (item.matches(report)) {
                        ItemStatus itemStatus = new ItemStatus();
                        itemStatus.setItem(item);
                        itemStatus.setState(ItemState.TO_DO);
                        itemStatusList.add(itemStatus);
                    }
                }
            }
        }

        report.setItemStatusList(itemStatusList);
        return report;
    }

    /**
     * Called from a button inside a list row; getPositionForView maps the button to its row and
     * report. An in-progress report reopens its editor (the petrol station one for waste),
     * otherwise the finished report is sent.
     */
    @SuppressWarnings("deprecation")
    public void onClickReportContinue(View view) {
        final ListView listView = getListView();
        final int position = listView.getPositionForView(view);
        final Report report = (Report) listView.getItemAtPosition(position);

        if (report.getStatus() == InventoryStatus.IN_PROGRESS) {
            Intent intent = new Intent(this, ReportActivity.class);
            if (report.isWaste()) {
                intent = new Intent(this, PetrolStationReportActivity.class);
            }
            intent.putExtra("report_id", report.getLocalId());
            startActivity(intent);
        } else {
            sendReport(report);
        }
    }

    @SuppressWarnings("deprecation")
    public void onClickMonitoring(View view) {
        inventoryType = InventoryType.REGULAR_INVENTORY;
        checkProgress();
    }

    @SuppressWarnings("deprecation")
    public void onClickIntervention(View view) {
        inventoryType = InventoryType.INTERVENTION;
        checkProgress();
    }

    /**
     * With at least one report listed the user must confirm before a new one is started; "no"
     * leaves things as they are.
     */
    @SuppressWarnings("deprecation")
    private void checkProgress() {
        if (getListAdapter() != null && !getListAdapter().isEmpty()) {
            new AlertDialog.Builder(FacilityActivity.this)
                    .setMessage(R.string.exists_report_in_progress_or_to_send)
                    .setPositiveButton(R.string.yes_string,
                            (di, i) -> loadItems(getItemsHandler))
                    .setNegativeButton(R.string.no_string, null)
                    .create().show();
        } else {
            loadItems(getItemsHandler);
        }
    }

    /**
     * Cancelling removes the row at once and stores state CANCELLED instead of deleting, so the
     * in-progress-or-finished query in onResume no longer returns it.
     */
    @SuppressWarnings("deprecation")
    public void onClickReportCancel(View view) {
        final ListView listView = getListView();
        final int position = listView.getPositionForView(view);
        final Report report = (Report) listView.getItemAtPosition(position);

        new AlertDialog.Builder(FacilityActivity.this)
                .setMessage(getString(R.string.cancel_inventory_question_string))
                .setPositiveButton(R.string.yes_string, (di, i) -> {
                    @SuppressWarnings("unchecked")
                    ArrayAdapter<Report> arrayAdapter = (ArrayAdapter<Report>) listView.getAdapter();
                    arrayAdapter.remove(report);

                    report.setStatus(InventoryStatus.CANCELLED);
                    db.updateReport(report.getLocalId(), report);
                }).setNegativeButton(R.string.no_string, null).create()
                .show();
    }

    /**
     * On success the row is removed from the list before the base handler's own handling runs.
     */
    private void sendReport(final Report report) {
        ReportResponseHandler handler = new ReportResponseHandler<FacilityActivity>(facility.getId(), report) {
            @Override
            public void onStatusOK() {
                @SuppressWarnings("unchecked")
                ArrayAdapter<Report> arrayAdapter = (ArrayAdapter<Report>) getListAdapter();
                arrayAdapter.remove(report);
                super.onStatusOK();
            }
        };
        new ReportSender(this, handler, report).run();
    }

    /**
     * The two fetches run in sequence; the given handler sees only the result of the second one,
     * and only after the first has succeeded.
     */
    private void loadItems(final AResponseHandler<FacilityActivity> responseHandler) {
        new FacilityItemsGetter(this, new DataGetterResponseHandler<FacilityActivity>(facilityId) {
            @Override
            public void onStatusOK() {
                new FacilityItemStatusInfosGetter(FacilityActivity.this, responseHandler, facilityId).run();
            }
        }, facilityId).run();
    }

    /**
     * A refused location permission ends in the same GPS alert as a failed tracking start.
     */
    private void createNewReportAndStartInventory() {
        permissionService.requestPermissionAndRun(Manifest.permission.ACCESS_FINE_LOCATION,
                this::createNewReportAndStartInventoryWithPermission, () -> showGpsDisabledAlert(null));
    }

    /**
     * No report is created unless GPS tracking starts. The report is inserted before its local id
     * is read and passed to the editor; FLAG_ACTIVITY_CLEAR_TOP brings back an existing petrol
     * station editor instead of stacking a new one.
     */
    private void createNewReportAndStartInventoryWithPermission() {
        if (getCerberApplication().getGpsTracker().startGPSTracking()) {
            items = db.getItems(facilityId);
            Report report = createEmptyReport();
            db.insertReport(report);

            if (report.isWaste()) {
                startActivity(new Intent(this, PetrolStationReportActivity.class)
                        .putExtra("report_id", report.getLocalId())
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else {
                startReportActivity(report.getLocalId(), null);
            }
        } else {
            showGpsDisabledAlert(null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.facility_menu, menu);

        // Tasks and interventions are worker-only, matching the radio buttons hidden in onCreate.
        if (!userIsWorker()) {
            menu.findItem(R.id.action_tasks).setVisible(false);
            menu.findItem(R.id.action_interventions).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // History opens directly; tasks and interventions first fetch data, and their handlers
        // open the screens once the fetch succeeds.
        switch (item.getItemId()) {
            case R.id.action_history:
                startFacilityHistoryActivity(facilityId);
                return true;
            case R.id.action_tasks:
                new TaskGetter(this, tasksProcessor, facilityId).run();
                break;
            case R.id.action_interventions:
                new InterventionRequestsGetter(this, interventionsProcessor).run();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the item list for this facility.
     */
    public void onClickItems(View v) {
        startItemsActivity(facilityId);
    }
}
