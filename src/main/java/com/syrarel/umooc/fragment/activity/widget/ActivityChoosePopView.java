/*
 * Drop-down popup for picking one activity type from nine options, each a TextView in the inflated
 * layout. A subclass supplies onItemClick, which receives one of the string constants, and
 * onDisMiss, which runs whenever the popup closes. The constructor builds the popup at once
 * through init, so show, setDefault and showLive work right after construction. A tap reports the
 * type, highlights that option in the main color and closes the popup, which in turn fires
 * onDisMiss.
 */
package com.syrarel.umooc.fragment.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrarel.umooc.R;

public abstract class ActivityChoosePopView implements View.OnClickListener {
    /**
     * Keys passed to onItemClick and accepted by setDefault; each matches one option view.
     */
    public static final String ALL = "all";
    public static final String DISCUSS = "discuss";
    public static final String WORK = "work";
    public static final String ATTENDANCE = "attendance";
    public static final String VOTE = "vote";
    public static final String INTERLOCUTION = "interlocution";
    public static final String LIVE = "live";
    public static final String CHOOSE = "choose";
    public static final String GRADE = "grade";
    private Context mContext;
    private PopupWindow mPopupWindow;
    private LayoutInflater mInflater;
    private View anchor;
    /**
     * Host activity's window and its attribute object; init sets a dim amount of 0.5 on that
     * object.
     */
    private Window window;
    private WindowManager.LayoutParams params;
    private TextView all, discuss, work, attendance, vote, interlocution, live, choose, grade;


    /**
     * The context must be an Activity, since its window and window manager are used here and in
     * init.
     */
    public ActivityChoosePopView(Activity context, View anchor) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.anchor = anchor;
        this.window = context.getWindow();
        params = context.getWindow().getAttributes();
        init();
    }

    public void init() {
        // Inflated without a parent, so the layout's root layout params are not applied; the
        // popup's size is set below instead.
        View conentView = mInflater.inflate(R.layout.activity_choose_pop_layout, null);
        params.dimAmount = 0.5f;
        all = (TextView) conentView.findViewById(R.id.all);
        work = (TextView) conentView.findViewById(R.id.work);
        discuss = (TextView) conentView.findViewById(R.id.discuss);
        attendance = (TextView) conentView.findViewById(R.id.attendance);
        interlocution = (TextView) conentView.findViewById(R.id.interlocution);
        live = (TextView) conentView.findViewById(R.id.live);
        choose = (TextView) conentView.findViewById(R.id.choose);
        grade = (TextView) conentView.findViewById(R.id.grade);
        vote = (TextView) conentView.findViewById(R.id.vote);
        all.setOnClickListener(this);
        work.setOnClickListener(this);
        attendance.setOnClickListener(this);
        vote.setOnClickListener(this);
        interlocution.setOnClickListener(this);
        live.setOnClickListener(this);
        discuss.setOnClickListener(this);
        choose.setOnClickListener(this);
        grade.setOnClickListener(this);
        // The popup is created at the screen width, then widened to MATCH_PARENT.
        int width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        mPopupWindow = new PopupWindow(conentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable set, together with outside-touchable and focusable, touches
        // outside the popup and the back key dismiss it, also on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Every dismissal, whether after a choice, an outside touch or dismiss(), reaches the
        // subclass through onDisMiss.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onDisMiss();
            }
        });
    }

    /**
     * Makes the live option visible; nothing here hides it again.
     */
    public void showLive() {
        mPopupWindow.getContentView().findViewById(R.id.live).setVisibility(View.VISIBLE);
    }

    //显示PopupWindow
    public void show() {
        mPopupWindow.showAsDropDown(anchor);
    }


    /**
     * Greys all nine options, then colors the one matching type. An unknown type leaves all of
     * them grey, and a null type throws NullPointerException from the String switch.
     */
    public void setDefault(String type) {
        all.setTextColor(mContext.getResources().getColor(R.color.text_secon));
        work.setTextColor(mContext.getResources().getColor(R.color.text_secon));
        attendance.setTextColor(mContext.getResources().getColor(R.color.text_secon));
        vote.setTextColor(mContext.getResources().getColor(R.color.text_secon));
        interlocution.setTextColor(mContext.getResources().getColor(R.color.text_secon));
        discuss.setTextColor(mContext.getResources().getColor(R.color.text_secon));
        live.setTextColor(mContext.getResources().getColor(R.color.text_secon));
        choose.setTextColor(mContext.getResources().getColor(R.color.text_secon));
        grade.setTextColor(mContext.getResources().getColor(R.color.text_secon));
        switch (type) {
            case ALL:
                all.setTextColor(mContext.getResources().getColor(R.color.main_color));
                break;
            case DISCUSS:
                discuss.setTextColor(mContext.getResources().getColor(R.color.main_color));
                break;
            case WORK:
                work.setTextColor(mContext.getResources().getColor(R.color.main_color));
                break;
            case ATTENDANCE:
                attendance.setTextColor(mContext.getResources().getColor(R.color.main_color));
                break;
            case VOTE:
                vote.setTextColor(mContext.getResources().getColor(R.color.main_color));
                break;
            case INTERLOCUTION:
                interlocution.setTextColor(mContext.getResources().getColor(R.color.main_color));
                break;
            case LIVE:
                live.setTextColor(mContext.getResources().getColor(R.color.main_color));
                break;
            case CHOOSE:
                choose.setTextColor(mContext.getResources().getColor(R.color.main_color));
                break;
            case GRADE:
                grade.setTextColor(mContext.getResources().getColor(R.color.main_color));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // onItemClick runs first, then the highlight moves to the chosen option.
        switch (v.getId()) {
            case R.id.all:
                onItemClick(ALL);
                setDefault(ALL);
                break;
            case R.id.discuss:
                onItemClick(DISCUSS);
                setDefault(DISCUSS);
                break;
            case R.id.work:
                onItemClick(WORK);
                setDefault(WORK);
                break;
            case R.id.attendance:
                onItemClick(ATTENDANCE);
                setDefault(ATTENDANCE);
                break;
            case R.id.vote:
                onItemClick(VOTE);
                setDefault(VOTE);
                break;
            case R.id.interlocution:
                onItemClick(INTERLOCUTION);
                setDefault(INTERLOCUTION);
                break;
            case R.id.live:
                onItemClick(LIVE);
                setDefault(LIVE);
                break;
            case R.id.choose:
                onItemClick(CHOOSE);
                setDefault(CHOOSE);
                break;
            case R.id.grade:
                onItemClick(GRADE);
                setDefault(GRADE);
                break;
        }
        // Any click, even from a view id not listed, ends with the popup dismissed, so onDisMiss
        // follows each choice.
        mPopupWindow.dismiss();
    }

    /**
     * Receives one of the string constants above.
     */
    public abstract void onItemClick(String type);

    /**
     * Called on each dismissal of the popup.
     */
    public abstract void onDisMiss();

    public void dismiss() {
        // Does nothing when the popup is not showing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
