/*
 * A compound view that holds an integer in an editable text field, with decrement and increment
 * buttons and a unit label, all inflated from its own layout. Typing and setValue both reach the
 * optional change listener, and an optional strategy can veto setValue. The buttons move the value
 * by the step, snapping it to multiples of the step within the min and max bounds.
 */
package pl.seldatix.cerber.android.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.seldatix.cerber.android.R;

public class IntegerPicker extends LinearLayout {
	private final EditText valueET;
	private final TextView unitTV;

	public interface OnChangeListener {
		void onChange(Integer value);
	}

	public interface OnChangeStrategy {
		/**
		 * Called by setValue with the current parsed value and the proposed one. Returning false
		 * leaves the field unchanged and notifies no listener.
		 */
		boolean onChange(Integer oldValue, Integer newValue);
	}

	public interface PickerFormatter {
		String format(Integer value);
	}

	private OnChangeListener mOnChangeListener;
	private int mStep = 1;
	private int mMinValue = 0;
	private int mMaxValue = Integer.MAX_VALUE;

	private OnChangeStrategy mStrategy;

	public void setOnChangeListener(OnChangeListener l) {
		mOnChangeListener = l;
	}

	public IntegerPicker(Context context) {
		this(context, null);
	}

	public IntegerPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IntegerPicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.positive_integer_picker, this, true);

		valueET = findViewById(R.id.valueET);
		unitTV = findViewById(R.id.unitTV);

		// Fires the listener on every text change, including user typing and the setText inside
		// setValue, always with the parsed value.
		valueET.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (mOnChangeListener != null) {
					mOnChangeListener.onChange(getValue());
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		findViewById(R.id.decButton).setOnClickListener(v -> {
			// The bound is checked on the unsnapped value, then the result is snapped down to a
			// multiple of the step. For example, value 10 with step 5 gives 10 - 5 - 0 = 5.
			if (getValue() - mStep >= mMinValue) {
				setValue(getValue() - mStep - getValue() % mStep);
			}
		});
		findViewById(R.id.incButton).setOnClickListener(v -> {
			// Rounds up to the next multiple of the step. Value 7 with step 5 gives 7 + 5 - 2 =
			// 10, and value 10 gives 15. A step of 0 makes % throw ArithmeticException.
			if (getValue() + mStep <= mMaxValue) {
				setValue(getValue() + mStep - getValue() % mStep);
			}
		});
	}

	public void setMinValue(int minValue) {
		this.mMinValue = minValue;
	}

	public void setMaxValue(int maxValue) {
		this.mMaxValue = maxValue;
	}

	/**
	 * Empty text, non-numeric text or a number outside the int range all read as 0.
	 */
	public int getValue() {
		try {
			return Integer.parseInt(valueET.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Null is shown as "0" but is passed to the listener as null. Because setText also triggers
	 * the TextWatcher, the listener runs twice for each accepted change: first with the parsed
	 * value, then with the argument.
	 */
	public void setValue(Integer value) {
		if (mStrategy != null) {
			final boolean allowed = mStrategy.onChange(getValue(), value);
			if (!allowed)
				return;
		}
		valueET.setText(value == null ? "0" : value.toString());
		if (mOnChangeListener != null) {
			mOnChangeListener.onChange(value);
		}
	}

	/**
	 * This is the divisor used by both buttons, so it must not be 0.
	 */
	public void setStep(int mStep) {
		this.mStep = mStep;
	}

	public void setUnit(String unit) {
		unitTV.setText(unit);
	}

	/**
	 * INVISIBLE hides the buttons but keeps their space, so the layout does not shift.
	 */
	public void setPickerButtonsVisible(boolean visible) {
		findViewById(R.id.decButton).setVisibility(visible ? VISIBLE : INVISIBLE);
		findViewById(R.id.incButton).setVisibility(visible ? VISIBLE : INVISIBLE);
	}
}
