/*
 * Edits four percentage estimates stored on one item status of a report (fruit fly, hornet, wasp,
 * other), then moves on to the remarks screen. onResume loads the report and the status, copies
 * the four values into fields and labels, and the buttons change only those fields and labels.
 * saveValues writes the fields back into the status and saves the whole report. It runs on Next,
 * on Back and in onPause, so leaving by any of these routes keeps the edits, and the next onResume
 * shows them.
 */
package pl.seldatix.cerber.android.item.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import pl.seldatix.cerber.android.InventoryRemarksActivity;
import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.database.DataProcessor;
import pl.seldatix.cerber.android.item.domain.ItemStatus;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.ui.CerberActivity;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

@ContentView(R.layout.activity_fruit_fly_trap)
public class FruitFlyTrapActivity extends CerberActivity {

    @InjectExtra("report_id")
    Integer report_id;
    @InjectExtra("item_id")
    Integer item_id;

    Report report;
    ItemStatus itemStatus;

    int fruitFlyAmount;
    int hornetAmount;
    int waspAmount;
    int otherAmount;

    /**
     * The limits are checked before stepping, so values stay within 0–100 only when the loaded
     * value is a multiple of 5. For example, 95 goes to 100 and then stops, but a loaded 98 would
     * become 103.
     */
    private static final int step = 5;

    @Override
    protected void onResume() {
        super.onResume();
        report = db.getReport(report_id);
        // saveValues changes this status and then stores report, so the status must be the
        // instance held inside report for the edits to reach the database.
        itemStatus = DataProcessor.getItemStatusById(report, item_id);

        TextView nameView = findViewById(R.id.itemNameTV);
        TextView localizationView = findViewById(R.id.itemLocationTV);

        String name = DataProcessor.getItemName(this, itemStatus.getItem());
        // Adds the local number in parentheses, so an item numbered 3 is shown as its type name
        // followed by " (3)".
        name += " (" + itemStatus.getItem().getLocalNumber() + ")";

        nameView.setText(name);
        localizationView.setText(itemStatus.getItem().getLocation());

        fruitFlyAmount = itemStatus.getFruitFlyAmount();
        hornetAmount = itemStatus.getHornetAmount();
        waspAmount = itemStatus.getWaspAmount();
        // The fields are refreshed on every resume, so values saved by onPause are read back
        // rather than kept from before the pause.
        otherAmount = itemStatus.getOtherAmount();

        ((TextView) findViewById(R.id.fruitFlyNumberTV)).setText(String.valueOf(fruitFlyAmount) + "%");
        ((TextView) findViewById(R.id.hornetNumberTV)).setText(String.valueOf(hornetAmount) + "%");
        ((TextView) findViewById(R.id.waspNumberTV)).setText(String.valueOf(waspAmount) + "%");
        ((TextView) findViewById(R.id.otherTV)).setText(String.valueOf(otherAmount) + "%");
    }

    public void onClickIncFruitFly(View view) {
        if (fruitFlyAmount < 100) {
            fruitFlyAmount += step;
            ((TextView) findViewById(R.id.fruitFlyNumberTV)).setText(String.valueOf(fruitFlyAmount) + "%");
        }
    }

    public void onClickDecFruitFly(View view) {
        if (fruitFlyAmount > 0) {
            fruitFlyAmount -= step;
            ((TextView) findViewById(R.id.fruitFlyNumberTV)).setText(String.valueOf(fruitFlyAmount) + "%");
        }
    }

    public void onClickIncHornet(View view) {
        if (hornetAmount < 100) {
            hornetAmount += step;
            ((TextView) findViewById(R.id.hornetNumberTV)).setText(String.valueOf(hornetAmount) + "%");
        }
    }

    public void onClickDecHornet(View view) {
        if (hornetAmount > 0) {
            hornetAmount -= step;
            ((TextView) findViewById(R.id.hornetNumberTV)).setText(String.valueOf(hornetAmount) + "%");
        }
    }

    public void onClickIncWasp(View view) {
        if (waspAmount < 100) {
            waspAmount += step;
            ((TextView) findViewById(R.id.waspNumberTV)).setText(String.valueOf(waspAmount) + "%");
        }
    }

    public void onClickDecWasp(View view) {
        if (waspAmount > 0) {
            waspAmount -= step;
            ((TextView) findViewById(R.id.waspNumberTV)).setText(String.valueOf(waspAmount) + "%");
        }
    }

    public void onClickIncOther(View view) {
        if (otherAmount < 100) {
            otherAmount += step;
            ((TextView) findViewById(R.id.otherTV)).setText(String.valueOf(otherAmount) + "%");
        }
    }

    public void onClickDecOther(View view) {
        if (otherAmount > 0) {
            otherAmount -= step;
            ((TextView) findViewById(R.id.otherTV)).setText(String.valueOf(otherAmount) + "%");
        }
    }

    /**
     * The values are saved before the next screen starts, so that screen finds them stored under
     * the same report_id and item_id.
     */
    public void onClickNext(View view) {
        saveValues();

        Intent intent = new Intent(this, InventoryRemarksActivity.class);
        intent.putExtra("report_id", report_id);
        intent.putExtra("item_id", item_id);
        startActivity(intent);
    }

    /**
     * Saves the whole report, not only this status, through db.updateReport.
     */
    private void saveValues() {
        itemStatus.setFruitFlyAmount(fruitFlyAmount);
        itemStatus.setHornetAmount(hornetAmount);
        itemStatus.setWaspAmount(waspAmount);
        itemStatus.setOtherAmount(otherAmount);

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
     * The values are saved before super.onBackPressed finishes the screen.
     */
    @Override
    public void onBackPressed() {
        saveValues();
        super.onBackPressed();
    }

}
