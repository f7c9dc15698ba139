// Stand-in for SuperToasts 2.x SuperToast (not served; the served 1.3.4 has another API): shows its
// text through android.widget.Toast (short up to 2000 ms, else long) at the gravity given. The
// style, frame, colour and animations have no counterpart on a platform text toast.
package com.github.johnpersano.supertoasts.library;

import android.content.Context;
import android.widget.Toast;

public class SuperToast {
    private final Context mContext;
    private String mText;
    private int mDuration = 2000;
    private int mGravity = -1;
    private Toast mToast;

    SuperToast(Context context) {
        mContext = context;
    }

    public SuperToast setText(String text) {
        mText = text;
        return this;
    }

    public SuperToast setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public SuperToast setFrame(int frame) {
        return this;
    }

    public SuperToast setColor(int color) {
        return this;
    }

    public SuperToast setAnimations(int animations) {
        return this;
    }

    public SuperToast setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public void show() {
        mToast = Toast.makeText(mContext, mText, mDuration <= 2000 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        if (mGravity != -1) {
            mToast.setGravity(mGravity, 0, 0);
        }
        mToast.show();
    }

    public void dismiss() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
