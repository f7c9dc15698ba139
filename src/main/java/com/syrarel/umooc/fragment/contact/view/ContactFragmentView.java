/*
 * Shows the contact list as an expandable list with pull-to-refresh and a name search panel. When
 * a contact or group is tapped, it either opens a chat or, if a message id to forward has been
 * supplied, shows a confirm dialog that posts a forward event on the default EventBus. The owner
 * must call myNotify with the contact model before any child click or search typing, because those
 * listeners read mContact. Tapping the search row swaps the contact list for the search bar and
 * results list, and cancel swaps them back and clears the text. Results are rebuilt on every text
 * change from the model's findByName.
 */
package com.syrarel.umooc.fragment.contact.view;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivatro.chatlib.business.InitBusiness;
import com.mivatro.chatlib.business.ProfileSummary;
import com.mivatro.chatlib.business.UserProfileSummary;
import com.mivatro.services.core.Session;
import com.tencent.TIMConversationType;
import com.syrarel.chat.model.message.MessageFactory;
import com.syrarel.chat.view.ChatActivity;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.contact.ContactLoader;
import com.syrarel.umooc.contact.model.ContactGroup;
import com.syrarel.umooc.contact.model.ContactModel;
import com.syrarel.umooc.contact.model.ContactUser;
import com.syrarel.umooc.databinding.ViewContactFragmentBinding;
import com.syrarel.umooc.message.adapter.ContactListAdapter;
import com.syrarel.umooc.message.adapter.SearchListAdapter;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.widget.MainExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class ContactFragmentView extends LinearLayout implements View.OnClickListener{
    private ViewContactFragmentBinding mBinding;

    private LinearLayout searBar;
    private TextView searchEmptyView;
    private RelativeLayout rlSearch;
    private EditText etSearch;
    private ImageButton searchClear;

    private MainExpandableListView lvContactList;
    public Set<String> checkedUsers;
    private ContactListAdapter mAdapter;
    /**
     * A single event instance is reused for every forward, and each confirm overwrites its tag and
     * map before posting it.
     */
    private ContactFragmentViewEvent event = new ContactFragmentViewEvent();
    /**
     * Tag placed on the forward event so subscribers can tell it apart from other posts.
     */
    public static final String CONTACT_FRAGMENT_TRANSMIT = "CONTACT_FRAGMENT_TRANSMIT";
    private ListView searchListView;
    /**
     * When this is non-null the view is in forward mode and taps open the confirm dialog instead
     * of a chat; it is set through myNotify.
     */
    private String forwardMsgId;
    private ContactModel mContact;
    private SearchListAdapter searchListAdapter;
    /**
     * Replaced by the findByName result on each non-empty query; search clicks index into it by
     * position, so it must stay in step with what the results list shows.
     */
    private List<ContactUser> searchList = new ArrayList<>();
    private BaseActivity mActivity;

    public ContactFragmentView(Context context) {
        this(context, null);
    }

    public ContactFragmentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates with attachToRoot true, so the binding's views become children of this layout.
        mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.view_contact_fragment, this, true);
        // The hosting context must be a BaseActivity, otherwise this cast throws
        // ClassCastException.
        mActivity = (BaseActivity) context;
        initView();
    }

    private void initView(){
        this.searBar = mBinding.searBar;
        this.searchEmptyView = mBinding.searchEmptyTextview;
        this.rlSearch = mBinding.rlSearch;
        this.etSearch = mBinding.etSearch;
        this.searchClear = mBinding.searchClear;
        TextView searchCancel = mBinding.searchCancel;

        lvContactList = mBinding.lvContactList;
        lvContactList.setOnRefreshListener(new MainExpandableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The callback is registered before the request so that both success and failure
                // call onRefreshComplete and stop the refresh indicator.
                ContactLoader.getLoader(mActivity).setContactLoaderCallback(new ContactLoader.ContactLoaderCallback() {
                    @Override
                    public void onRequestContactSuccessed(ContactModel contact) {
                        lvContactList.onRefreshComplete();
                    }

                    @Override
                    public void onRequestContactFailed() {
                        lvContactList.onRefreshComplete();
                    }
                });

                //重新请求联系人
                ContactLoader.getLoader(mActivity).requestContacts(Session.session().getAccount().getUserID());
            }
        });
        lvContactList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        searchListView = mBinding.searchListview;
        // A null indicator removes the default expand/collapse arrow from group rows.
        lvContactList.setGroupIndicator(null);
        mAdapter = new ContactListAdapter(mActivity);
        lvContactList.setAdapter(mAdapter);

        // Returning false leaves the touch unconsumed, so the list still scrolls and handles
        // clicks; the listener only hides the keyboard.
        lvContactList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                CommonUtils.hideSoftKeyboard(mActivity);
                return false;
            }
        });
        searchListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                CommonUtils.hideSoftKeyboard(mActivity);
                return false;
            }
        });
        checkedUsers = new HashSet<>();
        lvContactList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // The group position picks the ContactGroup; for the groups section the child
                // index points into getUserGroups rather than the group's own users, e.g. child 2
                // there opens getUserGroups().get(2).
                ContactGroup group = mContact.getGroups().get(i);
                ProfileSummary summary;
                if (group.isGroups()) {
                    summary = mContact.getUserGroups().get(i1);
                } else {
                    summary = group.getUsers().get(i1);
                }
                // In forward mode the prompt appears only when contactProxy is set; otherwise the
                // tap does nothing.
                if(forwardMsgId != null){
                    if (InitBusiness.contactProxy != null) {
                        showPrompt(summary);
                    }
                } else {
                    // A UserProfileSummary opens a one-to-one (C2C) conversation, and any other
                    // summary opens a group conversation.
                    ChatActivity.navToChat(mActivity, summary.getIdentify(), summary.getName(), summary instanceof UserProfileSummary ? TIMConversationType.C2C : TIMConversationType.Group);
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Old results are cleared first, so for empty input searchList stays empty and the
                // results list empties too.
                if (searchList != null) {
                    searchList.clear();
                }
                String data = etSearch.getText().toString().trim();
                // Empty or whitespace-only input hides the clear button and skips the lookup.
                if (TextUtils.isEmpty(data) || "".equals(data)){
                    searchClear.setVisibility(View.GONE);
                } else {
                    searchClear.setVisibility(View.VISIBLE);
                    // This relies on mContact having been set through myNotify.
                    searchList = mContact.findByName(data);
                }
                // The empty-state text shows only when a non-empty query matched nothing; typing a
                // name with no match shows it, and clearing the box hides it.
                boolean isShowEmpty = !TextUtils.isEmpty(data) && (searchList == null || searchList.size() == 0);
                if(isShowEmpty){
                    searchEmptyView.setVisibility(View.VISIBLE);
                }else {
                    searchEmptyView.setVisibility(View.GONE);
                }
                // The adapter is created on the first text change; after that its list contents
                // are replaced in place and the adapter is notified.
                if (searchListAdapter == null) {
                    searchListAdapter = new SearchListAdapter(mActivity, searchList);
                    searchListView.setAdapter(searchListAdapter);
                } else {
                    searchListAdapter.searchList.clear();
                    searchListAdapter.searchList.addAll(searchList);
                    searchListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(forwardMsgId != null) {
                    if (InitBusiness.contactProxy != null) {
                        // Search rows are looked up again through contactProxy by identify to get
                        // a UserProfileSummary for the dialog; position i must match searchList.
                        UserProfileSummary userProfileSummary = InitBusiness.contactProxy.getUserProfileSummary(searchList.get(i).getIdentify());
                        showPrompt(userProfileSummary);
                    }
                } else {
                    // Search results always open one-to-one conversations.
                    ChatActivity.navToChat(mActivity, searchList.get(i).getIdentify(), searchList.get(i).getName(), TIMConversationType.C2C);
                }
            }
        });
        searchClear.setOnClickListener(this);
        rlSearch.setOnClickListener(this);
        searchCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Entering search hides the search entry row and the contact list, shows the bar and
            // results, and raises the keyboard.
            case R.id.rl_search:
                rlSearch.setVisibility(View.GONE);
                lvContactList.setVisibility(View.GONE);
                searBar.setVisibility(View.VISIBLE);
                searchListView.setVisibility(View.VISIBLE);
                CommonUtils.showSoftKeyboard(etSearch);
                break;
            case R.id.search_cancel:
                // Setting empty text fires onTextChanged, which empties the results and hides the
                // clear button and the empty-state text.
                etSearch.setText("");
                rlSearch.setVisibility(View.VISIBLE);
                lvContactList.setVisibility(View.VISIBLE);
                searBar.setVisibility(View.GONE);
                searchListView.setVisibility(View.GONE);
                CommonUtils.hideSoftKeyboard(mActivity);
                break;
            case R.id.search_clear:
                // Clears the query but stays in search mode with the keyboard up.
                etSearch.setText("");
                CommonUtils.showSoftKeyboard(etSearch);
                break;
        }
    }

    /**
     * The dialog from CommonUtils.getDialog must contain forward_name, content and forward_confirm
     * views, or the findViewById calls below return null.
     */
    private void showPrompt(final ProfileSummary userProfileSummary) {
        final Dialog diyDialog = CommonUtils.getDialog(mActivity);
        // The recipient name is filled in only on API 11 and above; on older versions the field
        // keeps its layout text.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            TextView sendTo = (TextView) diyDialog.findViewById(R.id.forward_name);
            sendTo.setText(String.format(mActivity.getString(R.string.text_chat_send_to), userProfileSummary.getName()));
        }
        // The preview comes from the static ChatActivity.forwardMessage, which must be set before
        // the prompt is shown.
        String summaryText = MessageFactory.getMessage(ChatActivity.forwardMessage).getSummary();
        TextView contentView = (TextView) diyDialog.findViewById(R.id.content);
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(summaryText);
        View btnConfirm = diyDialog.findViewById(R.id.forward_confirm);
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                diyDialog.dismiss();
                event.setTag(CONTACT_FRAGMENT_TRANSMIT);
                // Subscribers read the keys identify, name and type, where type is the enum name
                // C2C or Group.
                HashMap<String, String> map = new HashMap<>();
                map.put("identify", userProfileSummary.getIdentify());
                map.put("name", userProfileSummary.getName());
                map.put("type", userProfileSummary instanceof UserProfileSummary ? TIMConversationType.C2C.name() : TIMConversationType.Group.name());
                event.setMap(map);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * A non-null msgId switches the view into forward mode and null switches it off; the list
     * adapter is refreshed with the new model.
     */
    public void myNotify(ContactModel contact, String msgId) {
        this.forwardMsgId = msgId;
        mContact = contact;
        if(mAdapter != null) mAdapter.myNotify(contact);
    }

    /**
     * This is an inner (non-static) class, so each event is bound to this view instance; it
     * carries a tag and a string map of the forward target.
     */
    public class ContactFragmentViewEvent {
        private String tag;
        private HashMap<String, String> map = new HashMap<>();

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public HashMap<String, String> getMap() {
            return map;
        }

        public void setMap(HashMap<String, String> map) {
            this.map = map;
        }
    }
}
