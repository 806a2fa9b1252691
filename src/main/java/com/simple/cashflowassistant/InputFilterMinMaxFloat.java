package com.simple.cashflowassistant;

/**
 * Lets through only edits that leave a decimal number within [min, max], such as "12.5" or "12."
 * while typing. An empty field is allowed, and so is a lone "-" when min is negative.
 */
public class InputFilterMinMaxFloat extends InputFilterMinMax {

    public InputFilterMinMaxFloat(int min, int max) {
        super(min, max);
        number = "-?(\\d+\\.?\\d*|\\.\\d+)";
    }
}
