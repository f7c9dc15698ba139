/*
 * Hosts a MessageFormView. Whenever the screen resumes with a "msgId" extra, it switches that view
 * to the contact tab and limits it to the selected contact. onNewIntent replaces the stored intent
 * so a relaunch with new extras takes effect on the next resume.
 */
package com.syrarel.umooc.message.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.MyMessageActivityBinding;

public class MyMessageActivity extends BaseActivity {

    private MyMessageActivityBinding mBinding;

    private MessageFormView messageView;

    /**
     * createrGuid goes under "identify" and msgGuid under "msgId"; only "msgId" is read in this
     * class.
     */
    public static Intent intent(Context context, String createrGuid, String msgGuid) {
        Intent intent = new Intent(context, MyMessageActivity.class);
        intent.putExtra("identify", createrGuid);
        intent.putExtra("msgId", msgGuid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.my_message_activity);
        messageView = mBinding.messageView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once in onCreate, so an intent delivered through
        // onNewIntent is honoured. Any non-null value, even an empty string, triggers the
        // contact-only view.
        String current_msgId = getIntent().getStringExtra("msgId");
        if (current_msgId != null) {
            messageView.setTabSelection(MessageFormView.CONTACT);
            messageView.onlyShowSelectContact();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResume runs after onNewIntent, so it sees the new extras.
        setIntent(intent);
    }
}
