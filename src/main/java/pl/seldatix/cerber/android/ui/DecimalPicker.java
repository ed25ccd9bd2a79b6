/*
 * Compound view for entering a number with one decimal place, made of a text field, a unit label
 * and decrement and increment buttons. The field's text is the only store of the value: getValue
 * parses it, and setValue formats into it. The buttons move the value by mStep, but only if the
 * result stays within the set limits. The listener is called from a text watcher after every edit
 * and directly from setValue, so one setValue call reaches it twice.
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import pl.seldatix.cerber.android.R;

public class DecimalPicker extends LinearLayout {
    /**
     * The Polish locale uses a comma as decimal separator: 1.5f formats as "1,5", and parsing
     * "1.5" stops at the dot and gives 1.
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(new Locale("pl")));

    private final TextView unitTV;
    private final EditText valueET;
    /**
     * Defaults: step 0.1 and range from 0 up to Float.MAX_VALUE.
     */
    private float mStep = 0.1f, mMinValue = 0.0f, mMaxValue = Float.MAX_VALUE;
    private OnChangeListener mOnChangeListener;

    public void setOnChangeListener(OnChangeListener mOnChangeListener) {
        this.mOnChangeListener = mOnChangeListener;
    }

    public DecimalPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater linflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated children findable by the findViewById calls
        // below.
        linflater.inflate(R.layout.positive_decimal_picker, this, true);

        valueET = findViewById(R.id.valueET);
        unitTV = findViewById(R.id.unitTV);

        valueET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mOnChangeListener != null) {
                    // Runs on every keystroke with the parsed value, which is 0 when the text is
                    // not a number.
                    mOnChangeListener.onChange(getValue());
                }
            }
        });

        findViewById(R.id.decButton).setOnClickListener(view -> {
            // A press that would go below the minimum is ignored rather than clamped; e.g. with
            // min 0 and step 0.1, a value of 0,0 stays.
            if (getValue() - mStep >= mMinValue)
                setValue(getValue() - mStep);
        });

        findViewById(R.id.incButton).setOnClickListener(view -> {
            // Likewise, a press that would pass the maximum does nothing.
            if (getValue() + mStep <= mMaxValue)
                setValue(getValue() + mStep);
        });
    }

    public void setStep(float step) {
        mStep = step;
    }

    public void setMinValue(float min) {
        mMinValue = min;
    }

    public void setMaxValue(float max) {
        mMaxValue = max;
    }

    public DecimalPicker(Context context) {
        // All constructors end in the three-argument one, which does the setup.
        this(context, null);
    }

    public DecimalPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public float getValue() {
        float value = 0;
        try {
            // Parses the leading number; empty or non-numeric text throws and leaves 0.
            Number n = DECIMAL_FORMAT.parse(valueET.getText().toString());
            if (n != null)
                value = n.floatValue();
        } catch (ParseException ex) {
            // niepoprawna liczba, zwracane jest 0
        }
        return value;
    }

    public void setValue(Float value) {
        // null is displayed as "0,0".
        valueET.setText(DECIMAL_FORMAT.format(value == null ? 0 : value));
        if (mOnChangeListener != null) {
            // The listener gets the value as passed, null included.
            mOnChangeListener.onChange(value);
        }
    }

    public void setUnit(String unit) {
        unitTV.setText(unit);
    }

    public void setPickerButtonsVisible(boolean visible){
        // INVISIBLE keeps the buttons' space, so the field does not shift.
        findViewById(R.id.decButton).setVisibility(visible ? VISIBLE : INVISIBLE);
        findViewById(R.id.incButton).setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public interface OnChangeListener {
        void onChange(Float value);
    }
}
