/*
 * Lets a user choose teacher or student registration. Each click handler opens the web activity
 * with the matching registration URL constant under the "weburl" extra. It then finishes this
 * screen, so going back does not return here.
 */
package com.syrarel.umooc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syrarel.cordova.WebActivity;
import com.syrarel.umooc.R;
import com.syrarel.umooc.util.WebURLConstans;
import com.syrarel.umooc.view.GenericHeaderView;

public class RegisterActivity extends BaseActivity {
    public static Intent intentRegister(Context context) {
        return new Intent(context, RegisterActivity.class);
    }

    private GenericHeaderView mHeaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {
        mHeaderView = (GenericHeaderView) findViewById(R.id.generic_header_view);
        mHeaderView.setTitle(R.string.register_activity_title);
        // The header's back button is the only way out of this screen besides the two choices.
        mHeaderView.showBackButton();
    }

    public void tea(View v) {
        // The intent is built from the base context, and the target reads the page to load from
        // "weburl".
        Intent intent = new Intent(this.getBaseContext(), WebActivity.class);
        intent.putExtra("weburl", WebURLConstans.REGISTER_TEA);
        startActivity(intent);
        finish();

    }


    public void stu(View v) {
        Intent intent = new Intent(this.getBaseContext(), WebActivity.class);
        // Same flow as tea, with the student registration URL.
        intent.putExtra("weburl", WebURLConstans.REGISTER);
        startActivity(intent);
        finish();
    }


}
