/*
 * Collects the poison used for one report's inventory and then opens the disinfestation screen. It
 * counts feeders and traps whose poison was replaced, derives the feeder poison mass from that
 * count, splits the feeder poison into three percentage shares, and takes grams for three trap
 * poisons. onResume reloads report and reportWrapper from db and fills the screen, and the share
 * buttons change the split through setAmounts. saveValues writes everything back and runs on next,
 * on pause and on back. calculateAmounts must run before onClickNext, because the check there
 * reads feederAmount and traps.
 */
package pl.seldatix.cerber.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import pl.seldatix.cerber.android.item.domain.ItemStatus;
import pl.seldatix.cerber.android.item.domain.ItemType;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.report.domain.ReportWrapper;
import pl.seldatix.cerber.android.ui.CerberActivity;
import pl.seldatix.cerber.android.ui.NumberPickerWidget;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@SuppressWarnings("deprecation")
@ContentView(R.layout.inventory_poison_type_activity)
public class InventoryPoisonTypeActivity extends CerberActivity {

    /**
     * Poison mass, shown in kilograms, counted for each feeder whose poison was replaced.
     */
    private static final float FEEDER_MEAN_AMOUNT = 0.05f;
    /**
     * Percentage points that each share button moves between two shares.
     */
    private static final int step = 10;
    private float feederAmount;
    /**
     * Shares in percent. setAmounts sets murinAmount to 100 minus the other two, so after it runs
     * the three add up to 100.
     */
    private int murinAmount;
    private int otherAmount;
    private int raterAmount;
    @InjectView(R.id.wabiwax_picker)
    NumberPickerWidget wabiwaxWidget;
    @InjectView(R.id.pro_pest_picker)
    NumberPickerWidget proPestWidget;
    @InjectView(R.id.murin_picker)
    NumberPickerWidget murinWidget;
    /**
     * Both objects are reloaded from db on every resume, so stored changes show here each time the
     * screen returns.
     */
    Report report;
    ReportWrapper reportWrapper;
    @InjectExtra("report_id")
    int report_id;
    private int traps;
    private CharSequence feederLabel, feedersAmountLabel, trapsLabel;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onResume() {
        super.onResume();
        report = db.getReport(report_id);
        reportWrapper = db.getReportWrapper(report_id);
        calculateAmounts();
        // The rater and other shares come from storage. The murin share is not read back here but
        // derived in setAmounts.
        raterAmount = reportWrapper.getPoisonAmountFeedersRater();
        otherAmount = report.getPoisonAmountFeedersOther();
        setAmounts();
        // The name field is filled only when a name is stored, so a null leaves the field as it
        // is.
        if (report.getPoisonNameFeedersOther() != null) {
            ((EditText) findViewById(R.id.otherET)).setText(report.getPoisonNameFeedersOther());
        }
        // Each trap poison picker has a floor of 0 g, moves one gram per step and starts from the
        // stored amount.
        wabiwaxWidget.setLabel(getString(R.string.wabiwax_string));
        wabiwaxWidget.setMinValue(0);
        wabiwaxWidget.setPickerStep(1);
        wabiwaxWidget.setUnit("g");
        wabiwaxWidget.setValue(reportWrapper.getWabiwaxAmount());
        proPestWidget.setLabel(getString(R.string.pro_pest_string));
        proPestWidget.setMinValue(0);
        proPestWidget.setPickerStep(1);
        proPestWidget.setUnit("g");
        proPestWidget.setValue(reportWrapper.getProPestAmount());
        murinWidget.setLabel(getString(R.string.murin_string));
        murinWidget.setMinValue(0);
        murinWidget.setPickerStep(1);
        murinWidget.setUnit("g");
        murinWidget.setValue(reportWrapper.getMurinTrapAmount());
    }

