/*
 * Records where a disinfestation was done, with which poison and how much, for one report.
 * onCreate gives the poison field a dropdown of three suggested names. onResume reloads the report
 * and fills the three fields from any stored values. onClickNext needs all three to be non-empty,
 * saves, and opens rat control for interventions or the report finish screen otherwise. saveValues
 * also runs on pause and back.
 */
package pl.seldatix.cerber.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import pl.seldatix.cerber.android.report.domain.InventoryType;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.report.ui.ReportFinishActivity;
import pl.seldatix.cerber.android.ui.CerberActivity;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.inventory_disinfestation_place_activity)
public class InventoryDisinfestationPlaceActivity extends CerberActivity {

	Report report;

	@InjectExtra("report_id")
	Integer report_id;
	
	@InjectView(R.id.poisonET)
	AutoCompleteTextView poisonET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Suggestions only: an AutoCompleteTextView takes free text, so any typed name is saved as
		// typed.
		String[] poisons = new String[] {getString(R.string.ficam_string),
				getString(R.string.agita_string), getString(R.string.best_pest_string)};
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, poisons);
		
		poisonET.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		EditText placeET = findViewById(R.id.placeET);
		report = db.getReport(report_id);
		// Each field is filled only when a value is stored, so a null leaves the field as it is.
		if (report.getWhichRooms() != null) {
			placeET.setText(report.getWhichRooms());
		}
		if (report.getPoisonName() != null) {
			poisonET.setText(report.getPoisonName());
		}
		EditText amountET = findViewById(R.id.amountET);
		if (report.getPoisonAmount() != null) {
			// The amount is kept as text, exactly as typed, with no number parsing.
			amountET.setText(report.getPoisonAmount());
		}
	}

	public void onClickNext(View v) {
		String place = ((EditText) findViewById(R.id.placeET)).getText()
				.toString();
		String poison = ((AutoCompleteTextView) findViewById(R.id.poisonET))
				.getText().toString();
		String amount = ((EditText) findViewById(R.id.amountET)).getText()
				.toString();

		// All three are required. isEmpty is true only for zero length, so a single space counts
		// as filled.
		if (place.isEmpty() || poison.isEmpty() || amount.isEmpty()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.not_completed_msg).setPositiveButton(
					R.string.ok_string, null);
			AlertDialog dialog = builder.create();
			dialog.show();
			return;
		}

		saveValues();
		Intent intent = null;
		// Interventions go on to rat control, as on the pest screen when no pest is ticked.
		if (report.getType() == InventoryType.INTERVENTION) {
			intent = new Intent(this, InventoryRatControlActivity.class);
		} else {
			intent = new Intent(this, ReportFinishActivity.class);
		}
		intent.putExtra("report_id", report_id);
		startActivity(intent);
	}

	private void saveValues() {
		EditText wrET = findViewById(R.id.placeET);
		// Stores the fields even when empty, since this also runs on pause and back without the
		// completeness check.
		report.setWhichRooms(wrET.getText().toString());
		AutoCompleteTextView pnET = findViewById(R.id.poisonET);
		report.setPoisonName(pnET.getText().toString());
		EditText paET = findViewById(R.id.amountET);
		report.setPoisonAmount(paET.getText().toString());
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
