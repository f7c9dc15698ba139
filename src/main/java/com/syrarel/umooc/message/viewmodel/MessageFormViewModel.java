/*
 * Switches between a chat tab and a contact tab in a header bar, showing the matching fragment in
 * the fragment_content container. Clicking a tab restyles both tabs and opens a fragment
 * transaction. switchFragment then hides the current fragment and adds, attaches or shows the new
 * one. The transaction is committed only if it holds operations. Fragments are found by tag in the
 * Activity's FragmentManager, so the context passed in must be an Activity or initView's cast
 * fails.
 */
package com.syrarel.umooc.message.viewmodel;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.MessageFormViewBinding;
import com.syrarel.umooc.fragment.BaseFragment;

public class MessageFormViewModel implements View.OnClickListener {
    private TextView chatText;
    private RelativeLayout chatRela;
    private TextView contactText;
    private RelativeLayout contactRela;
    private FragmentManager fragmentManager = null;
    /**
     * Pending transaction shared by the helper methods. It is set to null after each commit so the
     * next switch starts a new one.
     */
    private FragmentTransaction fragmentTransaction = null;
    /**
     * Tag of the fragment now shown. The empty start value makes the first switch skip the hide
     * step.
     */
    private String currFragTag = "";
    private static final String CHAT = "chat";
    private static final String CONTACT = "contact";
    private Context mContext;
    private MessageFormViewBinding mBinding;

    public MessageFormViewModel(Context context, MessageFormViewBinding messageFormViewBinding) {
        mContext = context;
        mBinding = messageFormViewBinding;
        initView();
    }

    private void initView() {
        chatText = mBinding.chatText;
        chatRela = mBinding.chatRela;
        contactText = mBinding.contactText;
        contactRela = mBinding.contactRela;
        mBinding.leftImage.setOnClickListener(this);
        contactRela.setOnClickListener(this);
        chatRela.setOnClickListener(this);
        fragmentManager = ((Activity)mContext).getFragmentManager();
    }

    public void setTabSelection(String type) {
        // Any value other than "contact" is styled as the chat tab.
        if (type.equals(CONTACT)) {
            chatText.setTextColor(mContext.getResources().getColor(R.color.main_color));
            chatRela.setBackgroundResource(0);
            contactText.setTextColor(mContext.getResources().getColor(R.color.white_bg));
            contactRela.setBackgroundResource(R.drawable.activity_mymessage_right_bg);
        } else {
            chatText.setTextColor(mContext.getResources().getColor(R.color.white_bg));
            chatRela.setBackgroundResource(R.drawable.activity_mymessage_left_bg);
            contactText.setTextColor(mContext.getResources().getColor(R.color.main_color));
            contactRela.setBackgroundResource(0);
        }
        // 开启一个Fragment事务
        fragmentTransaction = fragmentManager.beginTransaction();

        switchFragment(type);
    }

    private void switchFragment(String tag) {
        // Selecting the tab that is already shown returns early. The transaction opened in
        // setTabSelection is then left pending and is reused by the next switch.
        if (TextUtils.equals(tag, currFragTag))
            return;
        if (currFragTag != null && !"".equals(currFragTag)) {
            // getFragment finds the shown fragment by its tag in the manager, so hide targets the
            // live instance.
            fragmentTransaction.hide(getFragment(currFragTag)); // hide
        }
        // add、attach
        attachFragment(R.id.fragment_content, getFragment(tag), tag);
        commitTransactions(tag);
    }

    private void commitTransactions(String tag) {
        // Commits only a non-empty transaction, and records the new tag only after commit, so
        // currFragTag always names a committed fragment.
        if (fragmentTransaction != null && !fragmentTransaction.isEmpty()) {
            fragmentTransaction.commit();
            currFragTag = tag;
            fragmentTransaction = null;
        }


    }

    /**
     * Reuses the pending transaction if there is one. A new one with the open transition is
     * created only when none is pending.
     */
    private FragmentTransaction ensureTransaction() {
        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }

        return fragmentTransaction;
    }

    private void attachFragment(int layout, Fragment f, String tag) {
        if (f != null) {
            // A detached fragment is re-attached, one never added is added into the container
            // under its tag, and an added one is simply shown again.
            if (f.isDetached()) {
                ensureTransaction();
                fragmentTransaction.attach(f);
            } else if (!f.isAdded()) { // 如果对象没有被add过
                ensureTransaction();
                fragmentTransaction.add(layout, f, tag);
            } else {
                ensureTransaction();
                fragmentTransaction.show(f);
            }
        }
    }

    private Fragment getFragment(String tag) {
        // Reuses the fragment registered under the tag, and otherwise builds a new one that
        // attachFragment will add under that same tag.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = BaseFragment.newInstance(mContext,tag);
        }
        return fragment;
    }

    /**
     * Hides the parent container of the contact tab and shows the plain title text instead.
     */
    public void onlyShowSelectContact() {
        mBinding.titleText.setVisibility(View.VISIBLE);
        ((View)(contactRela.getParent())).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_rela:
                setTabSelection(CHAT);
                break;
            case R.id.contact_rela:
                setTabSelection(CONTACT);
                break;
            // The back image finishes the host Activity.
            case R.id.left_image:
                ((Activity)mContext).finish();
                break;
        }
    }
}
