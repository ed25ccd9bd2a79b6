/*
 * Lets the user tick which of nine pest kinds were seen in a report and name an "other" kind.
 * onCreate sets up a multiple-choice list of nine labels. onResume reloads the report, ticks
 * stored rows through updateChecked and fills the other-name field. onListItemClick writes each
 * tick straight into the report's flag for that row index, and saveValues stores the report with
 * the other name on Next, pause and back. onClickNext needs a name when "other" is ticked, then
 * opens the place screen if any pest is ticked. Otherwise it opens rat control for interventions
 * and report finish for the rest.
 */
package pl.seldatix.cerber.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;

import pl.seldatix.cerber.android.report.domain.InventoryType;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.report.ui.ReportFinishActivity;
import pl.seldatix.cerber.android.ui.CerberListActivity;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

/**
 * Activity used when filling report or in intervention. Lets the user mark
 * the pests seen
 */
@ContentView(R.layout.inventory_disinfestation_activity)
public class InventoryDisinfestationActivity extends CerberListActivity {

	Report report;
	@InjectExtra("report_id")
	Integer reportId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ListView lv = getListView();
		// Multiple choice lets any number of rows be ticked at once, one per report flag.
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		// Label order fixes the row positions used by onListItemClick and updateChecked: 0 is KP
		// and 8 is other. Reordering labels means changing all three places together.
		String[] labels = new String[] { getString(R.string.KP_number_string),
				getString(R.string.KW_number_string),
				getString(R.string.KA_number_string),
				getString(R.string.KAU_number_string),
				getString(R.string.MD_number_string),
				getString(R.string.MF_number_string),
				getString(R.string.fly_amount_string),
				getString(R.string.moths_amount_string),
				getString(R.string.other_number_string), };

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.event_row_view, labels);

		setListAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		report = db.getReport(reportId);
		// updateChecked only ticks rows whose flag is set; it never unticks a row.
		updateChecked();
		if (report.getOtherSpeciesName() != null) {
			((EditText) findViewById(R.id.otherET)).setText(report
					.getOtherSpeciesName());
		}
	}

	@Override
	protected void onListItemClick(ListView listView, View itemView,
			int position, long id) {
		CheckedTextView ctv = (CheckedTextView) itemView;
		// Each tap sets one report flag in memory from the row's checked state; it reaches the
		// database only through saveValues.
		switch (position) {
		case 0:
			report.setKP(ctv.isChecked());
			break;
		case 1:
			report.setKW(ctv.isChecked());
			break;
		case 2:
			report.setKA(ctv.isChecked());
			break;
		case 3:
			report.setKAU(ctv.isChecked());
			break;
		case 4:
			report.setMD(ctv.isChecked());
			break;
		case 5:
			report.setMF(ctv.isChecked());
			break;
		case 6:
			report.setM(ctv.isChecked());
			break;
		case 7:
			report.setMK(ctv.isChecked());
			break;
		case 8:
			report.setOther(ctv.isChecked());
			break;
		}
	}

	private void updateChecked() {
		ListView listView = getListView();
		if (report.isKP())
			listView.setItemChecked(0, true);
		if (report.isKW())
			listView.setItemChecked(1, true);
		if (report.isKA())
			listView.setItemChecked(2, true);
		if (report.isKAU())
			listView.setItemChecked(3, true);
		if (report.isMD())
			listView.setItemChecked(4, true);
		if (report.isMF())
			listView.setItemChecked(5, true);
		if (report.isM())
			listView.setItemChecked(6, true);
		if (report.isMK())
			listView.setItemChecked(7, true);
		if (report.isOther())
			listView.setItemChecked(8, true);
	}

	public void onClickNext(View v) {
		EditText otherTF = findViewById(R.id.otherET);

		// Only the "other" row needs extra text. The dialog's OK just closes it, and nothing is
		// saved.
		if (report.isOther()
				&& otherTF.getText().toString().isEmpty()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.not_completed_msg).setPositiveButton(
					R.string.ok_string, null);
			AlertDialog dialog = builder.create();
			dialog.show();
			return;
		}

		saveValues();
		Intent intent = null;

		// Any ticked pest leads to the place screen; for example, only MK ticked goes there. With
		// none ticked, an intervention goes to rat control and any other report type goes to the
		// finish screen.
		if (report.isKA() || report.isKAU() || report.isKP() || report.isKW()
				|| report.isM() || report.isMD() || report.isMF()
				|| report.isMK() || report.isOther()) {
			intent = new Intent(this, InventoryDisinfestationPlaceActivity.class);
		} else if (report.getType() == InventoryType.INTERVENTION) {
			intent = new Intent(this, InventoryRatControlActivity.class);
		} else {
			intent = new Intent(this, ReportFinishActivity.class);
		}

		intent.putExtra("report_id", reportId);
		startActivity(intent);
	}

	private void saveValues() {
		EditText otherTF = findViewById(R.id.otherET);
		// The name is stored whether or not "other" is ticked.
		report.setOtherSpeciesName(otherTF.getText().toString());
		db.updateReport(reportId, report);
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
