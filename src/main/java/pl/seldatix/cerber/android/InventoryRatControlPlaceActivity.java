/*
 * Records where rat control took place, which poison was used and how much, all as free text on
 * report, then opens the finishing screen. onResume reloads the report and fills each field only
 * when a value is stored. saveValues copies the three fields back and stores the report on next,
 * on pause and on back, so partly filled fields survive leaving the screen.
 */
package pl.seldatix.cerber.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.report.ui.ReportFinishActivity;
import pl.seldatix.cerber.android.ui.CerberActivity;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

@ContentView(R.layout.inventory_rat_control_place_activity)
public class InventoryRatControlPlaceActivity extends CerberActivity {

    Report report;
    @InjectExtra("report_id")
    Integer report_id;

    @Override
    protected void onResume() {
        super.onResume();
        // The report is read again on each resume rather than kept from onCreate, so values stored
        // by saveValues before a pause come back.
        report = db.getReport(report_id);
        AutoCompleteTextView poisonET = findViewById(R.id.poisonET);
        EditText placeET = findViewById(R.id.placeET);
        if (report.getWhichRoomsRC() != null) {
            placeET.setText(report.getWhichRoomsRC());
        }
        if (report.getPoisonNameRC() != null) {
            poisonET.setText(report.getPoisonNameRC());
        }
        EditText amountET = findViewById(R.id.amountET);
        if (report.getPoisonAmountRC() != null) {
            amountET.setText(report.getPoisonAmountRC());
        }
    }

    public void onClickNext(View view) {
        EditText placeET = findViewById(R.id.placeET);
        String placeString = placeET.getText().toString();
        AutoCompleteTextView poisonET = findViewById(R.id.poisonET);
        String poison = poisonET.getText().toString();
        EditText amountET = findViewById(R.id.amountET);
        String amount = amountET.getText().toString();
        // All three fields are required, and an empty one shows the alert and keeps this screen. A
        // field holding only spaces passes, because only emptiness is checked.
        if (placeString.isEmpty() || poison.isEmpty() || amount.isEmpty()) {
            new AlertDialog.Builder(this).setMessage(R.string.not_completed_msg).setPositiveButton(R.string.ok_string, null).create().show();
            return;
        }
        saveValues();
        Intent intent = new Intent(this, ReportFinishActivity.class);
        intent.putExtra("report_id", report_id);
        startActivity(intent);
    }

    /**
     * Stores the fields exactly as typed, including empty strings, and onResume then shows them
     * again.
     */
    private void saveValues() {
        EditText placeET = findViewById(R.id.placeET);
        report.setWhichRoomsRC(placeET.getText().toString());
        AutoCompleteTextView poisonET = findViewById(R.id.poisonET);
        report.setPoisonNameRC(poisonET.getText().toString());
        EditText amountET = findViewById(R.id.amountET);
        // The amount is saved as the field's text, with no parsing or range check.
        report.setPoisonAmountRC(amountET.getText().toString());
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
