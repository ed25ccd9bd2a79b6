/*
 * Edits ten percentage values for one item of a stored report and stores them on next, pause and
 * back. onResume reloads the report, finds the item's status, shows its name and location, and
 * copies ten values into fields that are shown with a % sign. Each button pair moves one field by
 * 5 within its own guard and updates only its own text view; no total across the values is
 * enforced. saveValues writes the ten fields into the ItemStatus and stores the report before the
 * remarks screen opens or the screen is left.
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

/**
 * The layout is set by the ContentView annotation, so the views exist when onResume looks them up.
 */
@ContentView(R.layout.inventory_lamp_activity)
public class InventoryLampActivity extends CerberActivity{
	
	/**
	 * Filled by RoboGuice from the extras of the starting intent and sent on unchanged to the
	 * remarks screen.
	 */
	@InjectExtra("report_id")
	Integer report_id;
	@InjectExtra("item_id")
	Integer item_id ;
	
	Report report;
	ItemStatus itemStatus;
	
	/**
	 * Working copies of the item's values, in percent; they are written back only by saveValues.
	 */
	int mothsAmount;
	int flyAmount;
	int otherAmount;
	int flourBeetleAmount;
	int cornWormAmount;
	int wheatAmount;
	
	
	/**
	 * A second group with its own buttons; it is stored and shown like the first.
	 */
	int nightMothsAmount;
	int waspAmount;
	int fruitFlyAmount;
	int mosquitoAmount;
	

	/**
	 * Each tap moves a value by this much, so 0, 5, 10 and so on up to 100 are reachable from a
	 * stored multiple of 5.
	 */
	private static final int step = 5;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloaded on every resume, so stored values show on return; onPause has stored the edits.
		report = db.getReport(report_id);
		itemStatus = DataProcessor.getItemStatusById(report, item_id);
		
		TextView itemName = findViewById(R.id.itemNameTV);
		TextView itemLocation = findViewById(R.id.itemLocationTV);
		itemName.setText(DataProcessor.getItemName(this,itemStatus.getItem())+ " (" + itemStatus.getItem().getLocalNumber() + ")");
		itemLocation.setText(itemStatus.getItem().getLocation());
		
		// Ten values are loaded here and ten are written in saveValues; a field added to one list
		// needs adding to the other and to the text views below.
		mothsAmount = itemStatus.getMothsAmount();
		flyAmount = itemStatus.getFlyAmount();
		flourBeetleAmount = itemStatus.getFlourBeetleAmount();
		cornWormAmount = itemStatus.getEuropeanCornWormAmount();
		wheatAmount = itemStatus.getWheatWeevilAmount();
		nightMothsAmount = itemStatus.getNightMothAmount();
		waspAmount = itemStatus.getWaspAmount();
		fruitFlyAmount = itemStatus.getFruitFlyAmount();
		mosquitoAmount = itemStatus.getMosquitoAmount();
		otherAmount = itemStatus.getOtherAmount();
		
		((TextView) findViewById(R.id.mothsNumberTV)).setText(String.valueOf(mothsAmount)+"%");
		((TextView) findViewById(R.id.flyNumberTV)).setText(String.valueOf(flyAmount)+"%");
		((TextView) findViewById(R.id.floutBeetleNumberTV)).setText(String.valueOf(flourBeetleAmount)+"%");
		((TextView) findViewById(R.id.cornWormNumberTV)).setText(String.valueOf(cornWormAmount)+"%");
		((TextView) findViewById(R.id.wheatNumberTV)).setText(String.valueOf(wheatAmount)+"%");
		
		((TextView) findViewById(R.id.nightMothsNumberTV)).setText(String.valueOf(nightMothsAmount)+"%");
		((TextView) findViewById(R.id.waspNumberTV)).setText(String.valueOf(waspAmount)+"%");
		((TextView) findViewById(R.id.fruitFlyNumberTV)).setText(String.valueOf(fruitFlyAmount)+"%");
		((TextView) findViewById(R.id.mosquitoNumberTV)).setText(String.valueOf(mosquitoAmount)+"%");
		
