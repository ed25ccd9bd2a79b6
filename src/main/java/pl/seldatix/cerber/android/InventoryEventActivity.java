/*
 * Lets the user tick which of four events were found at one item of a stored report, and stores
 * the report on next, pause and back. The report and item ids arrive as intent extras. onCreate
 * fills the header, the list and the ticks, onResume reloads the report, and each click writes the
 * row's state through an ItemStatus setter. Next opens the remarks screen with the same two ids.
 */
package pl.seldatix.cerber.android;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import pl.seldatix.cerber.android.database.DataProcessor;
import pl.seldatix.cerber.android.item.domain.ItemStatus;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.ui.CerberListActivity;

public class InventoryEventActivity extends CerberListActivity{

	Report report;
	int report_id;
	int item_id;

	ItemStatus itemStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventory_event_activity);

		Intent myIntent = getIntent(); 
		// Both ids default to -1 when the extra is absent, and are used as given for the lookup
		// and for the extras passed on.
		item_id = myIntent.getIntExtra("item_id", -1);
		report_id = myIntent.getIntExtra("report_id", -1);
		// Loaded here for the header; onResume loads it again, as the other inventory screens do.
		report = db.getReport(report_id);
		itemStatus = DataProcessor.getItemStatusById(report, item_id);

		TextView itemName = findViewById(R.id.itemNameTV);
		TextView itemLocation = findViewById(R.id.itemLocationTV);

		itemName.setText( DataProcessor.getItemName(this,itemStatus.getItem()) + " (" + itemStatus.getItem().getLocalNumber() + ")");
		itemLocation.setText(itemStatus.getItem().getLocation());


		// Multiple choice lets the rows be ticked independently, so any combination of the four
		// events can be recorded.
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// The order of this array fixes the positions used by onListItemClick and setChecked: 0
		// dead mouse, 1 dead rat, 2 mouse excrement, 3 rat excrement.
		String [] event_list = {getString(R.string.dead_mouse_string), getString(R.string.dead_rat_string),
				getString(R.string.mouse_excrement_string), getString(R.string.rat_excrement_string)};

		setListAdapter(new ArrayAdapter<String>(this, R.layout.event_row_view, event_list));

		setChecked();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from the remarks screen, the stored report is newer than the one held here.
		report = db.getReport(report_id);
		itemStatus = DataProcessor.getItemStatusById(report, item_id);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		// In multiple-choice mode the list toggles the row before this callback, so isChecked()
		// gives the new value, for example true on the first tap of an unticked row.
		CheckedTextView chkV = (CheckedTextView)v;

		switch (position) {
		case 0 : itemStatus.setDeadMouse(chkV.isChecked());
		Log.d("CHECK_VIEW",String.valueOf(chkV.isChecked()));
		break;
		case 1 :itemStatus.setDeadRat(chkV.isChecked());
		break;
		case 2 :itemStatus.setMouseExcrement(chkV.isChecked());
		break;
		case 3 :itemStatus.setRatExcrement(chkV.isChecked());
		break;

		}
	}


	/**
	 * Only ticks rows whose flag is set and never clears one, so it relies on the freshly built
	 * list starting with every row unticked.
	 */
	private void setChecked(){

		ListView list = getListView();

		if(itemStatus.isDeadMouse()){
			list.setItemChecked(0, true);
		}
		if(itemStatus.isDeadRat()){
			list.setItemChecked(1, true);
		}
		if(itemStatus.isMouseExcrement()){
			list.setItemChecked(2, true);
		}
		if(itemStatus.isRatExcrement()){
			list.setItemChecked(3, true);
		}

	}

	public void onClickNext(View v){
		saveValues();
		Intent intent = new Intent(this, InventoryRemarksActivity.class);
		intent.putExtra("report_id", report_id);
		intent.putExtra("item_id", item_id);
		startActivity(intent);
	}

	/**
	 * Saving changed values in the database
	 */
	private void saveValues(){
		// The setters act on itemStatus, and this stores report, the object itemStatus was looked
		// up from.
		db.updateReport(report_id, report);
	}

	/**
	 * A pause (a call, another app) stores the edits as well, so onResume shows them again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		saveValues();
	}

	@Override
	public void onBackPressed() {
		saveValues();
		super.onBackPressed();
	}


}
