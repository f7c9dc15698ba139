/*
 * Shows one class's details (name, code, year, courses and four on/off switches) and turns each
 * tap into a tagged ClassDetailViewEvent posted on the default EventBus, leaving the actual
 * changes to subscribers. setData fills the views from a Classes record. After a switch change is
 * applied elsewhere, setChooseInfo redraws that one switch. The year row opens a bottom picker
 * popup and the delete button opens a confirm dialog, and each posts from its own button handler.
 * One event instance is reused for every post, so fields from earlier posts stay set unless
 * overwritten.
 */
package com.syrarel.umooctea.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.mivatro.uilib.common.PickerView;
import com.syrarel.table.Classes;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ViewClassDetailsBinding;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * View of view_class_details
 */

public class ClassDetailView extends LinearLayout implements View.OnClickListener{
    private RelativeLayout classnameRel,classcodeRel,yearRel,courseRel,answerRel,practiceRel;
    private TextView classname,classcode,classcourse,year;
    private ImageView join,exit,answer,reexe;
    private Button deleteBtn;
    private ImageView classcodeImg,yearImg;

    private PopupWindow popupWindow;
    private PickerView yearPv;

    /**
     * Read once at construction; its certification status decides in initView which rows are shown
     * and which are clickable.
     */
    public Account mAccount;
    private Classes mClass;

    /**
     * Tag values put on the event so subscribers can tell which action was requested.
     */
    public static final String CLASS_DETAIL_VIEW_CHANGE_CLASS_NAME = "CLASS_DETAIL_VIEW_CHANGE_CLASS_NAME";
    public static final String CLASS_DETAIL_VIEW_CHANGE_CLASS_CODE = "CLASS_DETAIL_VIEW_CHANGE_CLASS_CODE";
    public static final String CLASS_DETAIL_VIEW_DELETE_CLASS = "CLASS_DETAIL_VIEW_DELETE_CLASS";
    public static final String CLASS_DETAIL_VIEW_SELECT_COURSE = "CLASS_DETAIL_VIEW_SELECT_COURSE";
    public static final String CLASS_DETAIL_VIEW_UPDATE_YEAR = "CLASS_DETAIL_VIEW_UPDATE_YEAR";
    public static final String CLASS_DETAIL_VIEW_UPDATE_BUTTON_INFO = "CLASS_DETAIL_VIEW_UPDATE_BUTTON_INFO";

    /**
     * Single event object that every handler mutates and reposts, including the popup and dialog
     * handlers. A year post, for example, still carries the mClass and status left by any earlier
     * tap.
     */
    private ClassDetailViewEvent event = new ClassDetailViewEvent();

    private ViewClassDetailsBinding mBinding;
    /**
     * Last year picked in the popup; the picker's select listener writes it and the submit button
     * reads it. Because it is a field, it keeps its value from one popup to the next.
     */
    private String newYear = "";

    /**
     * The host window's attributes, kept so the popup can dim the screen by lowering alpha and its
     * dismiss listener can restore it.
     */
    private WindowManager.LayoutParams params;
    private Window window;
    private Context mContext;

