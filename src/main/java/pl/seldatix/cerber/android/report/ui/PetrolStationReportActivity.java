/*
 * Lets the user enter the supplies counted at a petrol station for one report: sorbent and sintan
 * in steps of 10, and four container types counted one by one. Each resume reloads the report and
 * its facility from db using the "report_id" extra. onResume therefore has to run before
 * saveValues, which copies the pickers into that report. Next, back and pause all save first, and
 * Next then opens the waste screen with the same report id.
 */
package pl.seldatix.cerber.android.report.ui;

import android.content.Intent;
import android.view.View;

import com.google.common.base.MoreObjects;

import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.customer.domain.Facility;
import pl.seldatix.cerber.android.report.domain.ReportWrapper;
import pl.seldatix.cerber.android.ui.CerberActivity;
import pl.seldatix.cerber.android.ui.NumberPickerWidget;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_petrol_station_report)
public class PetrolStationReportActivity extends CerberActivity {



    @InjectView(R.id.sorbent_picker) NumberPickerWidget sorbentPicker;
    @InjectView(R.id.sintan_picker) NumberPickerWidget sintanPicker;
    @InjectView(R.id.container_160380) NumberPickerWidget container160380Picker;
    @InjectView(R.id.barrel_60l_picker) NumberPickerWidget barrel60LPicker;
    @InjectView(R.id.container_150110) NumberPickerWidget container150110Picker;
    @InjectView(R.id.freezer_picker) NumberPickerWidget freezerPicker;

    /**
     * Report id taken from the launching intent and passed on unchanged to the next screen.
     */
    @InjectExtra("report_id") int report_id;

    /**
     * Assigned in onResume and read by saveValues, so it holds no report until the first resume.
     */
    ReportWrapper report;

    @Override
    protected void onResume() {
        super.onResume();
        report = db.getReportWrapper(report_id);
        Facility facility = db.getFacility(report.getFacilityId());
        // A null limit means the facility sets none: the label shows only the name and the maximum
        // becomes Integer.MAX_VALUE. With a limit of 50, the label reads "Sorbent" above
        // "limit(50kg)" and the picker stops at 50.
        Integer sorbentLimit = facility.getSorbentLimit();
        Integer sintanLimit  = facility.getSintanLimit();

        sorbentPicker.setPickerStep(10);
        sorbentPicker.setUnit("kg");
        sorbentPicker.setLabel( sorbentLimit==null ? "Sorbent" : "Sorbent\r\nlimit("+sorbentLimit+"kg)");
        // The stored value is set before the maximum, so a value already above a lower limit is
        // passed to the picker before the cap applies.
        sorbentPicker.setValue(report.getSorbent());
        sorbentPicker.setMaxValue(MoreObjects.firstNonNull(sorbentLimit, Integer.MAX_VALUE));

        sintanPicker.setPickerStep(10);
        sintanPicker.setUnit("l");
        sintanPicker.setLabel(sintanLimit==null ? "Sintan" : "Sintan\r\nlimit("+sintanLimit+"kg)");
        sintanPicker.setValue(report.getSintan());
        sintanPicker.setMaxValue(MoreObjects.firstNonNull(sintanLimit, Integer.MAX_VALUE));

        // The container counts have no facility limit, and no setMaxValue call is made for them.
        container160380Picker.setPickerStep(1);
        container160380Picker.setUnit(" szt.");
        container160380Picker.setLabel("Pojemnik 30l 160380");
        container160380Picker.setValue(report.getContainer160380());

        barrel60LPicker.setPickerStep(1);
        barrel60LPicker.setUnit(" szt.");
        barrel60LPicker.setLabel("Beczka 60l");
        barrel60LPicker.setValue(report.getBarrel60l());

        freezerPicker.setPickerStep(1);
        freezerPicker.setUnit(" szt.");
        freezerPicker.setLabel("Zamrażarka");
        freezerPicker.setValue(report.getFreezer());

        container150110Picker.setPickerStep(1);
        container150110Picker.setUnit(" szt.");
        container150110Picker.setLabel("Pojemnik 120l 150110");
        container150110Picker.setValue(report.getContainer150110());
    }

    /**
     * Copies every picker into the report held by this screen; called before moving on, going
     * back or pausing.
     */
    private void saveValues(){
        report.setSorbent(sorbentPicker.getValue());
        report.setSintan(sintanPicker.getValue());
        report.setContainer160380(container160380Picker.getValue());
        report.setBarrel60l(barrel60LPicker.getValue());
        report.setFreezer(freezerPicker.getValue());
        report.setContainer150110(container150110Picker.getValue());
    }

    public void onClickNext(View v){
        saveValues();
        // The next screen looks the report up again by id, so only the id travels in the intent.
        Intent intent = new Intent(this, PetrolStationWasteReportActivity.class);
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
