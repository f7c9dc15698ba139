// Stand-in for SuperToasts 2.x PaletteUtils (not served): an opaque colour from a hex string, with
// or without the leading '#', by android.graphics.Color.parseColor.
package com.github.johnpersano.supertoasts.library.utils;

import android.graphics.Color;

public class PaletteUtils {
    public static int getSolidColor(String color) {
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }
}
