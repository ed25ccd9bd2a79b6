/*
 * Edits four counters for one item of a stored report, each between 0 and 99, and stores them on
 * next, pause and back. onResume reloads the report, finds the item's status, shows its name and
 * location, and copies the four values into fields. The buttons change only those fields and their
 * text views. saveValues copies the fields into the ItemStatus and stores the report, and every
 * path that leaves the screen goes through it.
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

@ContentView(R.layout.inventory_fluorescent_activity)
public class InventoryFluorescentActivity extends CerberActivity{

	/**
	 * Injected by RoboGuice from the intent extras that started the screen, and passed on
	 * unchanged to the remarks screen.
	 */
	@InjectExtra("report_id")
	Integer report_id;
	@InjectExtra("item_id")
	Integer item_id ;

	Report report;
	ItemStatus itemStatus;

	/**
	 * Working copies edited by the buttons; they reach the ItemStatus only in saveValues.
	 */
	int type1Nr;
	int type2Nr;
	int otherNr;
	int otherPower;

	/**
	 * Upper bound for all four counters; the decrement buttons stop at 0.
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

		itemName.setText( DataProcessor.getItemName(this, itemStatus.getItem()) + " (" + itemStatus.getItem().getLocalNumber() + ")");
		itemLocation.setText(itemStatus.getItem().getLocation());

		type1Nr = itemStatus.getType1Number();
		type2Nr = itemStatus.getType2Number();
		otherNr = itemStatus.getOtherTypeNumber();
		otherPower = itemStatus.getOtherTypePower();

		((TextView) findViewById(R.id.type1NumberTV)).setText(String.valueOf(type1Nr));
		((TextView) findViewById(R.id.type2NumberTV)).setText(String.valueOf(type2Nr));
		((TextView) findViewById(R.id.otherNumberTV)).setText(String.valueOf(otherNr));
		((TextView) findViewById(R.id.otherPowerTV)).setText(String.valueOf(otherPower));
	}
	
	/*
	 * Type 1 button listeners STARTS HERE
	 */
	public void onClickIncType1(View v){
		// Checked before the step, so 98 goes to 99 and 99 stays; a stored value above 99 cannot
		// be raised but can be lowered one at a time.
		if (type1Nr < UPPER_LIMIT ){
			type1Nr++;
			((TextView) findViewById(R.id.type1NumberTV)).setText(String.valueOf(type1Nr));
		}
	}

	/**
	 * A counter at 0 stays at 0, so these buttons never lower a value below 0.
	 */
	public void onClickDecType1(View v){

		if (type1Nr > 0 ){
			type1Nr--;
			((TextView) findViewById(R.id.type1NumberTV)).setText(String.valueOf(type1Nr));
		}
	}
	/*
	 * Type 2 button listeners STARTS HERE
	 */
	public void onClickIncType2(View v){
		if (type2Nr < UPPER_LIMIT ){
			type2Nr++;
			((TextView) findViewById(R.id.type2NumberTV)).setText(String.valueOf(type2Nr));
		}
	}

	public void onClickDecType2(View v){

		if (type2Nr > 0 ){
			type2Nr--;
			((TextView) findViewById(R.id.type2NumberTV)).setText(String.valueOf(type2Nr));
		}
	}
	/*
	 * Other number button listeners STARTS HERE
	 */
	public void onClickIncOther(View v){
		if (otherNr < UPPER_LIMIT ){
			otherNr++;
			((TextView) findViewById(R.id.otherNumberTV)).setText(String.valueOf(otherNr));
		}
	}

	public void onClickDecOther(View v){
		if (otherNr > 0 ){
			otherNr--;
			((TextView) findViewById(R.id.otherNumberTV)).setText(String.valueOf(otherNr));
		}
	}

	/*
	 * Other power button listeners STARTS HERE
	 */
	public void onClickIncOtherPower(View v){
		if (otherPower < UPPER_LIMIT ){
			otherPower++;
			((TextView) findViewById(R.id.otherPowerTV)).setText(String.valueOf(otherPower));
		}
	}

	public void onClickDecOtherPower(View v){

		if (otherPower > 0 ){
			otherPower--;
			((TextView) findViewById(R.id.otherPowerTV)).setText(String.valueOf(otherPower));
		}
	}

	/**
	 * Saves before leaving; starting the remarks screen pauses this one, so onPause saves the same
	 * values once more.
	 */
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

		// Without this copy the stored report would keep the values loaded in onResume.
		itemStatus.setType1Number(type1Nr);
		itemStatus.setType2Number(type2Nr);
		itemStatus.setOtherTypeNumber(otherNr);
		itemStatus.setOtherTypePower(otherPower);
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

	/**
	 * Saves before the default handling finishes the screen.
	 */
	@Override
	public void onBackPressed() {
		saveValues();
		super.onBackPressed();
	}
}
