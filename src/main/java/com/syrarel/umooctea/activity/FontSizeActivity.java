/*
 * Lets the user pick one of three font sizes, stored as an int in shared preferences: 0 small, 1
 * normal, 2 large. onCreate reads the stored value, and initView highlights the matching row.
 * small, normal and large have the View-argument signature used by layout click attributes. Each
 * one clears every row, marks the chosen one, commits the value and finishes. onDestroy commits
 * the current value again, so the value stored on exit always matches fontSize.
 */
package com.syrarel.umooctea.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.view.GenericHeaderView;

public class FontSizeActivity extends BaseActivity {


    private GenericHeaderView mHeaderView;
    private SharedPreferences mSharedPref;
    /**
     * 0, 1 or 2, matching the small, normal and large rows.
     */
    private int fontSize;
    private TextView tv_l, tv_m, tv_s;
    private ImageView im_s, im_l, im_m;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fontsize);
        mSharedPref = LEIApplication.getInstance().getSharePref(
                "BankAppSharedPreference");
        // When the key has never been written, 1 is used, so the normal row is marked on the first
        // visit.
        fontSize = mSharedPref.getInt("BankAppSharedPreferenceKeySettingFont", 1);
        initView();
        // The header is set up after initView because mHeaderView is only looked up there.
        mHeaderView.showBackButton();
        mHeaderView.setTitle(R.string.main_menu_setting_font_size);
        mHeaderView.setBackgroundColor(getResources().getColor(R.color.white_bg));
    }

    protected void initView() {

        mHeaderView = (GenericHeaderView) findViewById(R.id.generic_header_view);
        tv_l = (TextView) findViewById(R.id.tv_l);
        tv_m = (TextView) findViewById(R.id.tv_m);
        tv_s = (TextView) findViewById(R.id.tv_s);

        im_s = (ImageView) findViewById(R.id.im_s);
        im_l = (ImageView) findViewById(R.id.im_l);
        im_m = (ImageView) findViewById(R.id.im_m);


        // A stored value outside 0 to 2 matches no case and leaves every row as the layout draws
        // it.
        switch (fontSize) {
            case 0:
                // reset gives every label this same colour, so the visible sign of the choice is
                // the icon_choose_p image.
                tv_s.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.text_main));
                im_s.setImageResource(R.drawable.icon_choose_p);
                break;
            case 1:
                tv_m.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.text_main));
                im_m.setImageResource(R.drawable.icon_choose_p);
                break;

            case 2:
                tv_l.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.text_main));
                im_l.setImageResource(R.drawable.icon_choose_p);

                break;
        }

    }

    public void small(View view) {
        // reset first clears the previous choice, so only one row carries the chosen icon.
        reset();
        fontSize = 0;
        tv_s.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.text_main));
        im_s.setImageResource(R.drawable.icon_choose_p);
        // commit writes synchronously, so the new size is stored before finish closes the screen.
        mSharedPref.edit()
                .putInt("BankAppSharedPreferenceKeySettingFont", fontSize).commit();
        finish();

    }

    public void normal(View view) {
        reset();
        fontSize = 1;
        tv_m.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.text_main));
        im_m.setImageResource(R.drawable.icon_choose_p);
        mSharedPref.edit()
                .putInt("BankAppSharedPreferenceKeySettingFont", fontSize).commit();
        finish();

    }

    public void large(View view) {
        reset();
        fontSize = 2;
        tv_l.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.text_main));
        im_l.setImageResource(R.drawable.icon_choose_p);

        mSharedPref.edit()
                .putInt("BankAppSharedPreferenceKeySettingFont", fontSize).commit();
        finish();

    }


    @Override
    protected void onDestroy() {
        // This also runs when leaving with the back button, and it then writes the unchanged value
        // read in onCreate.
        mSharedPref.edit()
                .putInt("BankAppSharedPreferenceKeySettingFont", fontSize).commit();
        super.onDestroy();
    }

    /**
     * Sets all three icons to the unchosen image; the caller then marks one row.
     */
    public void reset() {
        tv_l.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.text_main));
        tv_s.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.text_main));
        tv_m.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.text_main));
        im_m.setImageResource(R.drawable.icon_choose_n);
        im_s.setImageResource(R.drawable.icon_choose_n);
        im_l.setImageResource(R.drawable.icon_choose_n);
    }

}
