/*
 * Class picker for a vote. It receives the classes already chosen, lets a ClassesSelectListView
 * edit the selection, and returns it as parallel "ClassID" and "ClassName" lists.
 * ClassIDChooedString is the shared selection: it is seeded from the incoming ids, handed to the
 * list view, counted by the handler to label the confirm button, and read back when the screen
 * finishes. The back key and both title buttons end through finishForResult, which sets RESULT_OK.
 */
package com.syrarel.umooctea.vote.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.syrarel.table.Classes;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.classes.view.ClassesSelectListView;
import com.syrarel.umooc.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class VoteGradeActivity extends BaseActivity implements View.OnClickListener,ClassesSelectListView.OnLoadListener {

    private TitleView titleView;
    private ClassesSelectListView class_listview;

    public List<Integer> checkedClassIds = new ArrayList<>();
    public List<String> checkedClassNames = new ArrayList<>();
    public List<Integer> ClassIDChooed = new ArrayList<>();
    public ArrayList<String> ClassIDChooedString = new ArrayList<>();
    public List<String> ClassNameChoosed = new ArrayList<>();
    private ArrayList<Classes> classes = new ArrayList<Classes>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_grade);

        // Both extras are required: the addAll calls below throw NullPointerException if either
        // list is missing.
        ClassIDChooed = getIntent().getIntegerArrayListExtra(
                "classIDChoosed");
        ClassNameChoosed = getIntent().getStringArrayListExtra(
                "classNameChoosed");
        checkedClassIds.addAll(ClassIDChooed);
        checkedClassNames.addAll(ClassNameChoosed);
        iniView();
    }

    private void finishForResult(){
        Intent intent = new Intent();
        // The list view replaces its list on each load, so the names come from the one shown now.
        classes = class_listview.getClasses();
        checkedClassIds.clear();
        checkedClassNames.clear();

        // Names are matched by id against the loaded classes. An id with no match gets no name, so
        // the two lists can differ in length: ids "3" and "7" with only class 3 loaded give
        // ClassID [3, 7] and one name.
        for (String i : ClassIDChooedString) {
            checkedClassIds.add(Integer.parseInt(i));
            for(Classes c:classes){
                if(c.getClassID() == Integer.parseInt(i)){
                    checkedClassNames.add(c.getClassName());
                }
            }
        }

        // The casts hold because both fields are created as ArrayList and are only cleared, never
        // reassigned.
        intent.putIntegerArrayListExtra("ClassID", (ArrayList<Integer>) checkedClassIds);
        intent.putStringArrayListExtra("ClassName", (ArrayList<String>) checkedClassNames);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (true) after finishing; every other key goes to the default
        // handling.
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishForResult();
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    public void iniView(){
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitle("选择班级");
        titleView.setLeftButtonImage(R.drawable.public_title_backview);
        titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                finishForResult();
            }

            @Override
            public void onMiddleButtonClick(View view) {

            }

            @Override
            public void onRightButtonClick(View view) {
                finishForResult();
            }
        });
        class_listview = (ClassesSelectListView)findViewById(R.id.class_listview);
        // Each message relabels the right button from the current selection size. Two chosen
        // classes show 确定(2), and none hides the button.
        class_listview.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (ClassIDChooedString.size() == 0) {
                    titleView.hiddenRightButton();
                }
                else {
                    titleView.setRightButtonText(String.format("确定(%d)",ClassIDChooedString.size()),
                            R.drawable.class_modify_textselector, -1, -1);
                }
            }
        };

        // The ids become strings for setCurrentClass, and that same list object is what
        // finishForResult reads back.
        for (Integer i : checkedClassIds) {
            ClassIDChooedString.add(i + "");
        }

        class_listview.setCurrentClass(ClassIDChooedString);
        class_listview.setOnLoadListener(VoteGradeActivity.this);
        class_listview.setChoose_type(2);
        classes = class_listview.getClasses();
        // One message up front, so the button shows the preselected count before anything changes.
        class_listview.handler.sendEmptyMessage(0);
    }

    @Override
    public void showRemind(boolean isEmpty) {

    }
}
