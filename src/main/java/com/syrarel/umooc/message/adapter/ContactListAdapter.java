/*
 * Feeds an ExpandableListView with contact groups and their members from one ContactModel.
 * myNotify replaces the model and redraws. Every group and child method reads mContact.getGroups()
 * by position. A group whose isGroups() is true takes its children from getUserGroups() instead of
 * its own users. Group rows are inflated from a layout, while child rows are built in code by
 * newRow, which SearchListAdapter also uses. Both lists therefore rely on the avatar being child 0
 * and the name child 1.
 */
package com.syrarel.umooc.message.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatro.chatlib.business.ProfileSummary;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.contact.model.ContactGroup;
import com.syrarel.umooc.contact.model.ContactModel;
import com.syrarel.umooc.message.utils.UserUtils;
import com.syrarel.umooc.util.DipPxUtils;

/**
 * Contacts by group (managers, teachers, classmates...). A group that holds chat groups lists the
 * contact model's class groups as its children.
 */
public class ContactListAdapter extends BaseExpandableListAdapter {

    private BaseActivity mActivity;
    /**
     * Null until myNotify; getGroupCount then reports zero groups, so the list has no positions to
     * ask the other methods for.
     */
    private ContactModel mContact;

    public ContactListAdapter(BaseActivity activity) {
        mActivity = activity;
    }

    public void myNotify(ContactModel contact) {
        mContact = contact;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mContact == null ? 0 : mContact.getGroups().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ContactGroup group = mContact.getGroups().get(groupPosition);
        // Example: a chat-group group with 4 class groups has 4 children, whatever its own user
        // list holds.
        return group.isGroups() ? mContact.getUserGroups().size() : group.getUsers().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mContact.getGroups().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ContactGroup group = mContact.getGroups().get(groupPosition);
        // getChildView casts every child to ProfileSummary, so both the user groups and the group
        // users must be of that type.
        return group.isGroups() ? mContact.getUserGroups().get(childPosition) : group.getUsers().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.message_contact_group_item, parent, false);
        }
        ContactGroup group = mContact.getGroups().get(groupPosition);
        TextView name = (TextView) convertView.findViewById(R.id.tv_role);
        // Example: a group named "Teachers" with 5 members reads "Teachers (5)".
        name.setText(group.getName() + " (" + getChildrenCount(groupPosition) + ")");
        UserUtils.setGroupAvatar(group.getName(), (ImageView) convertView.findViewById(R.id.contact_group_icon));
        ImageView unfold = (ImageView) convertView.findViewById(R.id.ib_unfold_per);
        unfold.setImageResource(R.drawable.arrow_down);
        // The arrow is rotated 180 degrees when the group is open; setting the image and rotation
        // on every bind keeps a recycled row from showing its previous state.
        unfold.setRotation(isExpanded ? 180 : 0);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows keep the structure newRow built, so only their content is set below.
            convertView = newRow(mActivity);
        }
        ProfileSummary summary = (ProfileSummary) getChild(groupPosition, childPosition);
        LinearLayout row = (LinearLayout) convertView;
        UserUtils.setAvatar(mActivity, summary, (ImageView) row.getChildAt(0));
        ((TextView) row.getChildAt(1)).setText(summary.getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * A contact row: the avatar and the name.
     */
    static View newRow(BaseActivity activity) {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DipPxUtils.dip2px(activity, 10);
        // Left padding is doubled (20 dp left, 10 dp elsewhere), which indents children under
        // their group.
        row.setPadding(padding * 2, padding, padding, padding);
        int size = DipPxUtils.dip2px(activity, 40);
        // The 40 dp square avatar is added first, so it sits at index 0 where the adapters look
        // for it.
        row.addView(new ImageView(activity), new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(activity);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        name.setTextColor(activity.getResources().getColor(R.color.text_main));
        name.setPadding(padding, 0, 0, 0);
        row.addView(name);
        return row;
    }
}
