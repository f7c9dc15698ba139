package com.mivatro.uilib.charting.components;

/**
 * A part of a chart that can be switched off, such as its description or legend.
 */
public class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
