/*
 * Builds a white title bar at least 48dp high in code. It has a centred title and three buttons:
 * left, middle and right. setup creates each button as a FrameLayout whose child 0 is an image and
 * child 1 is a text, and the setters later read those children by index. Showing an image hides
 * the text, and the other way round. Each button starts with this view as its click handler, which
 * passes clicks on to an OnTitleClickListener. showBackButton and setRightButtonClickListener
 * replace that handler on a single button.
 */
package com.syrarel.umooc.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.util.DipPxUtils;

/**
 * 标题栏: a left button, the title text in the middle, and a middle and a right button at the end.
 * Each button holds an image or a text and stays hidden until one of them is set.
 */
public class TitleView extends RelativeLayout implements View.OnClickListener {

    public interface OnTitleClickListener {
        void onLeftButtonClick(View v);

        void onMiddleButtonClick(View v);

        void onRightButtonClick(View v);
    }

    private FrameLayout mLeftButton;
    private FrameLayout mMiddleButton;
    private FrameLayout mRightButton;
    private ImageView mLeftImage;
    private ImageView mMiddleImage;
    private ImageView mRightImage;
    private TextView mLeftText;
    private TextView mRightText;
    private TextView mTitleText;
    /**
     * A small dot in the top right corner of the middle button, hidden until
     * showMiddleRedPoint(true).
     */
    private View mMiddleRedPoint;

    private OnTitleClickListener mListener;

    public TitleView(Context context) {
        super(context);
        setup();
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        setBackgroundResource(R.color.white);
        setMinimumHeight(dp(48));

        mLeftButton = newButton();
        mLeftImage = (ImageView) mLeftButton.getChildAt(0);
        mLeftText = (TextView) mLeftButton.getChildAt(1);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(mLeftButton, lp);

        mRightButton = newButton();
        // The right button needs an id because the middle button is positioned relative to it, so
        // it is created first.
        mRightButton.setId(View.generateViewId());
        mRightImage = (ImageView) mRightButton.getChildAt(0);
        mRightText = (TextView) mRightButton.getChildAt(1);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(mRightButton, lp);

        mMiddleButton = newButton();
        mMiddleImage = (ImageView) mMiddleButton.getChildAt(0);
        mMiddleRedPoint = new View(getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFFF3B30);
        mMiddleRedPoint.setBackground(dot);
        mMiddleRedPoint.setVisibility(GONE);
        FrameLayout.LayoutParams dotLp = new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.RIGHT);
        dotLp.topMargin = dp(10);
        dotLp.rightMargin = dp(6);
        mMiddleButton.addView(mMiddleRedPoint, dotLp);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        // The middle button sits just left of the right button.
        lp.addRule(LEFT_OF, mRightButton.getId());
        lp.addRule(CENTER_VERTICAL);
        addView(mMiddleButton, lp);

