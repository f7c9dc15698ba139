/*
 * Menu screen for class management. It shows how many class applications await review and opens
 * the archived-class and application screens. The pending count comes from the launching Intent's
 * "applySum" extra.
 */
package com.syrarel.umooctea.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.util.UmengRecordUtil;
import com.syrarel.umooctea.myclass.ClassAllApActivity;
import com.syrarel.umooctea.myclass.ClassArchiveActivity;

public class ClassManagerActivity extends Activity {
    private TextView applyCount;            //待审核班级数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_manager);

        applyCount = (TextView) findViewById(R.id.apply_count);
        // A missing extra defaults to 0, which hides the badge just as an explicit zero does.
        int applySum = getIntent().getIntExtra("applySum",0);
        if(applySum!=0){
            applyCount.setVisibility(View.VISIBLE);
            // Adding an empty string turns the int into a String, so setText displays the number
            // instead of looking it up as a resource ID.
            applyCount.setText(applySum+"");
        }else{
            applyCount.setVisibility(View.GONE);
        }

    }

    public void click(View v) {
        finish();
    }

    public void archiveclass(View view) {
        // Records the named event before opening the next screen; finish() then closes this menu,
        // so going back from the next screen does not return here.
        UmengRecordUtil.getInstance().startRecord("UM_CLASS_ARCHIVE");
        startActivity(new Intent(this, ClassArchiveActivity.class));
        finish();
    }
    //申请班级
    public void apply(View view) {
        UmengRecordUtil.getInstance().startRecord("UM_CLASS_APPLY");
        startActivity(new Intent(this, ClassAllApActivity.class));
        finish();
    }
}
