// Stand-in for SuperToasts 2.x SuperActivityToast (not served; the served 1.3.4 has another API):
// a SuperToast made for an Activity (see SuperToast).
package com.github.johnpersano.supertoasts.library;

import android.content.Context;

public class SuperActivityToast extends SuperToast {
    private SuperActivityToast(Context context) {
        super(context);
    }

    public static SuperActivityToast create(Context context, Style style) {
        return new SuperActivityToast(context);
    }
}
