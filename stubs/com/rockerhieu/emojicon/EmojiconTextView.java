// Stand-in for rockerhieu's EmojiconTextView (not served): a plain TextView, which shows emoji
// characters with the platform's own emoji font.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {
    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
