/*
 * Edits six counters of one item in a report, each shown in a text view with plus and minus
 * buttons kept within 0 to 99. onResume reloads the report, finds the item's status, shows the
 * item's name and location, and copies the six counts into fields and their text views. Each click
 * handler changes one field and its text only inside the bounds. saveValues copies the fields back
 * into the item status and stores the report. It runs on Next, pause and back, and Next then opens
 * the remarks screen.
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

@ContentView(R.layout.inventory_detector_activity)
public class InventoryDetectorActivity extends CerberActivity {

	/**
	 * Inclusive top for the plus buttons. A count loaded above 99 can still go down but not up.
	 */
	private static final int UPPER_LIMIT = 99;
	
	ItemStatus itemStatus;
	Report report;
	
	/**
	 * Working copies of the counts; only saveValues writes them back, and onResume overwrites them
	 * from the stored report.
	 */
	int KPNr;
	int KWNr;
	int KANr;
	int KAUNr;
	int MDNr;
	int MFNr;
	
	@InjectExtra("report_id")
	Integer report_id;
	@InjectExtra("item_id")
	Integer item_id;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloaded on each resume, so counts stored before a pause are shown again.
		report = db.getReport(report_id);
		itemStatus = DataProcessor.getItemStatusById(report, item_id);
		TextView nameTV = findViewById(R.id.itemNameTV);
		TextView locationTV = findViewById(R.id.itemLocationTV);
		nameTV.setText(DataProcessor.getItemName(this, itemStatus.getItem())
				+ " (" + itemStatus.getItem().getLocalNumber() + ")");
		locationTV.setText(itemStatus.getItem().getLocation());
		KPNr = itemStatus.getKpnr();
		KWNr = itemStatus.getKwnr();
		KANr = itemStatus.getKanr();
		KAUNr = itemStatus.getKaunr();
		MDNr = itemStatus.getMdnr();
		MFNr = itemStatus.getMfnr();
		
		((TextView) findViewById(R.id.KPNumberTV)).setText(
				String.valueOf(KPNr));
		((TextView) findViewById(R.id.KWNumberTV)).setText(
				String.valueOf(KWNr));
		((TextView) findViewById(R.id.KANumberTV)).setText(
				String.valueOf(KANr));
		((TextView) findViewById(R.id.KAUNumberTV)).setText(
				String.valueOf(KAUNr));
		((TextView) findViewById(R.id.MDNumberTV)).setText(
				String.valueOf(MDNr));
		((TextView) findViewById(R.id.MFNumberTV)).setText(
				String.valueOf(MFNr));
	}
		
	public void onClickIncKP(View v) {
		// At 98 a tap shows 99, and at 99 a tap does nothing. The pre-increment changes the field
		// before its text is set.
		if (KPNr < UPPER_LIMIT) {
			((TextView) findViewById(R.id.KPNumberTV)).setText(
					String.valueOf(++KPNr));
		}
	}
	
	public void onClickDecKP(View v) {
		// At 0 a tap does nothing, so a count never goes negative through the buttons.
		if (KPNr > 0) {
			((TextView) findViewById(R.id.KPNumberTV)).setText(
					String.valueOf(--KPNr));
		}
	}
	
	/**
	 * Same bounds and pattern as the KP pair; each pair touches only its own field and text view.
	 */
	public void onClickIncKW(View v) {
		if (KWNr < UPPER_LIMIT) {
			((TextView) findViewById(R.id.KWNumberTV)).setText(
					String.valueOf(++KWNr));
		}
	}
	
	public void onClickDecKW(View v) {
		if (KWNr > 0) {
			((TextView) findViewById(R.id.KWNumberTV)).setText(
					String.valueOf(--KWNr));
		}
	}
	
	public void onClickIncKA(View v) {
		if (KANr < UPPER_LIMIT) {
			((TextView) findViewById(R.id.KANumberTV)).setText(
					String.valueOf(++KANr));
		}
	}
	
	public void onClickDecKA(View v) {
		if (KANr > 0) {
			((TextView) findViewById(R.id.KANumberTV)).setText(
					String.valueOf(--KANr));
		}
	}
	
	public void onClickIncKAU(View v) {
		if (KAUNr < UPPER_LIMIT) {
			((TextView) findViewById(R.id.KAUNumberTV)).setText(
					String.valueOf(++KAUNr));
		}
	}
	
	public void onClickDecKAU(View v) {
		if (KAUNr > 0) {
			((TextView) findViewById(R.id.KAUNumberTV)).setText(
					String.valueOf(--KAUNr));
		}
	}
	
	public void onClickIncMD(View v) {
		if (MDNr < UPPER_LIMIT) {
			((TextView) findViewById(R.id.MDNumberTV)).setText(
					String.valueOf(++MDNr));
		}
	}
	
	public void onClickDecMD(View v) {
		if (MDNr > 0) {
			((TextView) findViewById(R.id.MDNumberTV)).setText(
					String.valueOf(--MDNr));
		}
	}
	
	/**
	 * The MF pair is the last of six; a new counter needs a field, a load in onResume, a pair like
	 * this and a line in saveValues.
	 */
	public void onClickIncMF(View v) {
		if (MFNr < UPPER_LIMIT) {
			((TextView) findViewById(R.id.MFNumberTV)).setText(
					String.valueOf(++MFNr));
		}
	}
	
	public void onClickDecMF(View v) {
		if (MFNr > 0) {
			((TextView) findViewById(R.id.MFNumberTV)).setText(
					String.valueOf(--MFNr));
		}
	}
	
	/**
	 * Saves first, so the report in the database already holds these counts when the remarks
	 * screen starts.
	 */
	public void onClickNext(View v) {
		saveValues();
		Intent intent = new Intent(this, InventoryRemarksActivity.class);
		intent.putExtra("report_id", report_id);
		intent.putExtra("item_id", item_id);
		startActivity(intent);
	}
	
	private void saveValues() {
		itemStatus.setKpnr(KPNr);
		itemStatus.setKwnr(KWNr);
		itemStatus.setKanr(KANr);
		itemStatus.setKaunr(KAUNr);
		itemStatus.setMdnr(MDNr);
		itemStatus.setMfnr(MFNr);
		// The whole report is stored; itemStatus came from it in onResume.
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
