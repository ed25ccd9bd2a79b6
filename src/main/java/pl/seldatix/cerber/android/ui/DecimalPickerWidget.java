/*
 * Labelled wrapper around DecimalPicker. It inflates a layout holding a picker and a label, fills
 * both fields through RoboGuice view injection, and forwards every value, unit, step, range,
 * visibility and listener call to the inner picker. Subclasses may pass another layout through the
 * protected constructor if it has views with the ids picker and labelTV.
 */
package pl.seldatix.cerber.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.seldatix.cerber.android.R;

import roboguice.RoboGuice;
import roboguice.inject.InjectView;

public class DecimalPickerWidget extends LinearLayout {
    /**
     * Stays null in the layout editor preview, where injection is skipped, so the forwarding
     * methods need a running app.
     */
    @InjectView(R.id.picker)
    protected DecimalPicker picker;
    @InjectView(R.id.labelTV)
    protected TextView labelTV;

    public DecimalPickerWidget(Context context) {
        this(context, null);
    }

    public DecimalPickerWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecimalPickerWidget(Context context, AttributeSet attrs, int defStyle) {
        // Public constructors use the default decimal_picker_widget layout.
        this(context, attrs, defStyle, R.layout.decimal_picker_widget);
    }

    protected DecimalPickerWidget(Context context, AttributeSet attrs, int defStyle, int layout) {
        // This four-argument LinearLayout constructor applies R.style.NumberPickerWidget as the
        // default style and exists from API level 21.
        super(context, attrs, defStyle, R.style.NumberPickerWidget);

        LayoutInflater linflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linflater.inflate(layout, this, true);
        // isInEditMode is true in the layout editor preview, so injection is skipped there.
        if (!this.isInEditMode()) {
            // inicjalizacja roboguice
            RoboGuice.getInjector(context).injectMembers(this);
            // View injection finds the fields' ids among the inflated children, so it must come
            // after inflate.
            RoboGuice.getInjector(context).injectViewMembers(this);
        }
    }

    public float getValue() {
        return picker.getValue();
    }

    public void setValue(Float value) {
        picker.setValue(value);
    }

    public void setLabel(String label) {
        labelTV.setText(label);
    }

    public void setUnit(String unit) {
        picker.setUnit(unit);
    }

    public void setPickerButtonsVisible(boolean visible){
        picker.setPickerButtonsVisible(visible);
    }

    public void setOnChangeListener(DecimalPicker.OnChangeListener onChangeListener) {
        picker.setOnChangeListener(onChangeListener);
    }

    public void setPickerStep(float step) {
        picker.setStep(step);
    }

    public void setMinValue(float min) {
        picker.setMinValue(min);
    }

    public void setMaxValue(float max) {
        picker.setMaxValue(max);
    }
}
