/*
 * Records the waste collected for one report as five amounts edited in kilograms plus three
 * container checkboxes. onResume reloads the report wrapper by the "report_id" extra and unwraps
 * its Report. The amounts are read and written through the wrapper by string key, and the
 * checkboxes through the Report. saveValues puts the Report back into the wrapper and writes it to
 * db, and Next, back and pause all call it. Next goes to the finish screen for a waste report and
 * to the bird inventory screen otherwise.
 */
package pl.seldatix.cerber.android.report.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import pl.seldatix.cerber.android.InventoryBirdReportActivity;
import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.report.domain.ReportWrapper;
import pl.seldatix.cerber.android.ui.CerberActivity;
import pl.seldatix.cerber.android.ui.DecimalPickerWidget;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_petrol_station_waste_report)
public class PetrolStationWasteReportActivity extends CerberActivity {


    @InjectView(R.id.waste_160380) DecimalPickerWidget waste160380;
    @InjectView(R.id.waste_150110) DecimalPickerWidget waste150110;
    @InjectView(R.id.waste_160214) DecimalPickerWidget waste160214;
    @InjectView(R.id.waste_160380_fried) DecimalPickerWidget waste160380Fried;
    @InjectView(R.id.used_sorbent) DecimalPickerWidget usedSorbent;

    @InjectView(R.id.barrel_30l_cb) CheckBox barrel30LCB;
    @InjectView(R.id.barrel_60l_cb) CheckBox barrel60LCB;
    @InjectView(R.id.freezer_cb) CheckBox freezerCB;

    @InjectExtra("report_id") int report_id;

    /**
     * Both are assigned in onResume, and saveValues needs both, so neither is set until the first
     * resume.
     */
    ReportWrapper reportWrapper;
    Report report;

    @Override
    protected void onResume() {
        super.onResume();
        reportWrapper = db.getReportWrapper(report_id);
        report = reportWrapper.unwrap();
        // Each key here must match the one saved for the same picker in saveValues; otherwise a
        // value would be read from one field and written to another.
        configurePicker(waste160380,"Odpad 160380","WASTE_160380");
        configurePicker(waste150110,"Odpad 150110","WASTE_150110");
        configurePicker(waste160214,"Odpad 160214","WASTE_160214");
        configurePicker(waste160380Fried,"Odpad 160380 (frytura)","WASTE_160380_FRIED");
        configurePicker(usedSorbent,"Sorbent do kwalifikacji","USED_SORBENT");

        barrel30LCB.setChecked(report.isBarrel30L());
        barrel60LCB.setChecked(report.isBarrel60L());
        freezerCB.setChecked(report.isFreezer());

    }

    // Stored values are in grams, the picker shows kilograms
    private void configurePicker(DecimalPickerWidget picker, String label, String key){
        picker.setPickerStep(0.1f);
        picker.setUnit("kg");
        picker.setLabel(label);
        // For example, 1500 stored grams shows as 1.5 kg, and the picker then moves in 0.1 kg
        // steps.
        picker.setValue(reportWrapper.get(key)/1000f);
    }

    private void saveValues(){
        // Kilograms back to whole grams, rounded, so 0.7 kg summed from 0.1 kg steps is 700.
        reportWrapper.set("WASTE_160380",Math.round(waste160380.getValue()*1000));
        reportWrapper.set("WASTE_150110",Math.round(waste150110.getValue()*1000));
        reportWrapper.set("WASTE_160214",Math.round(waste160214.getValue()*1000));
        reportWrapper.set("WASTE_160380_FRIED",Math.round(waste160380Fried.getValue()*1000));
        reportWrapper.set("USED_SORBENT",Math.round(usedSorbent.getValue()*1000));
        report.setBarrel30L(barrel30LCB.isChecked());
        report.setBarrel60L(barrel60LCB.isChecked());
        report.setFreezer(freezerCB.isChecked());
        // The checkbox edits live on the unwrapped Report, so it goes back into the wrapper before
        // the update, or they would not reach db.
        reportWrapper.setReport(report);
        db.updateReportWrapper(reportWrapper);
    }

    public void onClickNext(View v){
        saveValues();
        Intent intent = new Intent(this, InventoryBirdReportActivity.class);
        // The bird inventory target set above is replaced only when report.isWaste() is true.
        if (report.isWaste()) {
            intent = new Intent(this, ReportFinishActivity.class);
        }
        // The next screen reloads the report by id after the update made in saveValues.
        intent.putExtra("report_id", report_id);
        startActivity(intent);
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
