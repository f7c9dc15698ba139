/*
 * Connects the fragment's binding to ContactFragmentView: getContact fetches the current model
 * from ContactLoader and pushes it to the view, and onResume re-reads the forward message id and
 * pushes both again.
 */
package com.syrarel.umooc.fragment.contact.viewmodel;

import android.app.Activity;
import android.content.Context;

import com.syrarel.umooc.contact.ContactLoader;
import com.syrarel.umooc.contact.model.ContactModel;
import com.syrarel.umooc.databinding.FragmentContactBinding;

public class ContactFragmentViewModel {

    private Context mContext;
    private FragmentContactBinding mBinding;
    private String forwardMsgId;

    private ContactModel mContact;

    public ContactFragmentViewModel(Context mContext,FragmentContactBinding mBinding){
        this.mContext = mContext;
        this.mBinding = mBinding;
    }

    public void getContact() {
        mContact = ContactLoader.getLoader(mContext).getContact();
        mBinding.contactFragmentView.myNotify(mContact, forwardMsgId);
    }

    public void onResume() {
        forwardMsgId = null;
        // mContext must be an Activity; a missing extra yields null and turns forward mode off.
        forwardMsgId = ((Activity)mContext).getIntent().getStringExtra("msgId");
        mBinding.contactFragmentView.myNotify(mContact, forwardMsgId);
    }
}
