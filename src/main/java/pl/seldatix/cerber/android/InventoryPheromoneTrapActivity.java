/*
 * Edits four counts for one item of a stored report, each between 0 and 99, and stores them on
 * next, pause and back. onResume reloads the report, finds the item's status, shows its name and
 * location, and copies the four counts into fields. Each button pair changes one field and its
 * text view. saveValues writes the fields back into the ItemStatus and stores the whole report
 * before the remarks screen opens or the screen is left.
 */
package pl.seldatix.cerber.android;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import pl.seldatix.cerber.android.database.DataProcessor;
import pl.seldatix.cerber.android.item.domain.ItemStatus;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.ui.CerberActivity;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

@ContentView(R.layout.inventory_pheromone_trap_activity)
public class InventoryPheromoneTrapActivity extends CerberActivity{

	/**
	 * Injected by RoboGuice from the starting intent's extras and forwarded unchanged to the
	 * remarks screen.
	 */
	@InjectExtra("report_id")
	Integer report_id;
	@InjectExtra("item_id")
	Integer item_id ;

	Report report;
	ItemStatus itemStatus;

	/**
	 * Working copies edited by the buttons; the ItemStatus sees them only when saveValues runs.
	 */
	int mothsNr;
	int flourNr;
	int cornWormNr;
	int wheatNr;

	/**
	 * Shared upper bound; every counter also stops at 0 on the way down.
	 */
	private static final int UPPER_LIMIT = 99;

	@Override
	protected void onResume() {
		super.onResume();

		// Reloaded on every resume, so values stored from the next screen show on return. onPause
		// has stored the edits made here.
		report = db.getReport(report_id);
		itemStatus = DataProcessor.getItemStatusById(report, item_id);

		TextView itemName = findViewById(R.id.itemNameTV);
		TextView itemLocation = findViewById(R.id.itemLocationTV);
		itemName.setText( DataProcessor.getItemName(this,itemStatus.getItem())+ " (" + itemStatus.getItem().getLocalNumber() + ")");
		itemLocation.setText(itemStatus.getItem().getLocation());

		// Four counts load here and the same four are written in saveValues; adding a counter
		// means changing both and the text views below.
		mothsNr = itemStatus.getMothsNumber();

		flourNr = itemStatus.getFlourBeetleNumber();
		cornWormNr = itemStatus.getEuropeanCornWormNumber();
		wheatNr = itemStatus.getWheatWeevilNumber();

		((TextView) findViewById(R.id.mothsNumberTV)).setText(String.valueOf(mothsNr));

		((TextView) findViewById(R.id.floutBeetleNumberTV)).setText(String.valueOf(flourNr));

		((TextView) findViewById(R.id.cornWormNumberTV)).setText(String.valueOf(cornWormNr));

		((TextView) findViewById(R.id.wheatNumberTV)).setText(String.valueOf(wheatNr));
	}
	
	
	/*
	 * Moths button listeners STARTS HERE
	 */
	public void onClickIncMoths(View v){
		// Tested before the step, so 98 becomes 99 and 99 stays; a stored count above 99 can only
		// go down.
		if (mothsNr < UPPER_LIMIT ){
			mothsNr++;
			((TextView) findViewById(R.id.mothsNumberTV)).setText(String.valueOf(mothsNr));
		}
	}

	public void onClickDecMoths(View v){

		// A count at 0 stays at 0, so these buttons never produce a negative value.
		if (mothsNr > 0 ){
			mothsNr--;
			((TextView) findViewById(R.id.mothsNumberTV)).setText(String.valueOf(mothsNr));
		}
	}


	/**
	 * Flour beetle listeners STARTS HERE
	 */


	public void onClickIncFlourBeetle(View v){
		if (flourNr < UPPER_LIMIT ){
			flourNr++;
			((TextView) findViewById(R.id.floutBeetleNumberTV)).setText(String.valueOf(flourNr));
		}
	}

	public void onClickDecFlourBeetle(View v){

		if (flourNr > 0 ){
			flourNr--;
			((TextView) findViewById(R.id.floutBeetleNumberTV)).setText(String.valueOf(flourNr));
		}
	}
	/**
	 * Flour beetle listeners ENDS HERE
	 */

	/**
	 * European Corn Worm listeners STARTS HERE
	 */


	public void onClickIncCornWorm(View v){
		// Same one-step pattern as the counters above, with the same 0 to 99 range.
		if (cornWormNr < UPPER_LIMIT ){
			cornWormNr++;
			((TextView) findViewById(R.id.cornWormNumberTV)).setText(String.valueOf(cornWormNr));
		}
	}

	public void onClickDecCornWorm(View v){
		if (cornWormNr > 0 ){
			cornWormNr--;
			((TextView) findViewById(R.id.cornWormNumberTV)).setText(String.valueOf(cornWormNr));
		}
	}
	/**
	 * European Corn Worm listeners ENDS HERE
	 */

	/*
	 * Wheat weevil listeners STARTS HERE
	 */
	public void onClickIncWheat(View v){
		if (wheatNr < UPPER_LIMIT ){
			wheatNr++;
			((TextView) findViewById(R.id.wheatNumberTV)).setText(String.valueOf(wheatNr));
		}
	}

	public void onClickDecWheat(View v){
		if (wheatNr > 0 ){
			wheatNr--;
			((TextView) findViewById(R.id.wheatNumberTV)).setText(String.valueOf(wheatNr));
		}
	}

	/*
	 * Wheat weevil listeners ENDS HERE
	 */

	public void onClickNext(View v){
		// Saves first, then opens the remarks screen with the same ids; its start pauses this
		// screen, so onPause stores the counts again.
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

		// Without this copy the stored report would keep the counts loaded in onResume.
		itemStatus.setMothsNumber(mothsNr);
		itemStatus.setFlourBeetleNumber(flourNr);
		itemStatus.setEuropeanCornWormNumber(cornWormNr);
		itemStatus.setWheatWeevilNumber(wheatNr);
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
