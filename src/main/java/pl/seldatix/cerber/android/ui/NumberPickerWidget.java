/*
 * A labelled wrapper around IntegerPicker. It inflates a layout into itself, either the default
 * one or one chosen by a subclass, and gets the label and picker views injected by RoboGuice.
 * Value, unit, step, bounds, button visibility and listener calls are forwarded to the picker.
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

public class NumberPickerWidget extends LinearLayout {

	@InjectView(R.id.labelTV)
	protected TextView labelTV;

	@InjectView(R.id.picker)
	protected IntegerPicker picker;

	public NumberPickerWidget(Context context) {
		this(context, null);
	}

	public NumberPickerWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NumberPickerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, R.layout.number_picker_widget);
	}

	/**
	 * A subclass passes its own layout, which must contain views with the ids labelTV and picker
	 * for injection to fill the fields. The four-argument super call applies the
	 * NumberPickerWidget style.
	 */
	protected NumberPickerWidget(Context context, AttributeSet attrs, int defStyleAttr, int layoutId) {
		super(context, attrs, defStyleAttr, R.style.NumberPickerWidget);

		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(layoutId, this, true);

		// Injection is skipped in the layout editor, so labelTV and picker stay null there and the
		// forwarding methods would throw.
		if (!isInEditMode()) {
			RoboGuice.getInjector(context).injectMembers(this);
			RoboGuice.getInjector(context).injectViewMembers(this);
		}
	}

	/**
	 * Never null, since it boxes the picker's int value.
	 */
	public Integer getValue() {
		return picker.getValue();
	}

	public void setValue(Integer value) {
		picker.setValue(value);
	}

	public void setLabel(String label) {
		labelTV.setText(label);
	}

	public void setUnit(String unit) {
		picker.setUnit(unit);
	}

	public void setPickerButtonsVisible(boolean visible) {
		picker.setPickerButtonsVisible(visible);
	}

	public void setOnChangeListener(IntegerPicker.OnChangeListener listener) {
		picker.setOnChangeListener(listener);
	}

	public void setPickerStep(int step) {
		picker.setStep(step);
	}

	public void setMinValue(int minValue) {
		picker.setMinValue(minValue);
	}

	public void setMaxValue(int maxValue) {
		picker.setMaxValue(maxValue);
	}

}
