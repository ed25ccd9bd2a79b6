/*
 * Records the poison amount for one item of a report as one of eleven steps, 0 to 100 in tens,
 * chosen with toggle buttons. onResume reloads the report, finds the item's status, shows the
 * item's name, number and location, and setLayout checks the button for the stored amount.
 * onClickB unchecks the remembered button and checks the tapped one. It then turns the tapped
 * button back into an amount, writes that into the item status, stores the report and opens the
 * event screen for the same report and item.
 */
package pl.seldatix.cerber.android;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import pl.seldatix.cerber.android.database.DataProcessor;
import pl.seldatix.cerber.android.item.domain.ItemStatus;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.ui.CerberActivity;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

@ContentView(R.layout.inventory_amount_activity)
public class InventoryAmountActivity extends CerberActivity {

	/**
	 * Id of the toggle currently checked; setLayout sets it only when the stored amount matches
	 * one of its cases.
	 */
	int button_id;
	ItemStatus itemStatus;
	int poisonAmount;
	/**
	 * itemStatus is looked up from this report, and onClickB stores this report after changing
	 * itemStatus.
	 */
	Report report;

	@InjectExtra("report_id")
	Integer report_id;
	@InjectExtra("item_id")
	Integer item_id;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloaded on each resume, so values stored while another screen was in front show up on
		// return.
		report = db.getReport(report_id);
		itemStatus = DataProcessor.getItemStatusById(report, item_id);
		TextView nameTV = findViewById(R.id.itemNameTV);
		TextView locationTV = findViewById(R.id.itemLocationTV);
		// Shown as the item name with its local number in parentheses, for example "Name (12)".
		nameTV.setText(DataProcessor.getItemName(this, itemStatus.getItem())
				+ " (" + itemStatus.getItem().getLocalNumber() + ")");
		locationTV.setText(itemStatus.getItem().getLocation());
		
		poisonAmount = itemStatus.getPoisonAmount();
		setLayout();
	}
	
	private void setLayout() {
		// Each multiple of ten from 0 to 100 picks one button, so 30 checks b3TB. Any other value
		// checks nothing and leaves button_id unchanged.
		switch(poisonAmount) {
		case 0:
			button_id = R.id.b0TB;
			((ToggleButton) findViewById(R.id.b0TB)).setChecked(true);
			break;
		case 10:
			button_id = R.id.b1TB;
			((ToggleButton) findViewById(R.id.b1TB)).setChecked(true);
			break;
		case 20:
			button_id = R.id.b2TB;
			((ToggleButton) findViewById(R.id.b2TB)).setChecked(true);
			break;
		case 30:
			button_id = R.id.b3TB;
			((ToggleButton) findViewById(R.id.b3TB)).setChecked(true);
			break;
		case 40:
			button_id = R.id.b4TB;
			((ToggleButton) findViewById(R.id.b4TB)).setChecked(true);
			break;
		case 50:
			button_id = R.id.b5TB;
			((ToggleButton) findViewById(R.id.b5TB)).setChecked(true);
			break;
		case 60:
			button_id = R.id.b6TB;
			((ToggleButton) findViewById(R.id.b6TB)).setChecked(true);
			break;
		case 70:
			button_id = R.id.b7TB;
			((ToggleButton) findViewById(R.id.b7TB)).setChecked(true);
			break;
		case 80:
			button_id = R.id.b8TB;
			((ToggleButton) findViewById(R.id.b8TB)).setChecked(true);
			break;
		case 90:
			button_id = R.id.b9TB;
			((ToggleButton) findViewById(R.id.b9TB)).setChecked(true);
			break;
		case 100:
			button_id = R.id.b10TB;
			((ToggleButton) findViewById(R.id.b10TB)).setChecked(true);
			break;
		}
	}
	
	public void onClickB(View v) {
		ToggleButton button = (ToggleButton)v;
		// Toggle buttons do not uncheck one another, so the remembered one is cleared by hand to
		// keep a single button on.
		ToggleButton old_button = findViewById(button_id);
		old_button.setChecked(false);
		button.setChecked(true);
		button_id = button.getId();
		
		// Inverse of setLayout: button bN gives an amount of N times ten, so b7TB gives 70.
		switch (v.getId()) {
		case R.id.b0TB:
			poisonAmount = 0;
			break;
		case R.id.b1TB:
			poisonAmount = 10;
			break;
		case R.id.b2TB:
			poisonAmount = 20;
			break;
		case R.id.b3TB:
			poisonAmount = 30;
			break;
		case R.id.b4TB:
			poisonAmount = 40;
			break;
		case R.id.b5TB:
			poisonAmount = 50;
			break;
		case R.id.b6TB:
			poisonAmount =60;
			break;
		case R.id.b7TB:
			poisonAmount =70;
			break;
		case R.id.b8TB:
			poisonAmount =80;
			break;
		case R.id.b9TB:
			poisonAmount =90;
			break;
		case R.id.b10TB:
			poisonAmount =100;
			break;
		}

		itemStatus.setPoisonAmount(poisonAmount);
		db.updateReport(report_id, report);
		
		// The next screen gets the same two ids this screen was started with.
		Intent intent = new Intent(this, InventoryEventActivity.class);
		intent.putExtra("report_id", report_id);
		intent.putExtra("item_id", item_id);
		startActivity(intent);
	}
}
