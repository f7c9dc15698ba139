/*
 * Lets a teacher split a class into groups and sends the chosen split to the server. The headcount
 * shown in personcun, either the class size or the attendance count, feeds getGrList, which turns
 * it into lists of group sizes. There are two modes: a fixed number of groups stepped with the
 * plus and minus buttons, and an "average" mode where a dialog asks for the number of people per
 * group. Every path ends by storing the chosen size list in strings, and the OK button joins it
 * and posts it through GroupManager. Switching modes works through GROUP_CUN_FLAG and
 * AVEGROUP_CUN_FLAG, and the order of the UI calls matters.
 */
package com.syrarel.umooctea.group.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.table.Classes;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooctea.group.manager.GroupManager;
import com.syrarel.umooctea.group.model.GroupModel;
import com.syrarel.umooctea.group.ui.view.GroupResultGridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen state lives in its views as well as in fields: personcun, group_cun and input_pcun hold
 * numbers as text, and each recompute parses them again.
 */
public class CreateGroupActivity extends BaseActivity {

    /**
     * Each screen starts with these three flags as below. onResume reads REAL_BUTTON_FLAG to show
     * the attendance count again when the screen comes back.
     */
    private boolean REAL_BUTTON_FLAG = false;

    /**
     * True while the fixed-group-count mode is active, and only then is group_cun parsed as a
     * number; in average mode it shows "--".
     */
    private boolean GROUP_CUN_FLAG = true;

    /**
     * True while the average mode is active; the input_pcun watcher builds groups only when this
     * is set.
     */
    private boolean AVEGROUP_CUN_FLAG = false;

    private RelativeLayout public_top_title, group_num_rel, rel_avg;

    private ImageButton back_view, realnum_b;

    private TextView title, pertext, personcun, dianm, jian, jia, group_cun, time_text, timeri_text;

    private ImageView groupcun_image, average_image;

    private TextView input_pcun;

    private Button button_ok;

    private Classes clazz;

    /**
     * Sent as attendanceID only when GROUP_TYPE is 0; with GROUP_TYPE 1 the request carries -1
     * instead.
     */
    private int mAttendanceID;

    /**
     * Sent as groupType: 1 when the class headcount is used, 0 when the attendance count is used.
     */
    private int GROUP_TYPE = 1;

    private RelativeLayout rel_group_rel;

    /**
     * The group sizes, as decimal strings, that the OK button sends; getGrList or a tap on one of
     * the three result grids replaces it.
     */
    private ArrayList<String> strings;

    private GroupResultGridView gridView_item1, gridView_item2, gridView_item3;

    private ImageView item_imageView1, item_imageView2, item_imageView3;

    private TextView item_group_cun1, item_group_cun2, item_group_cun3;

    private LinearLayout twogridLL;

    /**
     * The three candidate plans that average mode offers when the headcount does not divide
     * evenly; a tap on gri1 to gri3 copies one into strings.
     */
    private ArrayList<String> arr1, arr2, arr3;

    /**
     * Set by setGroupNum so that the plus and minus buttons rebuild the result grid after changing
     * group_cun.
     */
    private GroupChangeListener groupChangeListener;

    public interface GroupChangeListener {
        public void getGroupcun(String temp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        findView();
        initData();
    }

