package com.simple.cashflowassistant;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets through only edits that leave a whole number within [min, max]. A number with a zero
 * fractional part, such as "1000.0" from String.valueOf(float), counts as whole. While typing, an
 * empty field is allowed, and so is a lone "-" when min is negative.
 */
public class InputFilterMinMax implements InputFilter {
    private int min, max;
    // What the resulting text must look like; InputFilterMinMaxFloat allows decimals.
    String number = "-?\\d+(\\.0*)?";

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length()).toString();
        if (result.length() == 0) return null;
        if (result.equals("-") && min < 0) return null;
        if (result.matches(number)) {
            double value = Double.parseDouble(result);
            if (value >= min && value <= max) return null;
        }
        return "";
    }
}
