/*
 * Edits the bird part of a report: whether birds are present, where they are, and remarks.
 * onResume reloads the report and fills the checkbox and two text fields, showing the placement
 * field only while birds are present. onClickCheckBox shows or hides that field. onClickNext needs
 * a placement when birds are present before it saves and opens the poison type screen. saveValues
 * writes all three values back and stores the report, and it also runs on pause and back.
 */
package pl.seldatix.cerber.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.ui.CerberActivity;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

@ContentView(R.layout.inventory_bird_report_activity)
public class InventoryBirdReportActivity extends CerberActivity {

	Report report;
	/**
	 * Follows the checkbox; onClickNext reads it to decide whether a placement is required.
	 */
	boolean birdsPresent;
	String birdsPlacement;
	String birdsRemarks;

	@InjectExtra("report_id")
	Integer report_id;

	@Override
	protected void onResume() {
		super.onResume();

		report = db.getReport(report_id);

		this.birdsPresent = report.isBirdsPresent();

		// A stored placement is loaded only while the flag is set, so with birds absent the field
		// starts empty.
		if (birdsPresent && report.getBirdsPlacement() != null) {
			birdsPlacement = report.getBirdsPlacement();
		} else
			birdsPlacement = "";
		// A null remark becomes an empty string, so the field shows nothing.
		if (report.getBirdsRemarks() != null) {
			birdsRemarks = report.getBirdsRemarks();
		} else
			birdsRemarks = "";

		CheckBox checkBox = findViewById(R.id.birdsPresentCB);
		checkBox.setChecked(birdsPresent);
		EditText etBirdsPlacement = findViewById(R.id.placeET);
		etBirdsPlacement.setText(birdsPlacement);
		EditText etBirdsRemarks = findViewById(R.id.otherET);
		etBirdsRemarks.setText(birdsRemarks);

		setVisibilityBirds(birdsPresent);
	}

	private void setVisibilityBirds(boolean visible) {
		TextView tvBirdsPlacement = findViewById(R.id.birdsPlaceTV);
		EditText etBirdsPlacement = findViewById(R.id.placeET);
		if (visible) {
			tvBirdsPlacement.setVisibility(View.VISIBLE);
			etBirdsPlacement.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the views' layout space. Clearing the text means saveValues stores
			// an empty placement once birds are unchecked.
			tvBirdsPlacement.setVisibility(View.INVISIBLE);
			etBirdsPlacement.setVisibility(View.INVISIBLE);
			etBirdsPlacement.setText("");
		}
	}

	public void onClickCheckBox(View v) {
		CheckBox box = findViewById(R.id.birdsPresentCB);
		this.birdsPresent = box.isChecked();
		setVisibilityBirds(birdsPresent);
	}

	public void onClickNext(View v) {

		EditText etBirdsPlacement = findViewById(R.id.placeET);

		// Placement is required only when birds are present. OK just closes the dialog, and
		// nothing is saved or opened.
		if (birdsPresent && etBirdsPlacement.getText().toString().isEmpty()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.not_completed_msg)
					.setPositiveButton(R.string.ok_string, null);
			AlertDialog dialog = builder.create();
			dialog.show();
			return;
		}

		saveValues();
		Intent intent = new Intent(this, InventoryPoisonTypeActivity.class);
		intent.putExtra("report_id", report_id);
		startActivity(intent);
	}

	private void saveValues() {
		CheckBox cb = findViewById(R.id.birdsPresentCB);
		// Reads the checkbox itself, not the birdsPresent field, for the stored flag.
		report.setBirdsPresent(cb.isChecked());

		EditText etBirdsPlacement = findViewById(R.id.placeET);
		report.setBirdsPlacement(etBirdsPlacement.getText().toString());

		EditText etBirdsRemarks = findViewById(R.id.otherET);
		report.setBirdsRemarks(etBirdsRemarks.getText().toString());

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
