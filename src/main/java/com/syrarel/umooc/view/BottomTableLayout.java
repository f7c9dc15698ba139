/*
 * Bottom navigation bar with four tabs. It inflates its own layout, injects the child views by
 * annotation, and routes a tap on any tab container through onClick to one of four click methods.
 * Each click method paints the chosen tab's icon and label in the selected style, resets the other
 * three to normal, then reports a fixed tag string to the listener if one is set. setDefault
 * reaches the same methods by tag, so restoring a state also notifies the listener. Separate
 * methods toggle a blurred shadow overlay and two red badge dots.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syrarel.umooc.R;
import com.syrarel.umooc.util.ImageUtil;
import com.syrarel.umooc.util.ViewUtil;

/**
 * Description: 底部导航栏
 *
 */
public class BottomTableLayout extends LinearLayout implements View.OnClickListener {

    /**
     * These fields are filled by ViewUtils.inject in initView from the inflated layout and are
     * null until then; this class attaches its click handling to the four containers.
     */
    @ViewInject(R.id.course_rela)
    private RelativeLayout course_rela; // 课程菜单
    @ViewInject(R.id.resource_rela)
    private RelativeLayout resource_rela; // 资源菜单
    @ViewInject(R.id.activity_rela)
    private RelativeLayout activity_rela; // 活动菜单
    @ViewInject(R.id.mine_rela)
    private RelativeLayout mine_rela; // 我的菜单
    @ViewInject(R.id.course_img)
    private ImageView course_img;
    @ViewInject(R.id.course_tv)
    private TextView course_tv;
    @ViewInject(R.id.resource_img)
    private ImageView resource_img;
    @ViewInject(R.id.recource_tv)
    private TextView recource_tv;
    @ViewInject(R.id.activity_img)
    private ImageView activity_img;
    @ViewInject(R.id.activity_tv)
    private TextView activity_tv;
    @ViewInject(R.id.mine_img)
    private ImageView mine_img;
    @ViewInject(R.id.mine_tv)
    private TextView mine_tv;
    @ViewInject(R.id.shadow_img)
    private ImageView shadow_img;
    @ViewInject(R.id.red_point)
    private TextView red_point;

    @ViewInject(R.id.mine_red_point)
    private TextView mine_red_point;

    /**
     * Receives the tab tag after every selection change, whether it came from a tap or from
     * setDefault. It may stay null, in which case a selection only updates the visuals.
     */
    public OnTableClickListener listener;

    public void setListener(OnTableClickListener listener) {
        this.listener = listener;
    }

    public BottomTableLayout(Context context) {
        super(context);
        initView();
    }

    public BottomTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Called by both constructors. The layout has to be inflated into this view before injection,
     * because inject looks the annotated ids up among the children; in the other order the fields
     * would find nothing to bind.
     */
    public void initView() {
        ViewUtil.inflate(getContext(), this, R.layout.bottom_table_layout);
        ViewUtils.inject(this);
        course_rela.setOnClickListener(this);
        resource_rela.setOnClickListener(this);
        activity_rela.setOnClickListener(this);
        mine_rela.setOnClickListener(this);
    }