    public ClassDetailView(Context context) {
        this(context, null);
    }
    /**
     * initData runs before initView because initView reads mAccount, which initData loads.
     */
    public ClassDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
        initView();
    }

    private void initData() {
        mAccount = Session.session().getAccount();
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        window = ((Activity)mContext).getWindow();
        params = window.getAttributes();
    }

    private void initView() {
        // Inflates the layout into this view, then caches the bound child views in fields for the
        // handlers below.
        mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.view_class_details, this, true);

        classnameRel = mBinding.detailClassnameRel;
        classcodeRel = mBinding.detailClasscodeRel;
        yearRel = mBinding.detailYearRel;
        courseRel = mBinding.detailCourseRel;
        answerRel = mBinding.showRightAnswerRela;
        practiceRel = mBinding.repracticeRela;
        classname = mBinding.detailClassname;
        classcode = mBinding.detailClasscode;
        classcourse = mBinding.detailClasscourse;
        year = mBinding.detailYear;
        join = mBinding.detailJoin;
        exit = mBinding.detailEixt;
        answer = mBinding.detailAnswer;
        reexe = mBinding.detailReexe;
        deleteBtn = mBinding.detailClassdelete;
        classcodeImg = mBinding.classcodeImg;
        yearImg = mBinding.yearImg;

        classnameRel.setOnClickListener(this);
        courseRel.setOnClickListener(this);

        join.setOnClickListener(this);
        exit.setOnClickListener(this);
        answer.setOnClickListener(this);
        reexe.setOnClickListener(this);

        // Uncertified accounts get the code and year icons hidden and the course, practice and
        // answer rows removed. The code and year rows also get no listener, so those taps never
        // reach onClick.
        if (!mAccount.isCertified()) {
            classcodeImg.setVisibility(INVISIBLE);
            yearImg.setVisibility(INVISIBLE);
            courseRel.setVisibility(GONE);
            practiceRel.setVisibility(ViewGroup.GONE);
            answerRel.setVisibility(ViewGroup.GONE);
        }else {
            yearRel.setOnClickListener(this);
            classcodeRel.setOnClickListener(this);
        }

        deleteBtn.setOnClickListener(this);
    }

    /**
     * Must be called before any tap, because onClick, the year popup and setChooseInfo all read
     * mClass. Course IDs are stored as one comma-joined string: "3,7" is split into ["3","7"]
     * before StringUtil.getCourse turns them into the displayed text.
     */
    public void setData(Classes mClass) {
        this.mClass = mClass;
        classname.setText(mClass.getClassName());
        classcode.setText(mClass.getCode());
        String []courseIDs = mClass.getCoursesID().split(",");
        String courseNames = StringUtil.getCourse(courseIDs);
        classcourse.setText(courseNames);
        year.setText(mClass.getYear());

        setImageOpen(mClass.getJoinClassApproval(), join);
        // The exit flag is turned into a String by concatenation so it can go through the same "1"
        // comparison.
        setImageOpen( mClass.getExitClassApproval() + "", exit);
        setImageOpen( mClass.getShowAnswer(), answer);
        setImageOpen( mClass.getRePractice(), reexe);
    }

    /**
     * Only the exact string "1" shows the yes drawable; "0", an empty string or any other value
     * shows no. status must be non-null, since equals is called on it.
     */
    private void setImageOpen(String status, ImageView img) {
        if(status.equals("1")) {
            img.setImageResource(R.drawable.choose_yes);
        }else {
            img.setImageResource(R.drawable.choose_no);
        }
    }

    @Override
    public void onClick(View v) {
        // Switch taps send the toggled value as status and an opt code (1 join, 2 exit, 5 answer,
        // 6 re-practice); setChooseInfo accepts these same codes. No icon changes here: only
        // setChooseInfo or setData redraws them.
        switch (v.getId()) {
            case R.id.detail_classname_rel:
                event.setTag(CLASS_DETAIL_VIEW_CHANGE_CLASS_NAME);
                // Sends the trimmed name currently shown, not a value re-read from mClass.
                event.setClassName(classname.getText().toString().trim());
                event.setmClass(mClass);
                EventBus.getDefault().post(event);
                break;
            case R.id.detail_classcode_rel:
                event.setTag(CLASS_DETAIL_VIEW_CHANGE_CLASS_CODE);
                event.setClassCode(classcode.getText().toString().trim());
                event.setmClass(mClass);
                EventBus.getDefault().post(event);
                break;
            case R.id.detail_classdelete:
                // Delete first asks for confirmation; the event is posted only from the dialog's
                // confirm button.
                deleteClass();
                break;
            case R.id.detail_course_rel:
                event.setTag(CLASS_DETAIL_VIEW_SELECT_COURSE);
                event.setmClass(mClass);
                EventBus.getDefault().post(event);
                break;
            case R.id.detail_year_rel:
                showPopupWindow();
                break;
            case R.id.detail_join:
                event.setTag(CLASS_DETAIL_VIEW_UPDATE_BUTTON_INFO);
                event.setStatus(setStatus(mClass.getJoinClassApproval()));
                event.setOpt("1");
                EventBus.getDefault().post(event);
                break;
            case R.id.detail_eixt:
                event.setTag(CLASS_DETAIL_VIEW_UPDATE_BUTTON_INFO);
                event.setStatus(setStatus(mClass.getExitClassApproval()+""));
                event.setOpt("2");
                EventBus.getDefault().post(event);
                break;
            case R.id.detail_answer:
                event.setTag(CLASS_DETAIL_VIEW_UPDATE_BUTTON_INFO);
                event.setStatus(setStatus(mClass.getShowAnswer()));
                event.setOpt("5");
                EventBus.getDefault().post(event);
                break;
            case R.id.detail_reexe:
                event.setTag(CLASS_DETAIL_VIEW_UPDATE_BUTTON_INFO);
                event.setStatus(setStatus(mClass.getRePractice()));
                event.setOpt("6");
                EventBus.getDefault().post(event);
                break;
            default:
                break;
        }
    }

    /**
     * Redraws the one switch named by opt with the given status and replaces the held class. An
     * opt other than 1, 2, 5 or 6 leaves img null, so only mClass changes.
     */
    public void setChooseInfo(int opt, String status, Classes mClass) {
        this.mClass = mClass;
        ImageView img = null;
        switch (opt) {
            case 1:
                img = join;
                break;
            case 2:
                img = exit;
                break;
            case 5:
                img = answer;
                break;
            case 6:
                img = reexe;
                break;
        }
        if(null != img) {
            setImageOpen(status,img);
        }
    }

    /**
     * Flips a two-state flag: "0" gives "1" and "1" gives "0". Anything else, such as "2" or "",
     * comes back unchanged. Throws on null.
     */
    private String setStatus(String status) {
        String newStatus = status;
        if(status.equals("0")) {
            newStatus = "1";
        }else if (status.equals("1")) {
            newStatus = "0";
        }
        return newStatus;
    }

    /**
     * Payload carried on the EventBus; which fields mean anything depends on tag. The setters for
     * code, class, opt and year are private, so only the enclosing view can fill them.
     */
    public class ClassDetailViewEvent {
        private String tag;
        private String className;
        private String classCode;
        private Classes mClass;
        private String status;
        private String opt;
        private String newYear;

        public String getNewYear() {
            return newYear;
        }

        private void setNewYear(String newYear) {
            this.newYear = newYear;
        }

        public String getClassCode() {
            return classCode;
        }

        private void setClassCode(String classCode) {
            this.classCode = classCode;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public Classes getmClass() {
            return mClass;
        }

        private void setmClass(Classes mClass) {
            this.mClass = mClass;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getOpt() {
            return opt;
        }

        private void setOpt(String opt) {
            this.opt = opt;
        }
    }

    /**
     * Builds a new PopupWindow on each call, dims the host window to 50% alpha and shows a year
     * picker at the bottom of the screen.
     */
    public void showPopupWindow() {
        // 设置背景颜色变暗
        params.dimAmount = 0.5f;

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.class_detail_year_pickerview, null);
        Button PvSubmit = (Button) contentView.findViewById(R.id.btnSubmit);
        Button PvCancel = (Button) contentView.findViewById(R.id.btnCancel);
        // The width passed here is replaced by the setWidth(MATCH_PARENT) call below.
        popupWindow = new PopupWindow(contentView, android.R.attr.width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Any dismissal, from either button or an outside tap, puts the window alpha back to 1.0.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                window.setAttributes(params);
            }
        });
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.bottom_pop_style);
        // 设置背景颜色变暗
        params.alpha = 0.5f;
        window.setAttributes(params);

        // showAtLocation needs a view in the window hierarchy, so the parent of the bound root
        // serves as the anchor.
        View rootview = (View) mBinding.getRoot().getParent();

        popupWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        yearPv = (PickerView) contentView.findViewById(R.id.year_pv);
        List<String> contents = new ArrayList<>();
        // Years 2000 through 2100 inclusive, 101 entries, so an entry's index is its year minus
        // 2000.
        for (int i=2000;i <= 2100;i++) {
            contents.add(i+"");
        }
        yearPv.setData(contents);
        yearPv.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                newYear = text;
            }
        });
        // A stored year such as "2019" selects index 19. With no valid stored year, index 16
        // (2016) is preselected. A stored year that isn't numeric makes parseInt throw
        // NumberFormatException.
        if (StringUtil.valid(mClass.getYear())) {
            int select = 0;
            select = Integer.parseInt(mClass.getYear());
            yearPv.setSelected(select - 2000);
        }else {
            yearPv.setSelected(16);
        }


        PvSubmit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Posts only when a year was picked and it differs from the class's stored year.
                // The shown year text updates right away, while mClass keeps its old year.
                if(StringUtil.valid(newYear) && !newYear.equals(mClass.getYear())) {
                    year.setText(newYear);
                    event.setTag(CLASS_DETAIL_VIEW_UPDATE_YEAR);
                    event.setNewYear(newYear);
                    EventBus.getDefault().post(event);
                }

                popupWindow.dismiss();
            }
        });

        PvCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
    }

    private void deleteClass() {
        // Confirm posts the delete tag without adding any data to the event; cancel only
        // dismisses.
        final Dialog dialog = CommonUtils.getDialog(mContext, R.layout.dialog_xml);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView confirmTv = (TextView) dialog.findViewById(R.id.dialog_confirm);
        TextView cancelTv = (TextView) dialog.findViewById(R.id.dialog_cancel);
        // 18 dp converted to pixels, used as padding above and below the centred title.
        int padding = CommonUtils.dip2px(mContext, 18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, padding, 0, padding);
        title.setText(R.string.hint_delete_class);
        confirmTv.setText(R.string.comfirm);
        confirmTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                event.setTag(CLASS_DETAIL_VIEW_DELETE_CLASS);
                EventBus.getDefault().post(event);

                dialog.dismiss();
            }
        });
        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