    /**
     * Every clickable view registers this activity, so all taps go through the single switch in
     * onClick.
     */
    protected void findView() {
        public_top_title = (RelativeLayout) findViewById(R.id.title_layout);
        public_top_title.setBackgroundResource(com.mivatro.uilib.R.color.main_color);
        back_view = (ImageButton) findViewById(R.id.ib_leftview);
        title = (TextView) findViewById(R.id.tv_midtext);
        time_text = (TextView) findViewById(R.id.time_text);
        timeri_text = (TextView) findViewById(R.id.timeri_text);
        personcun = (TextView) findViewById(R.id.personcun_text);
        pertext = (TextView) findViewById(R.id.pertext);
        dianm = (TextView) findViewById(R.id.dianm_text);

        realnum_b = (ImageButton) findViewById(R.id.realnum_image);
        group_num_rel = (RelativeLayout) findViewById(R.id.group_num_rel);
        groupcun_image = (ImageView) findViewById(R.id.groupcun_image);
        jian = (TextView) findViewById(R.id.jian);
        jia = (TextView) findViewById(R.id.jia);
        group_cun = (TextView) findViewById(R.id.group_cun);
        rel_avg = (RelativeLayout) findViewById(R.id.rel_avggroup);
        average_image = (ImageView) findViewById(R.id.average_image);
        input_pcun = (TextView) findViewById(R.id.count_text);
        button_ok = (Button) findViewById(R.id.button_ok);
        rel_group_rel = (RelativeLayout) findViewById(R.id.rel_group);
        RelativeLayout grid1 = (RelativeLayout) findViewById(R.id.gri1);
        twogridLL = (LinearLayout) findViewById(R.id.ll_gridview);
        RelativeLayout grid2 = (RelativeLayout) findViewById(R.id.gri2);
        RelativeLayout grid3 = (RelativeLayout) findViewById(R.id.gri3);
        item_imageView2 = (ImageView) grid2.findViewById(R.id.item_imageb);
        item_imageView3 = (ImageView) grid3.findViewById(R.id.item_imageb);
        item_group_cun2 = (TextView) grid2.findViewById(R.id.item_group_cun);
        item_group_cun3 = (TextView) grid3.findViewById(R.id.item_group_cun);
        gridView_item2 = (GroupResultGridView) grid2.findViewById(R.id.create_group_gridview);
        gridView_item3 = (GroupResultGridView) grid3.findViewById(R.id.create_group_gridview);
        item_group_cun1 = (TextView) grid1.findViewById(R.id.item_group_cun);
        item_imageView1 = (ImageView) grid1.findViewById(R.id.item_imageb);
        gridView_item1 = (GroupResultGridView) grid1.findViewById(R.id.create_group_gridview);
        back_view.setOnClickListener(this);
        button_ok.setOnClickListener(this);
        dianm.setOnClickListener(this);
        realnum_b.setOnClickListener(this);
        group_num_rel.setOnClickListener(this);
        jia.setOnClickListener(this);
        jian.setOnClickListener(this);
        grid1.setOnClickListener(this);
        grid2.setOnClickListener(this);
        grid3.setOnClickListener(this);
        rel_avg.setOnClickListener(this);
    }

