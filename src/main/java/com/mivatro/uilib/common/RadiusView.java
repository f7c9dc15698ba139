/*
 * An abstract FrameLayout base that runs the subclass's setupView during construction, then reads
 * corner radii, border width and colour, and a background colour from XML attributes. When
 * drawing, it paints only the background colour, filling the canvas with it unless it is
 * transparent.
 */
package com.mivatro.uilib.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mivatro.uilib.R;

public abstract class RadiusView extends FrameLayout{

    // 四周圆角大小
    private float rect_adius;
    // 上边两个圆角大小
    private float rect_adius_top_left;
    private float rect_adius_top_right;
    // 下边两个圆角大小
    private float rect_adius_bottom_left;
    private float rect_adius_bottom_right;
    // 边框宽度
    private float rect_adius_width;
    // 边框颜色
    private int rect_adius_color;
    // 背景颜色 color
    private int rect_background;

    public RadiusView(Context context) {
        this(context, null);
    }

    public RadiusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setupView runs before the attributes are read, so subclass setup sees these fields at
        // their Java defaults of zero, not the XML values.
        setupView();
        if (attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.radius_rangle, defStyleAttr, 0);
            // -1 is the fallback when an attribute is absent, so a negative radius or width marks
            // it as not given.
            rect_adius = typedArray.getDimension(R.styleable.radius_rangle_radius, -1);

            rect_adius_top_left = typedArray.getDimension(R.styleable.radius_rangle_radius_top_left, -1);
            rect_adius_top_right = typedArray.getDimension(R.styleable.radius_rangle_radius_top_right, -1);
            rect_adius_bottom_left = typedArray.getDimension(R.styleable.radius_rangle_radius_bottom_left, -1);
            rect_adius_bottom_right = typedArray.getDimension(R.styleable.radius_rangle_radius_bottom_right, -1);

            rect_adius_width = typedArray.getDimension(R.styleable.radius_rangle_radiusWidth, -1);
            // As an ARGB int, the -1 fallback is 0xFFFFFFFF, opaque white.
            rect_adius_color = typedArray.getColor(R.styleable.radius_rangle_radiusColor, -1);
            // Defaulting to transparent makes onDraw skip painting when no background colour is
            // set.
            rect_background = typedArray.getColor(R.styleable.radius_rangle_backgroundColor, Color.TRANSPARENT);

            typedArray.recycle();
            // A FrameLayout skips onDraw unless told otherwise, and onDraw paints the background.
            setWillNotDraw(false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // drawColor fills the whole current clip without rounding the corners, so the colour
        // covers the view's full rectangle.
        super.onDraw(canvas);
        if (rect_background != Color.TRANSPARENT){
            canvas.drawColor(rect_background);
        }
    }

    /**
     * Called from the base constructor, before a subclass's own field initializers have run, so
     * fields assigned here can be overwritten by those initializers afterwards.
     */
    public abstract void setupView();
}
