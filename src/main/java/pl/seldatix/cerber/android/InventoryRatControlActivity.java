/*
 * Asks which pests the rat control found, as a three-row multiple-choice list, plus a name for an
 * other species. Row clicks write the choice into report at once. onResume reloads the report and
 * ticks its stored flags, and saveValues stores the typed name together with the report.
 * onClickNext requires a name when other is ticked. If nothing is ticked, it skips the place
 * screen and opens the finishing screen.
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

import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.report.ui.ReportFinishActivity;
import pl.seldatix.cerber.android.ui.CerberListActivity;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

@ContentView(R.layout.inventory_rat_control_activity)
public class InventoryRatControlActivity extends CerberListActivity {

    @InjectExtra("report_id")
    Integer report_id;
    Report report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Multiple-choice mode lets any mix of the three rows be ticked at the same time.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // This order fixes the positions used in onListItemClick and updateChecked: 0 is rat, 1 is
        // mouse and 2 is other.
        String[] values = new String[]{getString(R.string.rat_number_string),
                getString(R.string.mice_number_string),
                getString(R.string.other_number_string)};
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.event_row_view, values);
        setListAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        report = db.getReport(report_id);
        updateChecked();
        if (report.getOtherSpeciesNameRC() != null) {
            ((EditText)findViewById(R.id.otherET)).setText(report.getOtherSpeciesNameRC());
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The row view is cast to CheckedTextView, so each row must be one. Its checked state is
        // copied into the flag for that position.
        CheckedTextView check = (CheckedTextView) v;
        switch (position) {
            case 0:
                report.setRat(check.isChecked());
                break;
            case 1:
                report.setMouse(check.isChecked());
                break;
            case 2:
                report.setOtherRC(check.isChecked());
                break;
        }
    }

    /**
     * Only ticks rows whose flag is set; it never unticks a row.
     */
    private void updateChecked() {
        ListView listView = getListView();
        if (report.isRat()) {
            listView.setItemChecked(0, true);
        }
        if (report.isMouse()) {
            listView.setItemChecked(1, true);
        }
        if (report.isOtherRC()) {
            listView.setItemChecked(2, true);
        }
    }

    public void onClickNext(View view) {
        EditText otherET = findViewById(R.id.otherET);
        // An empty name blocks the step only when other is ticked.
        if (report.isOtherRC() && otherET.getText().toString().isEmpty()) {
            new AlertDialog.Builder(this).setMessage(R.string.not_completed_msg).setPositiveButton(R.string.ok_string, null).create().show();
            return;
        }
        saveValues();
        Intent intent;
        // When no pest is ticked, the place screen is skipped and the finishing screen opens.
        if (!report.isRat() && !report.isMouse() && !report.isOtherRC()) {
            intent = new Intent(this, ReportFinishActivity.class);
        } else {
            intent = new Intent(this, InventoryRatControlPlaceActivity.class);

        }
        intent.putExtra("report_id", report_id);
        startActivity(intent);
    }

    private void saveValues() {
        EditText otherET = findViewById(R.id.otherET);
        // The name is stored even when other is unticked, and it may be an empty string.
        report.setOtherSpeciesNameRC(otherET.getText().toString());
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