		((TextView) findViewById(R.id.otherTV)).setText(String.valueOf(otherAmount)+"%");
	}
	
	
	private void calculateOtherAmount(){
		otherAmount = 100 - flyAmount - mothsAmount;
		((TextView) findViewById(R.id.otherTV)).setText(String.valueOf(otherAmount)+"%");
	}
	
	/**
	 * The guard tests the value before the step: 95 becomes 100 and 100 stays, while a stored 98
	 * would pass and become 103, since only multiples of 5 land exactly on the bounds.
	 */
	public void onClickIncMoths(View v){
		if(mothsAmount < 100 ){
			mothsAmount += step;
			((TextView) findViewById(R.id.mothsNumberTV)).setText(String.valueOf(mothsAmount)+"%");
		}
	}
	/**
	 * Mirrors the increment: 5 becomes 0 and 0 stays, while a stored 3 would pass the guard and
	 * become -2.
	 */
	public void onClickDecMoths(View v){
		if(mothsAmount > 0 ){
			mothsAmount -= step;
			((TextView) findViewById(R.id.mothsNumberTV)).setText(String.valueOf(mothsAmount)+"%");
		}
	}
	
	/**
	 * Same pattern for every category below: one field, one text view, no effect on the others.
	 */
	public void onClickIncFly(View v){
		if(flyAmount < 100 ){
			flyAmount += step;
			((TextView) findViewById(R.id.flyNumberTV)).setText(String.valueOf(flyAmount)+"%");
		}
	}
	public void onClickDecFly(View v){
		if(flyAmount > 0 ){
			flyAmount -= step;
			((TextView) findViewById(R.id.flyNumberTV)).setText(String.valueOf(flyAmount)+"%");
		}
	}
	
	public void onClickIncFlourBeetle(View v){
		if(flourBeetleAmount < 100 ){
			flourBeetleAmount += step;
			((TextView) findViewById(R.id.floutBeetleNumberTV)).setText(String.valueOf(flourBeetleAmount)+"%");
		}
	}
	public void onClickDecFlourBeetle(View v){
		if(flourBeetleAmount > 0 ){
			flourBeetleAmount -= step;
			((TextView) findViewById(R.id.floutBeetleNumberTV)).setText(String.valueOf(flourBeetleAmount)+"%");
		}
	}
	
	public void onClickIncCornWorm(View v){
		if(cornWormAmount < 100 ){
			cornWormAmount += step;
			((TextView) findViewById(R.id.cornWormNumberTV)).setText(String.valueOf(cornWormAmount)+"%");
		}
	}
	public void onClickDecCornWorm(View v){
		if(cornWormAmount > 0 ){
			cornWormAmount -= step;
			((TextView) findViewById(R.id.cornWormNumberTV)).setText(String.valueOf(cornWormAmount)+"%");
		}
	}
	
	public void onClickIncWheat(View v){
		if(wheatAmount < 100 ){
			wheatAmount += step;
			((TextView) findViewById(R.id.wheatNumberTV)).setText(String.valueOf(wheatAmount)+"%");
		}
	}
	public void onClickDecWheat(View v){
		if(wheatAmount > 0 ){
			wheatAmount -= step;
			((TextView) findViewById(R.id.wheatNumberTV)).setText(String.valueOf(wheatAmount)+"%");
		}
	}
	
	/*
	 * Additional catching parameters
	 */
	public void onClickIncNightMoths(View v){
		// These four are independent of the first five; raising one here changes no other value.
		if(nightMothsAmount < 100 ){
			nightMothsAmount += step;
			((TextView) findViewById(R.id.nightMothsNumberTV)).setText(String.valueOf(nightMothsAmount)+"%");
		}
	}
	public void onClickDecNightMoths(View v){
		if(nightMothsAmount > 0 ){
			nightMothsAmount -= step;
			((TextView) findViewById(R.id.nightMothsNumberTV)).setText(String.valueOf(nightMothsAmount)+"%");
		}
	}
	
	public void onClickIncWasp(View v){
		if(waspAmount < 100 ){
			waspAmount += step;
			((TextView) findViewById(R.id.waspNumberTV)).setText(String.valueOf(waspAmount)+"%");
		}
	}
	public void onClickDecWasp(View v){
		if(waspAmount > 0 ){
			waspAmount -= step;
			((TextView) findViewById(R.id.waspNumberTV)).setText(String.valueOf(waspAmount)+"%");
		}
	}
	
	public void onClickIncFruitFly(View v){
		if(fruitFlyAmount < 100 ){
			fruitFlyAmount += step;
			((TextView) findViewById(R.id.fruitFlyNumberTV)).setText(String.valueOf(fruitFlyAmount)+"%");
		}
	}
	public void onClickDecFruitFly(View v){
		if(fruitFlyAmount > 0 ){
			fruitFlyAmount -= step;
			((TextView) findViewById(R.id.fruitFlyNumberTV)).setText(String.valueOf(fruitFlyAmount)+"%");
		}
	}
	
	public void onClickIncMosquito(View v){
		if(mosquitoAmount < 100 ){
			mosquitoAmount += step;
			((TextView) findViewById(R.id.mosquitoNumberTV)).setText(String.valueOf(mosquitoAmount)+"%");
		}
	}
	public void onClickDecMosquito(View v){
		if(mosquitoAmount > 0 ){
			mosquitoAmount -= step;
			((TextView) findViewById(R.id.mosquitoNumberTV)).setText(String.valueOf(mosquitoAmount)+"%");
		}
	}
	
	/*
	 * Other amount caught by lamp
	 */
	public void onClickIncOther(View v){
		// otherAmount is edited directly by these buttons like the rest and saved with them.
		if(otherAmount < 100 ){
			otherAmount += step;
			((TextView) findViewById(R.id.otherTV)).setText(String.valueOf(otherAmount)+"%");
		}
	}
	public void onClickDecOther(View v){
		if(otherAmount > 0 ){
			otherAmount -= step;
			((TextView) findViewById(R.id.otherTV)).setText(String.valueOf(otherAmount)+"%");
		}
	}

	/**
	 * Saves, then opens the remarks screen with the same two ids; starting it pauses this screen,
	 * so onPause stores the values again.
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
		// Each field goes back through its setter before the single updateReport call; a field
		// missing here would be reloaded with its old stored value on the next onResume.
		itemStatus.setMothsAmount(mothsAmount);
		itemStatus.setFlyAmount(flyAmount);
		itemStatus.setOtherAmount(otherAmount);
		
		itemStatus.setFlourBeetleAmount(flourBeetleAmount);
		itemStatus.setEuropeanCornWormAmount(cornWormAmount);
		itemStatus.setWheatWeevilAmount(wheatAmount);
		
		itemStatus.setNightMothAmount(nightMothsAmount);
		itemStatus.setWaspAmount(waspAmount);
		itemStatus.setFruitFlyAmount(fruitFlyAmount);
		itemStatus.setMosquitoAmount(mosquitoAmount);
		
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
	 * Saves before the default back handling finishes the screen.
	 */
	@Override
	public void onBackPressed() {
		saveValues();
		super.onBackPressed();
	}
	
}