    /**
     * Requires a Classes extra under "clazz"; its student count must print as an integer, because
     * later code parses personcun.
     */
    protected void initData() {
        title.setText("新建分组");
        title.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.white_bg));
        back_view.setImageResource(R.drawable.titlebar_return_white);
        clazz = (Classes) getIntent().getExtras().get("clazz");
        personcun.setText("" + clazz.getStudents());
        strings = new ArrayList<String>();
        setGroupNum();
        // The dialog's confirm button writes into input_pcun, so this watcher is the only path
        // from the dialog's per-group size to getGrList.
        input_pcun.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (personcun.getVisibility() == View.VISIBLE) {
                    String s1 = personcun.getText().toString().trim();
                    String s2 = s.toString().trim();
                    // Parsed before the emptiness check, so personcun must hold a valid integer
                    // whenever it is visible.
                    int stucun = Integer.parseInt(s1);
                    if (s == null || TextUtils.isEmpty(s) || s.toString().trim().equals("") || stucun <= 1) {
                        rel_group_rel.setVisibility(View.GONE);
                        return;
                    }
                    // Input from the dialog is limited to digits by TYPE_CLASS_NUMBER. A value too
                    // large for an int counts as out of range.
                    int input;
                    try {
                        input = Integer.parseInt(s2);
                    } catch (NumberFormatException e) {
                        input = Integer.MAX_VALUE;
                    }
                    // The per-group size must lie in 1..stucun/2, which gives at least two groups;
                    // with 9 students the largest accepted size is 4.
                    if (input > stucun / 2 || input < 1) {
                        ToastUtil.showToast(CreateGroupActivity.this, "超出分组范围!");
                        rel_group_rel.setVisibility(View.GONE);
                        return;
                    }
                    // In fixed-count mode the text is only cleared here, which hides the result
                    // and builds nothing.
                    if (AVEGROUP_CUN_FLAG) {
                        rel_group_rel.setVisibility(View.VISIBLE);
                        getGrList(s1, s2, 2);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    /**
     * 动态处理分组数量
     */
    public void dynamicGroup() {
        // Rebuilds the plan after the headcount changes. It reuses whichever input the current
        // mode holds: group_cun in fixed mode, input_pcun in average mode.
        String s = null;
        if (personcun.getVisibility() == View.VISIBLE) {
            s = personcun.getText().toString();
            String s1 = input_pcun.getText().toString().trim();
            int ss = Integer.parseInt(s);
            if (ss > 1) {
                if (GROUP_CUN_FLAG) {
                    String grcus = group_cun.getText().toString().trim();
                    int grcui = Integer.parseInt(grcus);
                    // A group count above the headcount is skipped, so the previous grid stays as
                    // it was.
                    if (ss >= grcui) {
                        getGrList(s, grcus, 1);
                    }
                } else {
                    if (AVEGROUP_CUN_FLAG) {
                        if (s1 != null && !TextUtils.isEmpty(s1)
                                && !s1.toString().trim().equals("")) {
                            getGrList(s, s1, 2);
                        }
                    }
                }
            } else {
                rel_group_rel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts back the attendance mode each time the screen returns while the attendance toggle is
     * on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 手动退回之前状态
        if (REAL_BUTTON_FLAG) {
            GROUP_TYPE = 0;
            dianm.setVisibility(View.VISIBLE);
            realnum_b.setImageResource(R.drawable.choose_yes);
            CommonUtils.showLoadingDialog(this);
            getDianM();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ib_leftview:
            finish();
            break;
        case R.id.realnum_image:
            // The flag still holds its old value here; it flips only after the branch has run.
            // True means switching back to the class headcount, so the plan is rebuilt for it.
            if (REAL_BUTTON_FLAG) {
                time_text.setVisibility(View.GONE);
                timeri_text.setVisibility(View.VISIBLE);
                timeri_text.setText("班级人数");
                dianm.setVisibility(View.INVISIBLE);
                pertext.setVisibility(View.GONE);
                personcun.setVisibility(View.VISIBLE);
                personcun.setText("" + clazz.getStudents());
                realnum_b.setImageResource(R.drawable.choose_no);
                dynamicGroup();
                GROUP_TYPE = 1;
            } else {
                GROUP_TYPE = 0;
                dianm.setVisibility(View.VISIBLE);
                realnum_b.setImageResource(R.drawable.choose_yes);
                CommonUtils.showLoadingDialog(this);
                getDianM();
            }
            REAL_BUTTON_FLAG = REAL_BUTTON_FLAG ? false : true;
            break;
        case R.id.button_ok:
            // A hidden result area means no valid plan exists for the current inputs, so nothing
            // is sent.
            if (rel_group_rel.getVisibility() != View.VISIBLE) {
                ToastUtil.showToast(this, "不满足分组条件!");
                return;
            }
            CommonUtils.showLoadingDialog(this);
            HashMap<String, Object> createMap = new HashMap<String, Object>();
            createMap.put("classID", clazz.getClassID());
            createMap.put("userID", mAccount.getUserID());
            createMap.put("groupType", GROUP_TYPE);
            // The server is given -1 as the attendance ID when groups come from the class size.
            createMap.put("attendanceID", GROUP_TYPE == 1 ? -1 : mAttendanceID);
            StringBuilder sb = new StringBuilder();
            // Joins the sizes with commas, for example ["4","3","3"] becomes "4,3,3". It expects
            // strings to hold at least one entry, because the last element is appended separately.
            for (int i = 0; i < strings.size() - 1; i++) {
                sb.append(strings.get(i)).append(",");
            }
            sb.append(strings.get(strings.size() - 1));
            createMap.put("groupsSize", sb.toString());
            GroupManager manager = new GroupManager(this);
            manager.CreateGroup(createMap, new GroupManager.GroupManagerCallback() {
                @Override
                public void createGroupSuccessed(int groupID) {
                    // On success the loading dialog is closed and the result screen takes over;
                    // this activity finishes so Back does not return to the form.
                    CommonUtils.dialog.dismiss();
                    Intent intent = new Intent(CreateGroupActivity.this, EndGroupActivity.class);
                    intent.putExtra("groupID", groupID);
                    intent.putExtra("myClass", clazz);
                    intent.putExtra("fromActivity", "create");
                    CreateGroupActivity.this.startActivity(intent);
                    CreateGroupActivity.this.finish();
                }

                @Override
                public void onGetFailed(String msg) {
                    CommonUtils.dialog.dismiss();
                    // An empty or null server message is replaced with a generic failure text.
                    if (msg == null || msg.equals("")) {
                        msg = "新建分组失败!";
                    }
                    ToastUtil.showToast(CreateGroupActivity.this, msg + "");
                }

                @Override
                public void updateGroupSuccessed() {

                }

                @Override
                public void requestGroupModelSuccessed(GroupModel m) {

                }

                @Override
                public void requestGroupModelsSuccessed(ArrayList<GroupModel> models) {

                }
            });
            break;
        // Switches back to fixed-count mode. input_pcun is cleared first: the watcher hides the
        // result on empty text, and setGroupNum then shows the result again for two groups.
        case R.id.group_num_rel:
            if (!GROUP_CUN_FLAG) {
                input_pcun.setText("");
                setGroupNum();
                GROUP_CUN_FLAG = true;
                if (AVEGROUP_CUN_FLAG) {
                    average_image.setImageResource(R.drawable.uncho);
                    AVEGROUP_CUN_FLAG = AVEGROUP_CUN_FLAG ? false : true;
                }
            }
            break;
        case R.id.jian:
            String testcun1 = group_cun.getText().toString().trim();
            int i = Integer.parseInt(testcun1);
            // The group count cannot go below 2; the listener then rebuilds the grid, so the
            // counter and the grid stay in step.
            if (i > 2) {
                group_cun.setText("" + (i - 1));
                if (groupChangeListener != null) {
                    groupChangeListener.getGroupcun(group_cun.getText().toString());
                }
            } else {
                ToastUtil.showToast(this, "至少有2组!");
            }
            break;
        case R.id.jia:
            String testcun = group_cun.getText().toString().trim();
            int i1 = Integer.parseInt(testcun);
            String s = personcun.getText().toString();
            // The group count can rise at most to the headcount, which still gives one person per
            // group.
            if (i1 < Integer.parseInt(s)) {
                group_cun.setText("" + (Integer.parseInt(testcun) + 1));
                if (groupChangeListener != null) {
                    groupChangeListener.getGroupcun(group_cun.getText().toString());
                }
            } else {
                ToastUtil.showToast(this, "超出分组范围!");
            }
            break;
        // GROUP_CUN_FLAG is set to true first because setOne acts only when it is true, and it
        // then clears the flag. The result stays hidden until the dialog returns a valid size.
        case R.id.rel_avggroup:
            GROUP_CUN_FLAG = true;
            AVEGROUP_CUN_FLAG = true;
            average_image.setImageResource(R.drawable.cho);
            rel_group_rel.setVisibility(View.GONE);
            setOne();
            showDialog();
            break;
        case R.id.gri1:
            item_imageView1.setImageResource(R.drawable.cho);
            item_imageView2.setImageResource(R.drawable.uncho);
            item_imageView3.setImageResource(R.drawable.uncho);
            // arr1 is copied only when the three-plan view is visible. Otherwise strings already
            // holds the single plan from getGrList, and arr1 may belong to an older input.
            if (twogridLL.getVisibility() == View.VISIBLE) {
                strings = arr1;
            }
            break;
        case R.id.gri2:
            item_imageView2.setImageResource(R.drawable.cho);
            item_imageView1.setImageResource(R.drawable.uncho);
            item_imageView3.setImageResource(R.drawable.uncho);
            strings = arr2;
            break;
        case R.id.gri3:
            item_imageView3.setImageResource(R.drawable.cho);
            item_imageView1.setImageResource(R.drawable.uncho);
            item_imageView2.setImageResource(R.drawable.uncho);
            strings = arr3;
            break;
        default:
            break;
        }
    }

    @SuppressWarnings("deprecation")
    private void setGroupNum() {
        group_cun.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.main_color));
        group_cun.setText("2");
        groupcun_image.setImageResource(R.drawable.cho);
        if (personcun.getVisibility() == View.VISIBLE) {
            String person = personcun.getText().toString().trim();
            int perNum = Integer.parseInt(person);
            if (perNum < Integer.parseInt(group_cun.getText().toString().trim())) {
                ToastUtil.showToast(this, "人数达不到分组要求!");
                rel_group_rel.setVisibility(View.GONE);
            } else {
                rel_group_rel.setVisibility(View.VISIBLE);
                twogridLL.setVisibility(View.GONE);
                item_group_cun1.setText("分 " + group_cun.getText().toString() + " 组");
                jia.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.text_main));
                jian.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.text_main));
                jia.setEnabled(true);
                jian.setEnabled(true);
                // Replaces any earlier listener; each change of the count updates the label of the
                // first grid and rebuilds its sizes.
                groupListener(new CreateGroupActivity.GroupChangeListener() {
                    @Override
                    public void getGroupcun(String temp) {
                        item_group_cun1.setText("分 " + temp + " 组");
                        getGrList(personcun.getText().toString(), temp, 1);
                    }
                });
                getGrList(personcun.getText().toString(), group_cun.getText().toString(), 1);
            }
        }
    }

    /*
     * 分组设置为均分
     */

    public void setOne() {
        // Runs only when fixed mode is on. It disables the stepper, shows "--" and always leaves
        // GROUP_CUN_FLAG false.
        if (GROUP_CUN_FLAG) {
            groupcun_image.setImageResource(R.drawable.uncho);
            jia.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.grey1));
            jian.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.grey1));
            jia.setEnabled(false);
            jian.setEnabled(false);
            group_cun.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.grey1));
            group_cun.setText("--");
            GROUP_CUN_FLAG = GROUP_CUN_FLAG ? false : true;
        }
    }

    /**
     * @param sum  总人数
     * @param gcun 分组人数
     * @param test 是否均分
     */
    public void getGrList(String sum, String gcun, int test) {
        int s = Integer.parseInt(sum);
        int g;
        try {
            g = Integer.parseInt(gcun);
        } catch (NumberFormatException e) {
            // Text such as "--" or an empty string is not a number, so nothing changes.
            return;
        }
        if (s < 1 || g < 1 || s < g) {
            return;
        }
        // Worked example for test 2 with 10 people and 3 per group: the remainder is 1 and avg is
        // 3, where avg means the number of full groups.
        int yu = s % g;
        int avg = s / g;
        // Ten columns are the default for the single-plan grid; the three-plan view below switches
        // to three columns.
        gridView_item1.setNumColumns(10);
        if (test == 2) {
            // For test 2 the result appears only if the size allows at least two groups, the same
            // limit as the input watcher.
            if (s / 2 >= g) {
                rel_group_rel.setVisibility(View.VISIBLE);
            }
            // An even split gives avg groups of gcun people; for 10 people and 5 per group this is
            // ["5","5"], labelled as 2 groups.
            if (yu == 0) {
                ArrayList<String> arr = new ArrayList<String>();
                for (int i = 0; i < avg; i++) {
                    arr.add("" + gcun);
                }
                twogridLL.setVisibility(View.GONE);
                strings = arr;
                item_group_cun1.setText("分 " + arr.size() + " 组");
                gridView_item1.setAdapter(new ArrayAdapter<String>(this, R.layout.testgridview_item,
                        arr));
            } else {
                twogridLL.setVisibility(View.VISIBLE);
                gridView_item1.setNumColumns(3);
                gridView_item2.setNumColumns(3);
                gridView_item3.setNumColumns(3);
                // Plan 1 keeps the requested size and puts the remainder in one extra group: 10
                // people and 3 per group give ["3","3","3","1"].
                arr1 = new ArrayList<String>();
                for (int i = 0; i < avg; i++) {
                    arr1.add("" + gcun);
                }
                arr1.add("" + yu);
                gridView_item1.setAdapter(new ArrayAdapter<String>(this, R.layout.testgridview_item,
                        arr1));
                // Plan 2 spreads the people over avg+1 groups and plan 3 over avg groups: for 10
                // people this gives ["3","3","2","2"] and ["4","3","3"].
                arr2 = getArr(s, avg + 1);
                arr3 = getArr(s, avg);
                gridView_item2.setAdapter(new ArrayAdapter<String>(this, R.layout.testgridview_item,
                        arr2));
                gridView_item3.setAdapter(new ArrayAdapter<String>(this, R.layout.testgridview_item,
                        arr3));
                item_group_cun1.setText("分 " + arr1.size() + " 组");
                item_group_cun2.setText("分 " + arr2.size() + " 组");
                item_group_cun3.setText("分 " + arr3.size() + " 组");
                // The first plan is preselected, which matches the check mark set on
                // item_imageView1 at the end of the method.
                strings = arr1;
            }
            item_imageView2.setImageResource(R.drawable.uncho);
            item_imageView3.setImageResource(R.drawable.uncho);
        } else {
            if (s >= g) {
                rel_group_rel.setVisibility(View.VISIBLE);
            }
            // Fixed count: for example 10 people in 3 groups gives ["4","3","3"].
            strings = getArr(s, g);
            gridView_item1.setAdapter(new ArrayAdapter<String>(this,
                    R.layout.testgridview_item, strings));
        }
        item_imageView1.setImageResource(R.drawable.cho);
    }

    /**
     * Splits sum people into exactly gcun groups whose sizes differ by at most one, larger groups
     * first. For 10 people and 4 groups the remainder is 2 and the base size is 2, giving
     * ["3","3","2","2"]. gcun must be at least 1.
     */
    public ArrayList<String> getArr(int sum, int gcun) {
        ArrayList<String> tempArr = new ArrayList<String>();
        int yu = sum % gcun;
        int s = sum / gcun;
        if (yu != 0) {
            for (int i = 0; i < yu; i++) {
                tempArr.add("" + (s + 1));
            }
        }
        for (int i = 0; i < gcun - yu; i++) {
            tempArr.add("" + s);
        }
        return tempArr;
    }

    public void groupListener(GroupChangeListener groupChangeListener) {
        this.groupChangeListener = groupChangeListener;
    }

    /**
     * Only reads the user ID, so the loading dialog and the attendance count are not handled here.
     */
    public void getDianM() {
        mAccount.getUserID();
    }

    /**
     * Asks for the people per group. Confirm copies the trimmed text into input_pcun, which fires
     * its watcher; cancel leaves everything unchanged.
     */
    private void showDialog() {
        final Dialog dialog = CommonUtils.getDialog(this, R.layout.endgroup_dialog);
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.title_name);
        final EditText input_text = (EditText) dialog.findViewById(R.id.input_text);
        // TYPE_CLASS_NUMBER limits typing to digits, so the watcher only has to deal with empty
        // text or values too large for an int.
        input_text.setInputType(InputType.TYPE_CLASS_NUMBER);
        TextView guide_text = (TextView) dialog.findViewById(R.id.guide_text);

        dialogTitle.setText("请输入每组人数!");
        // The hint shows the same range of 1..headcount/2 that the watcher enforces, and it is
        // shown only for more than one person.
        if (personcun.getVisibility() == View.VISIBLE) {
            int num = Integer.parseInt(personcun.getText().toString().trim());
            if (num > 1) {
                guide_text.setVisibility(View.VISIBLE);
                guide_text.setText("每组人数的范围:1~" + (num / 2));
            }
        }
        input_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    input_text.setBackgroundResource(R.drawable.input_bar_bg_active);
                } else {
                    input_text.setBackgroundResource(R.drawable.input_bar_bg_normal);
                }
            }
        });
        dialog.findViewById(R.id.cancel_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.confirm_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_pcun.setText(input_text.getText().toString().trim());
                dialog.dismiss();
            }
        });
        dialog.show();
        CommonUtils.showSoftKeyboard(input_text);
    }
}
