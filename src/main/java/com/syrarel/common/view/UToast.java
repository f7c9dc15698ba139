/*
 * Builds grey activity toasts and keeps the newest in a static field, so each new call dismisses
 * the previous one first.
 */
package com.syrarel.common.view;

import android.app.Activity;
import android.content.Context;

import com.github.johnpersano.supertoasts.library.Style;
import com.github.johnpersano.supertoasts.library.SuperActivityToast;
import com.github.johnpersano.supertoasts.library.SuperToast;
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils;

public class UToast {


    /**
     * SuperToast 直接复用
     */
    private static SuperToast superToast;


    /**
     * Does nothing; all use goes through the static makeText methods.
     */
    public UToast(Context context) {
    }


    public static SuperToast makeText(Activity context, int textResId, int duration) {

        // Resolves the text through the activity's resources, then reuses the string overload.
        return makeText(context, context.getResources().getString(textResId), duration);
    }

    public static SuperToast makeText(Activity context, String text, int duration) {
        // Keeps at most one toast from this class live. The new toast is returned without being
        // shown, so callers must show it.
        if(superToast!=null){
            superToast.dismiss();
            superToast=null;
        }
        // duration 0 means short (2000 ms), anything else long (3500 ms)
        superToast = SuperActivityToast.create(context, Style.grey())
                .setText(text)
                .setDuration(duration == 0 ? 2000 : 3500)
                .setFrame(1)
                .setColor(PaletteUtils.getSolidColor("757575"))
                .setAnimations(4);
        return superToast;
    }
}
