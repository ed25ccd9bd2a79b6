/*
 * Shows the items of one stored report as a sorted list and drives the inventory of a facility
 * from it. Each resume reloads the report from the database by its id and rebuilds the list. When
 * an item id was handed in, that row is selected, and the user is offered a new QR scan if the
 * item's code is marked destroyed. Scanned QR text, from the scanner activity or the Bluetooth
 * listener, goes through onData, which decrypts the number and opens the item's form, a new-code
 * screen or an alert. Location permission and GPS are checked before new facility tasks are
 * offered and before an item form opens, and edits are written back through saveReport.
 */
package pl.seldatix.cerber.android.report.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.inject.Inject;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.seldatix.cerber.android.HasReport;
import pl.seldatix.cerber.android.InventoryBirdReportActivity;
import pl.seldatix.cerber.android.ItemHistoryActivity;
import pl.seldatix.cerber.android.NewCodeActivity;
import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.ScannerActivity;
import pl.seldatix.cerber.android.customer.domain.Facility;
import pl.seldatix.cerber.android.customer.ui.FacilityActivity;
import pl.seldatix.cerber.android.database.DataProcessor;
import pl.seldatix.cerber.android.domain.Task;
import pl.seldatix.cerber.android.domain.TaskStatus;
import pl.seldatix.cerber.android.encryption.CryptoTest;
import pl.seldatix.cerber.android.item.domain.ItemState;
import pl.seldatix.cerber.android.item.domain.ItemStatus;
import pl.seldatix.cerber.android.item.domain.QRCode;
import pl.seldatix.cerber.android.item.ui.ItemStatusActivity;
import pl.seldatix.cerber.android.json.TaskAssigner;
import pl.seldatix.cerber.android.json.response.handler.ResponseHandler;
import pl.seldatix.cerber.android.report.ReportPhotoService;
import pl.seldatix.cerber.android.report.domain.InventoryType;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.service.BluetoothManager;
import pl.seldatix.cerber.android.service.BluetoothService;
import pl.seldatix.cerber.android.service.PermissionService;
import pl.seldatix.cerber.android.ui.CerberListActivity;
import pl.seldatix.cerber.android.ui.TaskAdapter;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

@ContentView(R.layout.activity_report)
public class ReportActivity extends CerberListActivity implements BluetoothService.BluetoothScannerListener, HasReport {

	public static final String EXTRA_ITEM_ID = "ITEM_ID";
	/**
	 * Request code for the scanner activity; onActivityResult only handles results that carry it.
	 */
	private final static int REQUEST_CODE = 1;
	
	/**
	 * Id of the report that fetchReport loads from the database on every resume; this extra is
	 * required.
	 */
	@InjectExtra("report_id") Integer report_id;
	/**
	 * Item to select on the next resume; onResume clears it after use, and onListItemClick sets it
	 * so that returning from an item screen reselects that row.
	 */
	@InjectExtra(optional = true, value = "item_id") Integer itemId;
	
	@Inject BluetoothManager bluetoothManager;
	@Inject ReportPhotoService reportPhotoService;
	@Inject PermissionService permissionService;

	/**
	 * Current copy of the report. fetchReport replaces it with the stored copy, so any change not
	 * written with saveReport is dropped on the next resume.
	 */
	Report report;
	/**
	 * Sorted copy of the report's item list; its indexes are the list view positions used by
	 * onListItemClick and onTrashClick.
	 */
	List<ItemStatus> itemStatuses;

	/**
	 * Limits the new-task dialog to one showing per activity instance, although onResume runs many
	 * times.
	 */
	private boolean mTasksProcessed = false;

	@Override
    protected void onCreate(final Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this call comes ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		// Integer.MAX_VALUE marks a missing extra: an intent without item_id yields MAX_VALUE
		// here, itemId becomes null and no row is selected.
		this.itemId = intent.getIntExtra("item_id", Integer.MAX_VALUE);
		if(itemId >= Integer.MAX_VALUE)
		{
			this.itemId = null;
		}

		super.onNewIntent(intent);
	}

