package com.mivatro.uilib.charting.formatter;

import java.text.DecimalFormat;

/**
 * Writes a value with one decimal and a percent sign, e.g. 40 as "40.0 %".
 */
public class PercentFormatter {
    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