    @SuppressLint("SetTextI18n")
    private void calculateAmounts() {
        // Only feeders of zones A, B and C and traps are counted, and only when their poison was
        // replaced. Other item types are ignored.
        int feederCount = 0;
        traps = 0;
        for (ItemStatus status : report.getItemStatusList()) {
            if (status.getItem().getType() == ItemType.FEEDER_ZONE_A || status.getItem().getType() == ItemType.FEEDER_ZONE_B || status.getItem().getType() == ItemType.FEEDER_ZONE_C) {
                if (status.isPoisonReplaced()) {
                    feederCount++;
                }
            } else if (status.getItem().getType() == ItemType.TRAP) {
                if (status.isPoisonReplaced()) {
                    traps++;
                }
            }
        }
        // For example, 3 feeders give 3 × 0.05 = 0.15 kg. The two-decimal format below hides float
        // rounding.
        feederAmount = feederCount * FEEDER_MEAN_AMOUNT;
        TextView feederView = findViewById(R.id.feederTV);
        TextView feedersAmountView = findViewById(R.id.feedersAmountTV);
        TextView trapsView = findViewById(R.id.trapsTV);
        // The layout's labels are kept once, so each resume shows the counts after them only once.
        if (feederLabel == null) {
            feederLabel = feederView.getText();
            feedersAmountLabel = feedersAmountView.getText();
            trapsLabel = trapsView.getText();
        }
        // String.format uses the device's default locale, so the decimal separator may be a comma.
        feedersAmountView.setText(feedersAmountLabel + " " + String.format("%.2f", feederAmount) + " kg");
        feederView.setText(feederLabel + " " + feederCount);
        trapsView.setText(trapsLabel + " " + traps);
    }

    private void showMissingFieldValuesAlert() {
        new AlertDialog.Builder(this).setMessage(R.string.not_completed_msg).setPositiveButton(R.string.ok_string, null).create().show();
    }

    public void onClickNext(View view) {
        EditText otherText = findViewById(R.id.otherET);
        // Blocks the next step in two cases. One is when feeders got poison with a nonzero other
        // share but no other poison name. The other is when traps got poison while all three trap
        // pickers are at zero.
        if ((feederAmount > 0 && otherAmount > 0 && otherText.getText().toString().isEmpty()) || (traps > 0 && wabiwaxWidget.getValue() == 0 && proPestWidget.getValue() == 0 && murinWidget.getValue() == 0)) {
            showMissingFieldValuesAlert();
            return;
        }
        saveValues();
        Intent intent = new Intent(this, InventoryDisinfestationActivity.class);
        intent.putExtra("report_id", report_id);
        startActivity(intent);
    }

    /**
     * Sets fields on report and reportWrapper and stores the report, so the next screen, which
     * reloads it from the database, sees them.
     */
    private void saveValues() {
        // murinAmount is the value derived in setAmounts, not one read from the screen.
        report.setPoisonAmountFeedersMurin(murinAmount);

        reportWrapper.setPoisonAmountFeedersRater(raterAmount);
        report.setPoisonAmountFeedersOther(otherAmount);
        report.setPoisonAmountFeeders(feederAmount);
        reportWrapper.setWabiwaxAmount(wabiwaxWidget.getValue());
        reportWrapper.setProPestAmount(proPestWidget.getValue());
        reportWrapper.setMurinTrapAmount(murinWidget.getValue());
        EditText otherText = findViewById(R.id.otherET);
        report.setPoisonNameFeedersOther(otherText.getText().toString());
        db.updateReport(report_id, report);
    }

    @SuppressLint("SetTextI18n")
    private void setAmounts() {
        // Example: rater 30 and other 20 give murin 50.
        murinAmount = 100 - raterAmount - otherAmount;
        ((TextView) findViewById(R.id.murTV)).setText(murinAmount + "%");
        ((TextView) findViewById(R.id.raterTV)).setText(raterAmount + "%");
        ((TextView) findViewById(R.id.otherTV)).setText(otherAmount + "%");
    }

    /**
     * Moves ten points from other to murin. setAmounts then recomputes murin and arrives at the
     * same value. With rater 30, murin 50 and other 20, one click leaves murin 60 and other 10.
     */
    public void onClickIncMur(View view) {
        // Because the shares add up to 100, this guard is the same as otherAmount > 0.
        if (raterAmount + murinAmount < 100) {
            murinAmount += step;
            otherAmount -= step;
            setAmounts();
        }
    }

    public void onClickDecMur(View view) {
        // Moves ten points from murin back to other, and stops once murin reaches 0.
        if (murinAmount > 0) {
            murinAmount -= step;
            otherAmount += step;
            setAmounts();
        }
    }

    /**
     * Works like onClickIncMur, but moves ten points from other to rater. The guard again amounts
     * to other being above 0.
     */
    public void onClickIncRater(View view) {
        if (murinAmount + raterAmount < 100) {
            raterAmount += step;
            otherAmount -= step;
            setAmounts();
        }
    }

    public void onClickDecRater(View view) {
        // Moves ten points from rater back to other, and stops once rater reaches 0.
        if (raterAmount > 0) {
            raterAmount -= step;
            otherAmount += step;
            setAmounts();
        }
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
