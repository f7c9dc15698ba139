package com.mivatro.uilib.charting.data;

import android.graphics.drawable.Drawable;

/**
 * One slice: its value, and an optional label and icon drawn inside it.
 */
public class PieEntry {
    private final float value;
    private String label;
    private Drawable icon;

    public PieEntry(float value) {
        this.value = value;
    }

    public PieEntry(float value, String label, Drawable icon) {
        this.value = value;
        this.label = label;
        this.icon = icon;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }
}
