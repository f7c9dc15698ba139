/*
 * Profile screen whose view model posts String tags on the default EventBus. Each tag is mapped to
 * an ActivityRouter screen started with a request code. Results for personInfoReauest that carry
 * "changed" true reload the user info, and a result for personInfoHeadReauest passes the returned
 * "url" on to update the avatar. A relaunch whose extras carry "changed" true reloads the user
 * info the same way.
 */
package com.syrarel.umooc.message.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.MessagePerInfoBinding;
import com.syrarel.umooc.viewmodel.PersonInfoViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonInfoActivity extends BaseActivity {
    private PersonInfoViewModel personInfoViewModel;

    public static Intent intent(Context context) {
        return new Intent(context, PersonInfoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        MessagePerInfoBinding perInfoBinding = DataBindingUtil.setContentView(this, R.layout.message_per_info);
        personInfoViewModel = new PersonInfoViewModel(perInfoBinding, this);
    }

    /**
     * Any String posted on the default bus reaches this method while the activity is registered;
     * unknown tags fall through and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(String tag) {
        switch (tag) {
            case "PERSON_INFO_NAME":
                // NAME, STUDENTNO, EMAIL and GENDER hold the same values, 1 to 4, as the matching
                // constants in PersonInfoSetActivity.
                ActivityRouter.setNormal(this, NAME, personInfoReauest);
                break;
            case "PERSON_INFO_STUDENTNO":
                ActivityRouter.setNormal(this, STUDENTNO, personInfoReauest);
                break;
            case "PERSON_INFO_EMAIL":
                ActivityRouter.setNormal(this, EMAIL, personInfoReauest);
                break;
            case "PERSON_INFO_GENDER":
                ActivityRouter.setNormal(this, GENDER, personInfoReauest);
                break;
            case "PERSON_INFO_TELL":
                // Both phone screens share personInfoReauest, so their results pass through the
                // same "changed" check.
                ActivityRouter.registerTell(this, personInfoReauest);
                break;
            case "PERSON_INFO_TELL_CHANGE":
                ActivityRouter.changeTell(this, personInfoReauest);
                break;
            case "PERSON_INFO_HEAD":
                ActivityRouter.showHead(this, personInfoHeadReauest);
                break;
            case "person_info_activty_finish":
                finish();
                break;
        }
    }


    public static final int NAME = 1;

    public static final int STUDENTNO = 2;

    public static final int EMAIL = 3;

    public static final int GENDER = 4;

    /**
     * Request code for field edits and phone screens, matched in onActivityResult.
     */
    private int personInfoReauest = 0x58;

    /**
     * Separate request code so the avatar result can be told apart from field edits.
     */
    private int personInfoHeadReauest = 200;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Extras may be absent; only an explicit "changed" true triggers a reload.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("changed")) {
            personInfoViewModel.setUserInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. For RESULT_OK the data Intent is used directly, so it
        // must be non-null.
        if (resultCode == RESULT_OK) {
            if (requestCode == personInfoReauest) {
                if (data.getExtras() != null && data.getExtras().getBoolean("changed"))
                    personInfoViewModel.setUserInfo();
            }
            if (requestCode == personInfoHeadReauest) {
                if (data.getExtras() != null) {
                    // If "url" is missing, null is passed on as is.
                    String url = data.getExtras().getString("url");
                    personInfoViewModel.updateHeadImage(url);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
