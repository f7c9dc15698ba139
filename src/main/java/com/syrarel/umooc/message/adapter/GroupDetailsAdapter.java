/*
 * Backs an AdapterView of group members: each contact row shows an avatar chosen from role and sex
 * plus a name, and when the signed-in account owns the group, one extra trailing cell shows an
 * add-member icon. getCount and getView repeat the same owner test, so both agree on whether that
 * extra position exists. A row with no contact, or with the placeholder name, falls back to the
 * hosting screen's own user details.
 */
package com.syrarel.umooc.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.mivatro.services.core.UserInfo;
import com.syrarel.umooc.R;
import com.syrarel.umooc.contact.model.ContactUser;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.message.activity.GroupDetailsActivity;
import com.syrarel.umooc.message.utils.UserUtils;
import com.mivatro.services.core.Account;

import java.util.List;

public class GroupDetailsAdapter extends BaseAdapter {

	private Context mContext;
	private EMGroup group;
	private Account account;

	private LayoutInflater inflater;
	
	public List<ContactUser> contacts;

	public GroupDetailsAdapter(Context context, List<ContactUser> users, EMGroup group) {
		mContext = context;
		this.group = group;
		account = ManagerFactory.managerFactory().accountManager().getAccount();
		this.contacts = users;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Clears the old list before replacing it unless the same list is passed back, so callers must
	 * not keep using the old list afterwards; it does not call notifyDataSetChanged.
	 */
	public void setContacts(List<ContactUser> users) {
		if (this.contacts != null && this.contacts != users)
			this.contacts.clear();
		this.contacts = users;
	}

	@Override
	public int getCount() {
		if (contacts == null)
			return 0;
		// the group owner gets an extra "add member" cell
		int tag = group.getOwner().equals("" + account.getUserID()) ? 1 : 0;
		// Example: 4 contacts with the current user as owner gives 5 positions, the last being the
		// add cell.
		return contacts.size() + tag;
	}

	@Override
	public Object getItem(int position) {
		// The position equal to the list size is the add-member cell, which has no item and yields
		// null.
		return (contacts != null && position != contacts.size()) ? contacts.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.message_groupdetails_item, parent, false);
		// The holder is cached in the view tag, so recycled views skip the findViewById lookups.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.image_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		}
		if (!group.getOwner().equals("" + account.getUserID())) {
			setPerinfo(position, holder);
		} else {
			if (position != contacts.size()) {
				setPerinfo(position, holder);
			} else {
				holder.icon.setImageResource(R.drawable.message_addper_selector);
				holder.name.setText("");
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
	}

	private void setPerinfo(int position, ViewHolder holder) {
		ContactUser contactUser = contacts.get(position);
		int role, sex;
		String name;
		// A null entry and an entry with the placeholder name both show the account user held by
		// GroupDetailsActivity. The context must therefore be that activity whenever such entries
		// exist, or the cast throws ClassCastException.
		if (contactUser == null) {
			UserInfo user = ((GroupDetailsActivity)mContext).mAccount.getUser();
			role = user.getRole();
			sex = user.getSex();
			name = user.getName();
		} else if ("未知用户".equals(contactUser.getName())) {
			UserInfo user = ((GroupDetailsActivity)mContext).mAccount.getUser();
			role = user.getRole();
			sex = user.getSex();
			name = user.getName();
		} else {
			role = contactUser.getRole();
			sex = contactUser.getSex();
			name = contactUser.getName();
		}
		UserUtils.setUserAvatar(role, sex, holder.icon);
		holder.name.setText(name);
	}
}