    /**
     * 显示阴影效果，并且对遮罩进行模糊处理
     *
     * @param tag true：显示 false：隐藏
     */
    public void showShadow(boolean tag) {
        // Passes this bar to ImageUtil.blur. If that yields null, the overlay is still made
        // visible and keeps whatever bitmap it held before.
        if (tag) {
            Bitmap bitmap = ImageUtil.blur(this);
            if (bitmap != null) {
                shadow_img.setImageBitmap(bitmap);
            }
            shadow_img.setVisibility(View.VISIBLE);
        } else {
            shadow_img.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否显示活动模块的小红点
     *
     * @param tag true 显示 false 隐藏
     */
    public void showActivityPoint(boolean tag) {
        // GONE rather than INVISIBLE, so a hidden dot takes no layout space.
        red_point.setVisibility(tag ? View.VISIBLE : View.GONE);
    }

    public void showMinePoint(boolean tag) {
        mine_red_point.setVisibility(tag ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置默认选中时的底部效果，有可能导航栏状态已经改变，在显示的时候需要设置与其对应的状态
     *
     * @param tag 界面的标识
     */
    public void setDefault(String tag) {
        // tag must not be null, since a switch on a null String throws NullPointerException. A tag
        // matching none of the four cases leaves the bar unchanged and does not notify the
        // listener. The resource case is spelled recource_click, matching what resourceClick
        // reports.
        switch (tag) {
            case "course_click":
                courseClick();
                break;
            case "recource_click":
                resourceClick();
                break;
            case "activity_click":
                activityClick();
                break;
            case "mine_click":
                mineClick();
                break;
        }
    }

    /**
     * 点击了课程栏之后所呈现出来的效果
     */
    public void courseClick() {
        // Every click method sets all four icon and label pairs, not just the chosen one, so the
        // bar ends in the same state whatever tab was selected before. main_color marks the
        // selected tab and text_main the others.
        course_img.setImageResource(R.drawable.course_click);
        course_tv.setTextColor(getContext().getResources().getColor(R.color.main_color));
        resource_img.setImageResource(R.drawable.resource_normal);
        recource_tv.setTextColor(getContext().getResources().getColor(R.color.text_main));
        activity_img.setImageResource(R.drawable.activity_normal);
        activity_tv.setTextColor(getContext().getResources().getColor(R.color.text_main));
        mine_img.setImageResource(R.drawable.mine_people_normal);
        mine_tv.setTextColor(getContext().getResources().getColor(R.color.text_main));
        if (listener != null) {
            // The tag sent here is the same string setDefault accepts for this tab, so a listener
            // can store it and later hand it back to restore the selection.
            listener.OnTableClicked("course_click");
        }
    }

    /**
     * 点击了资源栏之后所呈现出来的效果
     */
    public void resourceClick() {
        course_img.setImageResource(R.drawable.course_normal);
        course_tv.setTextColor(getContext().getResources().getColor(R.color.text_main));
        resource_img.setImageResource(R.drawable.resource_click);
        recource_tv.setTextColor(getContext().getResources().getColor(R.color.main_color));
        activity_img.setImageResource(R.drawable.activity_normal);
        activity_tv.setTextColor(getContext().getResources().getColor(R.color.text_main));
        mine_img.setImageResource(R.drawable.mine_people_normal);
        mine_tv.setTextColor(getContext().getResources().getColor(R.color.text_main));
        if (listener != null) {
            listener.OnTableClicked("recource_click");
        }
    }

    /**
     * 点击了活动栏之后所呈现出来的效果
     */
    public void activityClick() {
        course_img.setImageResource(R.drawable.course_normal);
        course_tv.setTextColor(getContext().getResources().getColor(R.color.text_main));
        resource_img.setImageResource(R.drawable.resource_normal);
        recource_tv.setTextColor(getContext().getResources().getColor(R.color.text_main));
        activity_img.setImageResource(R.drawable.activity_click);
        activity_tv.setTextColor(getContext().getResources().getColor(R.color.main_color));
        mine_img.setImageResource(R.drawable.mine_people_normal);
        mine_tv.setTextColor(getContext().getResources().getColor(R.color.text_main));
        if (listener != null) {
            listener.OnTableClicked("activity_click");
        }
    }

    /**
     * 点击了个人中心栏之后所呈现出来的效果
     */
    public void mineClick() {
        course_img.setImageResource(R.drawable.course_normal);
        course_tv.setTextColor(getContext().getResources().getColor(R.color.text_main));
        resource_img.setImageResource(R.drawable.resource_normal);
        recource_tv.setTextColor(getContext().getResources().getColor(R.color.text_main));
        activity_img.setImageResource(R.drawable.activity_normal);
        activity_tv.setTextColor(getContext().getResources().getColor(R.color.text_main));
        mine_img.setImageResource(R.drawable.mine_people_click);
        mine_tv.setTextColor(getContext().getResources().getColor(R.color.main_color));
        if (listener != null) {
            listener.OnTableClicked("mine_click");
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped container; any other id does nothing.
        switch (v.getId()) {
            case R.id.course_rela:
                courseClick();
                break;
            case R.id.resource_rela:
                resourceClick();
                break;
            case R.id.activity_rela:
                activityClick();
                break;
            case R.id.mine_rela:
                mineClick();
                break;
        }
    }

    /**
     * Exposes a tab container. Setting a different click listener on it replaces this bar's own,
     * and that tab then stops switching selection.
     */
    public RelativeLayout getMine_rela() {
        return mine_rela;
    }

    public RelativeLayout getActivity_rela() {
        return activity_rela;
    }

    public RelativeLayout getResource_rela() {
        return resource_rela;
    }

    public RelativeLayout getCourse_rela() {
        return course_rela;
    }

    /**
     * Implemented by the host to react to tab changes; tag is one of course_click, recource_click,
     * activity_click or mine_click.
     */
    public interface OnTableClickListener {
        void OnTableClicked(String tag);
    }
}