	@Override
    protected void onResume() {
        super.onResume();
        // The report is reloaded first because every later step in this method reads the fresh
        // copy.
        fetchReport();
        Integer selectedPosition = null;
		ItemStatus current = null;
        
        if(report.getItemStatusList() != null && !report.getItemStatusList().isEmpty())
		{
        	// The items are sorted in a new list, so the report's own list keeps its order.
        	itemStatuses = Lists.newArrayList(report.getItemStatusList());
            Collections.sort(itemStatuses);
            
            if(itemId != null)
			{
	            int i = 0;
	            for(ItemStatus is : itemStatuses)
				{
					// Items without an id never match. Because the adapter gets this same sorted
					// list, the loop index i is the row position.
					if(is.getItem().getId()!=null&&is.getItem().getId().equals(itemId))
					{
						selectedPosition = i;
						current = is;
						break;
					}
					i++;
				}
			}
			setListAdapter(new ItemListAdapter(this, itemStatuses, selectedPosition));
        }


		// The id is captured before itemId is cleared, because the dialog's yes handler runs later
		// and still needs it for the rescan.
		final Integer newId = itemId;

		// Clearing the id makes the selection and the destroyed-code prompt happen once per
		// incoming id, not on every resume.
		this.itemId = null;

		if(selectedPosition!=null)
		{
			getListView().setSelection(selectedPosition);
			// selectedPosition is only set together with current, so current is non-null here.
			if(current.getState() == ItemState.QR_CODE_DESTROYED)
			{

				AlertDialog.Builder qrCodeDialog =
						new AlertDialog.Builder(this)
								.setTitle(R.string.qr_code_destroyed_string)
								.setMessage("Czy zaktualizować kod QR?")
								.setNegativeButton(R.string.no_string, null)
								.setPositiveButton(R.string.yes_string, (dialog, which) -> {
									// Starting the scanner with the item id makes onData treat the
									// scanned code as a replacement for this item.
									startScanActivity(newId);
								});

				qrCodeDialog.create().show();
			}
		}

		// New tasks are offered only when location permission is granted and GPS is on; otherwise
		// the alert leads back to the facility.
		checkGpsAvailability(this::showNewTasks);

	}

	private void showNewTasks()
	{
		if(!mTasksProcessed)
		{
			mTasksProcessed = true;
			// Only tasks still in CREATED state for this report's facility are offered.
			final List<Task> tasks = db.findTasks(report.getFacility().getId(),
					Sets.newHashSet(TaskStatus.CREATED));
			if(!tasks.isEmpty())
			{
				// The dialog cannot be cancelled, so the user must choose assign or skip.
				AlertDialog.Builder tasksDialog =
						new AlertDialog.Builder(this)
								.setTitle(R.string.dialog_title_tasks)
								.setAdapter(new TaskAdapter(this, tasks, false), null)
								.setPositiveButton(R.string.assign_string, (dialog, which) -> assignTasks(tasks))
								.setNegativeButton(R.string.skip_string, null)
								.setCancelable(false);

				tasksDialog.create().show();
			}
		}
	}

	private void assignTasks(final List<Task> tasks)
	{
		// When the server cannot be reached, the tasks are marked ASSIGNED to the report's user
		// and stored locally; on success only a toast is shown.
		TaskAssigner taskAssigner = new TaskAssigner(this, new ResponseHandler<ReportActivity>()
        {
			@Override
			protected void onNoConnection()
			{
				for (Task task : tasks)
				{
					task.setStatus(TaskStatus.ASSIGNED);
					task.setWorker(report.getUserLogin());
				}

				db.upsertTasks(tasks);
			}

			@Override
			public void onStatusOK()
			{
				Toast.makeText(ReportActivity.this, R.string.dialog_message_tasks_assigned, Toast.LENGTH_LONG).show();
			}
		}, report.getFacility().getId(), tasks, false);
		taskAssigner.run();
	}

