/*
 * Keeps three counters for an item's status, shows them in text views and lets buttons raise or
 * lower each one within 0..99, then writes them back into the stored report. onResume reloads the
 * report and the status from db and seeds the counters from it. The click handlers change only the
 * local counters and their views. saveValues copies the counters into the status and stores the
 * report on pause, on back and before opening the remarks screen.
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
import roboguice.inject.InjectView;

@ContentView(R.layout.inventory_trap_activity)
public class InventoryTrapActivity extends CerberActivity {

    @InjectExtra("report_id")
    Integer report_id;

    @InjectExtra("item_id")
    Integer item_id;

    @InjectView(R.id.itemNameTV)
    TextView nameTV;

    @InjectView(R.id.itemLocationTV)
    TextView locationTV;

    Report report;
    ItemStatus itemStatus;
    /**
     * These are working copies; itemStatus is only updated from them in saveValues.
     */
    int ratNr;
    int miceNr;
    int otherNr;

    /**
     * Caps each counter at two digits for the increment buttons.
     */
    private static final int UPPER_LIMIT = 99;

    @Override protected void onResume() {
        super.onResume();

        this.report = db.getReport(report_id);
        this.itemStatus = DataProcessor.getItemStatusById(report, item_id);
        // Builds the header as the item name followed by its local number in parentheses.
        StringBuilder nameBuilder = new StringBuilder();
        TextView tvItemName = findViewById(R.id.itemNameTV);
        TextView tvItemLocation = findViewById(R.id.itemLocationTV);

        nameBuilder.append(DataProcessor.getItemName(this, itemStatus.getItem()));
        nameBuilder.append(" (");
        nameBuilder.append(itemStatus.getItem().getLocalNumber());
        nameBuilder.append(")");

        tvItemName.setText(nameBuilder.toString());

        tvItemLocation.setText(itemStatus.getItem().getLocation());
        // Counters are reset from the stored status on every resume. Changes are kept because
        // saveValues runs before leaving and on pause.
        ratNr = itemStatus.getRatNumber();
        miceNr = itemStatus.getMiceNumber();
        otherNr = itemStatus.getOtherNumber();
        ((TextView)findViewById(R.id.ratNumberTV)).setText(String.valueOf(ratNr));
        ((TextView)findViewById(R.id.miceNumberTV)).setText(String.valueOf(miceNr));
        ((TextView)findViewById(R.id.otherNumberTV)).setText(String.valueOf(otherNr));

    }

    public void onClickIncRat(View v) {
        // At the limit the click does nothing: 98 becomes 99, and the next click is ignored. A
        // stored value above 99 is shown as it is, and increments are refused until decrements
        // bring it below the limit.
        if (ratNr < UPPER_LIMIT) {
            ratNr++;
            ((TextView)findViewById(R.id.ratNumberTV)).setText(String.valueOf(ratNr));
        }
    }

    public void onClickDecRat(View v) {
        // At zero a decrement is ignored, so counts never go negative.
        if (ratNr > 0) {
            ratNr--;
            ((TextView)findViewById(R.id.ratNumberTV)).setText(String.valueOf(ratNr));
        }
    }

    public void onClickIncMice(View v) {
        // Same 0..99 rule as the rat counter.
        if (miceNr < UPPER_LIMIT) {
            miceNr++;
            ((TextView)findViewById(R.id.miceNumberTV)).setText(String.valueOf(miceNr));
        }
    }

    public void onClickDecMice(View v) {
        if (miceNr > 0) {
            miceNr--;
            ((TextView)findViewById(R.id.miceNumberTV)).setText(String.valueOf(miceNr));
        }
    }

    public void onClickIncOther(View v) {
        // Same 0..99 rule as the rat counter.
        if (otherNr < UPPER_LIMIT) {
            otherNr++;
            ((TextView)findViewById(R.id.otherNumberTV)).setText(String.valueOf(otherNr));
        }
    }

    public void onClickDecOther(View v) {
        if (otherNr > 0) {
            otherNr--;
            ((TextView)findViewById(R.id.otherNumberTV)).setText(String.valueOf(otherNr));
        }
    }

    public void onClickNext(View v) {
        saveValues();

        Intent intent = new Intent(this, InventoryRemarksActivity.class);
        intent.putExtra("report_id", report_id);
        intent.putExtra("item_id", item_id);
        startActivity(intent);
    }

    /**
     * Writes all three counters at once and then stores the whole report under report_id.
     */
    private void saveValues() {
        this.itemStatus.setRatNumber(ratNr);
        this.itemStatus.setMiceNumber(miceNr);
        this.itemStatus.setOtherNumber(otherNr);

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
        // Saves before super.onBackPressed finishes the screen; onPause then saves the same values
        // again.
        saveValues();
        super.onBackPressed();
    }
}
