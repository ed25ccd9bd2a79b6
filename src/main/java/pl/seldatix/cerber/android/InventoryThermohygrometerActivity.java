/*
 * Lets the user edit an inventory item's temperature and humidity, each with a reference value,
 * and writes them back into the stored report. onCreate links each measured picker to its
 * reference picker, and onResume reloads the report and the item's status from db and fills all
 * four pickers. saveValues copies the picker values into the status and stores the whole report.
 * It runs on pause, on back and before moving on to the remarks screen with the same report and
 * item ids.
 */
package pl.seldatix.cerber.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pl.seldatix.cerber.android.database.DataProcessor;
import pl.seldatix.cerber.android.item.domain.ItemStatus;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.ui.CerberActivity;
import pl.seldatix.cerber.android.ui.IntegerPicker;
import pl.seldatix.cerber.android.ui.NumberPickerWidget;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.inventory_thermohygrometer_activity)
public class InventoryThermohygrometerActivity extends CerberActivity {

    @InjectView(R.id.temperaturePicker)
    NumberPickerWidget temperaturePicker;

    @InjectView(R.id.referenceTemperaturePicker)
    NumberPickerWidget referenceTemperaturePicker;

    @InjectView(R.id.humidityPicker)
    NumberPickerWidget humidityPicker;

    @InjectView(R.id.referenceHumidityPicker)
    NumberPickerWidget referenceHumidityPicker;

    @InjectExtra("report_id")
    int report_id;

    @InjectExtra("item_id")
    int item_id;

    Report report;

    ItemStatus itemStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each change of the measured temperature overwrites the reference picker, so the
        // reference follows the reading and has to be adjusted after it. Editing the reference
        // does not feed back into the reading.
        temperaturePicker.setOnChangeListener(new IntegerPicker.OnChangeListener() {
            @Override
            public void onChange(Integer value) {
                referenceTemperaturePicker.setValue(value);
            }
        });
        humidityPicker.setOnChangeListener(new IntegerPicker.OnChangeListener() {
            @Override
            public void onChange(Integer value) {
                referenceHumidityPicker.setValue(value);
            }
        });
    }

    @Override protected void onResume() {
        super.onResume();

        // The report and its status are replaced together on every resume. saveValues edits
        // itemStatus and then stores report, so the two must stay paired.
        this.report = db.getReport(report_id);
        this.itemStatus = DataProcessor.getItemStatusById(report, item_id);
        TextView tvItemName = findViewById(R.id.itemNameTV);
        TextView tvItemLocation = findViewById(R.id.itemLocationTV);

        tvItemName.setText(DataProcessor.getItemName(this, itemStatus.getItem()) + " (" +
                itemStatus.getItem().getLocalNumber() + ")");
        tvItemLocation.setText(itemStatus.getItem().getLocation());

        temperaturePicker.setLabel("Temperatura");
        // The temperature floor is Integer.MIN_VALUE so below-zero readings are accepted, and no
        // upper bound is set here.
        temperaturePicker.setMinValue(Integer.MIN_VALUE);
        temperaturePicker.setPickerStep(1);
        temperaturePicker.setUnit(String.valueOf((char) 0x00B0) + "C");
        temperaturePicker.setValue(this.itemStatus.getTemperature());

        referenceTemperaturePicker.setLabel("Temperatura wzorcowa");
        referenceTemperaturePicker.setMinValue(Integer.MIN_VALUE);
        referenceTemperaturePicker.setPickerStep(1);
        referenceTemperaturePicker.setUnit(String.valueOf((char) 0x00B0) + "C");
        referenceTemperaturePicker.setValue(this.itemStatus.getReferenceTemperature());

        humidityPicker.setLabel("Wilgotność");
        // Humidity is a percentage, so both humidity pickers are bounded to 0..100.
        humidityPicker.setMinValue(0);
        humidityPicker.setMaxValue(100);
        humidityPicker.setPickerStep(1);
        humidityPicker.setUnit("%");
        humidityPicker.setValue(this.itemStatus.getHumidity());

        referenceHumidityPicker.setLabel("Wilgotność wzorcowa");
        referenceHumidityPicker.setMinValue(0);
        referenceHumidityPicker.setMaxValue(100);
        referenceHumidityPicker.setPickerStep(1);
        referenceHumidityPicker.setUnit("%");
        referenceHumidityPicker.setValue(this.itemStatus.getReferenceHumidity());
    }

    /**
     * Values are saved first because the remarks screen receives only the two ids, not the edited
     * objects.
     */
    public void onClickNext(View v) {
        saveValues();

        Intent intent = new Intent(this, InventoryRemarksActivity.class);
        intent.putExtra("report_id", report_id);
        intent.putExtra("item_id", item_id);
        startActivity(intent);
    }

    private void saveValues() {
        this.itemStatus.setTemperature(temperaturePicker.getValue());
        this.itemStatus.setReferenceTemperature(referenceTemperaturePicker.getValue());

        this.itemStatus.setHumidity(humidityPicker.getValue());
        this.itemStatus.setReferenceHumidity(referenceHumidityPicker.getValue());
        // The whole report is written back under report_id, not just this one status.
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
        // Saving before super.onBackPressed keeps the edits when the screen closes; the following
        // onPause saves the same values again.
        saveValues();
        super.onBackPressed();
    }
}