	protected void checkGpsAvailability(final Runnable onSuccess)
	{
		// The first runnable runs when the permission is granted and the second when it is
		// refused; a refusal shows the same alert as disabled GPS.
		permissionService.requestPermissionAndRun(Manifest.permission.ACCESS_FINE_LOCATION, () -> {
			final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			boolean gpsEnabled = false;
			if( manager != null ) {
				try {
					gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				} catch(Exception e) {
					// A failing provider check is logged and counted as GPS off.
					FirebaseCrashlytics.getInstance().log(e.toString());
				}
			}

			if(!gpsEnabled)
			{
				showGpsDisabledAlert(view -> goToFacility());
			}
			else
			{
				onSuccess.run();
			}
		}, () -> showGpsDisabledAlert(view -> goToFacility()));
	}

	private void goToFacility()
	{
		// CLEAR_TOP returns to an existing facility screen in the task and drops the activities
		// above it, instead of stacking a new one.
		startActivity(new Intent(this, FacilityActivity.class)
				.putExtra("facility_id", report.getFacility().getId())
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	@Override
	public Report fetchReport()
	{
		report = db.getReport(report_id);
		return report;
	}

	@Override
	public void setReport(Report report)
	{
		this.report = report;
	}

	@Override
    protected void onListItemClick(final ListView list, final View view,final int pos,final long id) {
		final ItemStatus is = itemStatuses.get(pos);
		// The id is remembered so that onResume, after the user returns from the item screen,
		// scrolls back to this row and checks its QR state.
		itemId = is.getItem().getId();
		Intent i;
		// Checked items open their type-specific form directly; other items go to the status
		// screen first.
		if (is.getState() == ItemState.CHECKED) {
			final Class<?> activityClass = DataProcessor.getActivityForType(is.getItem().getType());
			i = new Intent(this, activityClass);

		} else {
			i = new Intent(this, ItemStatusActivity.class);
        }
		i.putExtra("item_id", is.getItem().getId());
		i.putExtra("report_id", report_id);
		startActivity(i);
	}

	private void showNotAllItemsChecked() {
		new AlertDialog.Builder(this).setMessage(R.string.items_not_completed_msg)
				.setPositiveButton(R.string.ok_string, null).create().show();
	}

	private void showQRCodeAlreadyAssigned()
	{
		new AlertDialog.Builder(this).setMessage(R.string.QR_already_assigned)
				.setPositiveButton(R.string.ok_string, null).create().show();
	}

	private void showInvalidQRCodeAlert()
	{
		new AlertDialog.Builder(this).setMessage(R.string.wrong_QR_msg)
				.setPositiveButton(R.string.ok_string, null).create().show();
	}

	public void onClickScan(View view)
	{
		startScanActivity(null);
	}

	private void startScanActivity(Integer itemId) {
		Intent intent = new Intent(this, ScannerActivity.class);
		if(itemId != null)
		{
			intent.putExtra(EXTRA_ITEM_ID, itemId);
		}
		startActivityForResult(intent, REQUEST_CODE);
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {

		getMenuInflater().inflate(R.menu.report_menu, menu);

		if(!userIsWorker())
		{
			// The tasks menu entry is shown only to workers.
			menu.findItem(R.id.action_tasks).setVisible(false);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_device_reconnect:
				setProgressBarIndeterminateVisibility(true);
				// Reconnect runs on a separate thread. The spinner is hidden through runOnUiThread
				// because views may only be touched on the UI thread.
				new Thread() {
					@Override
					public void run() {
						bluetoothManager.reconnect();
						runOnUiThread(() -> setProgressBarIndeterminateVisibility(false));
					}
				}.start();

				return true;
			case R.id.action_history:
				startFacilityHistoryActivity(report.getFacility().getId());
				return true;
			case R.id.action_tasks:
				startTasksActivity(report.getFacility().getId());
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CODE && resultCode == RESULT_OK)
		{
			// The item id is present only when the scan was started for a specific item, as from
			// the destroyed-code prompt.
			Integer itemId = data.hasExtra(EXTRA_ITEM_ID) ? data.getIntExtra(EXTRA_ITEM_ID, Integer.MAX_VALUE) : null;
			onData(data.getStringExtra("qr_code"), itemId);
		}
	}

	@Override
	public void onData(String qr_data, Integer itemId)
	{
		FirebaseCrashlytics.getInstance().setCustomKey("QR_CODE", qr_data);
		// The pattern takes an optional non-digit prefix followed by digits, with whitespace
		// around them; for example, " AB12345 " gives group 2 "12345". Text with anything after
		// the digits does not match, and number stays null.
		Pattern p = Pattern.compile("\\s*(\\D*)(\\d*)\\s*");
		Matcher m = p.matcher(qr_data);
		String number = m.matches() ? m.group(2) : null;
		int qr_code;
		try {
			// Decrypting the digit string yields the numeric QR code; any failure counts as an
			// invalid code.
			qr_code = CryptoTest.decrypt(number, "CHANGEME");
		}catch(Exception e){
		    FirebaseCrashlytics.getInstance().log(e.toString());
			showInvalidQRCodeAlert();
			return;
		}

		// The code is looked up in a freshly loaded report, which also refreshes the report field
		// used below.
		final ItemStatus itemStatus = DataProcessor.getItemStatus(fetchReport(), qr_code);
		if (itemStatus != null){
			// A code already in this report cannot replace another item's code; without an item
			// id, the scan just opens that item.
			if (itemId != null) {
				showQRCodeAlreadyAssigned();
			} else {
				startItemFilling(itemStatus);
			}
		} else {

			// Only workers may attach codes that are not yet in the report.
			if (!userIsWorker())
			{
				showInvalidQRCodeAlert();
				return;
			}

			// A code that is in the database but not in this report belongs elsewhere, so it is
			// rejected with details of that facility.
			QRCode qr = db.getQRCode(qr_code);
			if (qr != null){
				showDuplicatedQRCodeDialog(qr);
			} else {
				if(itemId == null)
				{
					startNewQRCode(qr_code);
				}
				else
				{
					// In the replacement case, the new code is written onto the requested item and
					// the report is saved before the item's form opens. If the item is no longer
					// in the report, nothing changes.
					Optional<ItemStatus> st = report.findItemStatusById(itemId);
					if(st.isPresent())
					{
						st.get().getItem().setQrcode(qr_code);
						db.updateReport(report_id, report);
						Toast.makeText(this, R.string.QR_code_assigned, Toast.LENGTH_LONG).show();
						startItemFilling(st.get());
					}
					else
					{
						Toast.makeText(this, R.string.QR_code_not_assigned, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	private void showDuplicatedQRCodeDialog(QRCode qr)
	{
		Facility facility = db.getFacility(qr.getFacilityId());
		String message = getString(R.string.qr_code_used_in_other_facility);
		// Without a locally known facility, the dialog shows only the generic text and no
		// navigation button.
		if(facility != null)
		{
			message += "\r\n" + facility.typeAndNumber();
			message += "\r\n" + facility.getAddress();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(R.string.wrong_QR_msg)
				.setMessage(message);
		if(facility != null) {
			builder.setNeutralButton("Przejdź",
					(dialog, which) -> startFacilityActivity(facility.getId()));
		}
		builder.setPositiveButton(R.string.ok_string, null)
				.create().show();
	}

	private void startItemFilling(ItemStatus itemStatus)
	{
		permissionService.requestPermissionAndRun(Manifest.permission.ACCESS_FINE_LOCATION,
				() -> startItemFillingWithPermission(itemStatus), () -> showGpsDisabledAlert(null));
	}

	private void startItemFillingWithPermission(ItemStatus itemStatus)
	{
		// Item forms need GPS tracking; if tracking cannot start, the form is not opened and
		// nothing is saved.
		boolean started = getCerberApplication().getGpsTracker().startGPSTracking();

		if(!started)
		{
			showGpsDisabledAlert(null);
			return;
		}

		// The scan time is saved at once, because onResume reloads the report from the database
		// and would drop an unsaved change.
		itemStatus.setScanTime(currentTimeMillis());
		saveReport();
		Intent intent;

		// Items with earlier status info go to the history screen first, flagged as just scanned;
		// new items go straight to the type-specific form.
		if(db.getLastItemStatusInfo(itemStatus.getItem().getId()) != null)
		{
			intent = new Intent(this, ItemHistoryActivity.class);
			intent.putExtra("is_scanned", true);
		}
		else
		{
			final Class<?> activityClass = DataProcessor.getActivityForType(itemStatus.getItem().getType());
			intent = new Intent(this, activityClass);
		}
		intent.putExtra("report_id", report_id);
		intent.putExtra("item_id", itemStatus.getItem().getId());
		startActivity(intent);
	}

	private void startNewQRCode(final int qr) {
		final Intent i = new Intent(this, NewCodeActivity.class);
		i.putExtra("report_id", report_id);
		i.putExtra("qr_code", qr);
		startActivity(i);
	}

	public void onTrashClick(View view)
	{
		// The trash button sits inside a row, so its parent view gives the list position.
		View parent = (View) view.getParent();
		int position = getListView().getPositionForView(parent);
		ItemStatus itemStatus = itemStatuses.get(position);
		String name = DataProcessor.getItemName(this, itemStatus.getItem());
		int nr = itemStatus.getItem().getLocalNumber();

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setMessage(getString(R.string.delete_item_string) + "\n" + name + " (numer: " + nr + ")?")
				.setPositiveButton(R.string.yes_string, (dialog, which) -> removeItemStatus(position, itemStatus))
				.setNegativeButton(R.string.no_string, null);
		builder.create().show();
	}

	private void removeItemStatus(int position,ItemStatus itemStatus)
	{
		// The item is removed from the report and from the adapter, and itemStatuses is rebuilt so
		// that its indexes match the shown list before the report is saved.
		report.getItemStatusList().remove(itemStatus);
		ItemListAdapter adapter = (ItemListAdapter) getListAdapter();
		adapter.remove(adapter.getItem(position));
		itemStatuses = Lists.newArrayList(report.getItemStatusList());
		Collections.sort(itemStatuses);
        saveReport();
	}

	public void saveReport()
	{
		db.updateReport(report_id, report);
	}

	public void onClickNext(View v)
	{
		// Regular inventories may move on only when no item is still TO_DO; other types skip this
		// check.
		if (report.getType() == InventoryType.REGULAR_INVENTORY) {
			for (ItemStatus is : report.getItemStatusList()) {
				if (is.getState() == ItemState.TO_DO) {
					showNotAllItemsChecked();
                    return;
				}
			}
		}

		final Intent intent;
		// Order matters: a thermometer report goes to the finish screen even at a petrol station,
		// and waste reports go to the petrol-station screen whatever the facility.
		if(report.isThermometerReport())
		{
			intent = new Intent(this, ReportFinishActivity.class);
		}
		else if(report.isWaste())
		{
			intent = new Intent(this, PetrolStationReportActivity.class);
		}
		else if (db.getFacility(report.getFacility().getId()).isPetrolStation() && userIsWorker())
		{
			intent = new Intent(this, PetrolStationReportActivity.class);
		}
		else
		{
			intent = new Intent(this, InventoryBirdReportActivity.class);
		}

		intent.putExtra("report_id", report_id);
		startActivity(intent);
	}

	public void onClickPhoto(View v) {
		reportPhotoService.requestPhoto();
	}

	@Override
	public void onBackPressed() {
		// Back leads to the facility screen with CLEAR_TOP instead of to the previous activity.
		startActivity(new Intent(this, FacilityActivity.class)
				.putExtra("facility_id", report.getFacility().getId())
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
}
