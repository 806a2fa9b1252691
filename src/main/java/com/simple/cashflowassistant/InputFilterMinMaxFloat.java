package com.simple.cashflowassistant;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets through only edits that leave a decimal number within [min, max], such as "12.5" or "12."
 * while typing. An empty field is allowed, and so is a lone "-" when min is negative.
 */
public class InputFilterMinMaxFloat implements InputFilter {
    private int min, max;

    public InputFilterMinMaxFloat(int min, int max) {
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
        if (result.matches("-?(\\d+\\.?\\d*|\\.\\d+)")) {
            double value = Double.parseDouble(result);
            if (value >= min && value <= max) return null;
        }
        return "";
    }
}