        mTitleText = new TextView(getContext());
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleText.setTextColor(getResources().getColor(R.color.text_main));
        mTitleText.setSingleLine(true);
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setCompoundDrawablePadding(dp(4));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        // The 80dp side margins keep a long title from running under the buttons; single-line mode
        // cuts it off instead.
        lp.leftMargin = dp(80);
        lp.rightMargin = dp(80);
        addView(mTitleText, lp);
    }

    /**
     * The child order of image at 0 and text at 1 is relied on by setup. The middle button's text
     * child is never stored, so that button can only show an image.
     */
    private FrameLayout newButton() {
        FrameLayout button = new FrameLayout(getContext());
        button.setPadding(dp(12), 0, dp(12), 0);
        button.setVisibility(GONE);
        // An image button that leaves clicks to its button; screens may look it up by id.
        ImageButton image = new ImageButton(getContext());
        image.setBackground(null);
        image.setClickable(false);
        image.setFocusable(false);
        image.setVisibility(GONE);
        button.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setTextColor(getResources().getColor(R.color.text_main));
        text.setVisibility(GONE);
        button.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Every new button reports to onClick, which does nothing until a listener is set.
        button.setOnClickListener(this);
        return button;
    }

    private int dp(float dip) {
        return DipPxUtils.dip2px(getContext(), dip);
    }

    public void setTitle(int resId) {
        mTitleText.setText(resId);
    }

    public void setTitle(CharSequence title) {
        mTitleText.setText(title);
    }

    public TextView getTitleTextView() {
        return mTitleText;
    }

    /**
     * Drawables around the title text (left, top, right, bottom); null removes one.
     */
    public void setTitlePic(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // setCompoundDrawables draws nothing for a drawable without bounds, so each one is given
        // its intrinsic size first.
        if (left != null) left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
        if (top != null) top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
        if (right != null) right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        if (bottom != null) bottom.setBounds(0, 0, bottom.getIntrinsicWidth(), bottom.getIntrinsicHeight());
        mTitleText.setCompoundDrawables(left, top, right, bottom);
    }

    public void setTitleTextClickListener(OnClickListener listener) {
        mTitleText.setOnClickListener(listener);
        if (listener == null) {
            // Setting a listener makes the view clickable, but clearing it does not, so
            // clickability is turned off by hand.
            mTitleText.setClickable(false);
        }
    }

    public void setLeftButtonImage(int resId) {
        showImage(mLeftButton, mLeftImage, mLeftText, resId);
    }

    public void setMiddleButtonImage(int resId) {
        // The middle button passes no text view, since it has none to hide.
        showImage(mMiddleButton, mMiddleImage, null, resId);
    }

    public void setRightButtonImage(int resId) {
        showImage(mRightButton, mRightImage, mRightText, resId);
    }

    private void showImage(View button, ImageView image, TextView text, int resId) {
        image.setImageResource(resId);
        image.setVisibility(VISIBLE);
        if (text != null) {
            text.setVisibility(GONE);
        }
        button.setVisibility(VISIBLE);
    }

    public void setLeftButtonText(int textId, int colorId, int backgroundId, int sizeId) {
        setLeftButtonText(getResources().getString(textId), colorId, backgroundId, sizeId);
    }

    public void setLeftButtonText(CharSequence text, int colorId, int backgroundId, int sizeId) {
        showText(mLeftButton, mLeftImage, mLeftText, text, colorId, backgroundId, sizeId);
    }

    public void setRightButtonText(int textId, int colorId, int backgroundId, int sizeId) {
        setRightButtonText(getResources().getString(textId), colorId, backgroundId, sizeId);
    }

    /**
     * colorId may name a colour or a colour selector, backgroundId a drawable, sizeId a dimension;
     * -1 keeps the current one.
     */
    public void setRightButtonText(CharSequence text, int colorId, int backgroundId, int sizeId) {
        showText(mRightButton, mRightImage, mRightText, text, colorId, backgroundId, sizeId);
    }

    private void showText(View button, ImageView image, TextView textView, CharSequence text,
                          int colorId, int backgroundId, int sizeId) {
        textView.setText(text);
        if (colorId != -1) {
            // A colour state list loads from a plain colour resource as well as from a selector.
            textView.setTextColor(getResources().getColorStateList(colorId));
        }
        if (backgroundId != -1) {
            textView.setBackgroundResource(backgroundId);
        }
        if (sizeId != -1) {
            // getDimension already returns pixels, so the size is set in px to avoid scaling it
            // twice.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(sizeId));
        }
        textView.setVisibility(VISIBLE);
        image.setVisibility(GONE);
        button.setVisibility(VISIBLE);
    }

    /**
     * Shows the back arrow; a click finishes the activity that holds this view.
     */
    public void showBackButton() {
        showBackButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void showBackButton(OnClickListener listener) {
        setLeftButtonImage(R.drawable.title_back_selector);
        // This replaces the button's link to onClick, so onLeftButtonClick stops firing unless
        // setOnTitleClickListener is called again later.
        mLeftButton.setOnClickListener(listener);
    }

    public void hiddenRightButton() {
        // The middle button stays anchored to the left of this hidden button.
        mRightButton.setVisibility(GONE);
    }

    public void setRightButtonClickListener(OnClickListener listener) {
        // Same effect as for the back button: onRightButtonClick stops until
        // setOnTitleClickListener runs again.
        mRightButton.setOnClickListener(listener);
    }

    /**
     * The three buttons report to this listener from now on.
     */
    public void setOnTitleClickListener(OnTitleClickListener listener) {
        mListener = listener;
        // Resetting all three handlers undoes any listener set earlier with showBackButton or
        // setRightButtonClickListener.
        mLeftButton.setOnClickListener(this);
        mMiddleButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
    }

    public void showMiddleRedPoint(boolean show) {
        mMiddleRedPoint.setVisibility(show ? VISIBLE : GONE);
    }

    public View getmMiddleButton() {
        return mMiddleButton;
    }

    public View getmRightButton() {
        return mRightButton;
    }

    public ImageView getmLeftImage() {
        return mLeftImage;
    }

    public ImageView getmMiddleImage() {
        return mMiddleImage;
    }

    public ImageView getmRightImage() {
        return mRightImage;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the stored references, so no ids are needed.
        if (mListener == null) {
            return;
        }
        if (v == mLeftButton) {
            mListener.onLeftButtonClick(v);
        } else if (v == mMiddleButton) {
            mListener.onMiddleButtonClick(v);
        } else if (v == mRightButton) {
            mListener.onRightButtonClick(v);
        }
    }
}
