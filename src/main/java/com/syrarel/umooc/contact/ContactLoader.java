/*
 * Fetches a class's contact list from the backend, turns the JSON into a ContactModel of groups
 * and users, caches it per login name with ACache and broadcasts the change. One shared instance
 * is created lazily by getLoader. requestContacts first publishes the contacts already in memory
 * or cache through ContactEvent, then runs the HTTP call; handleResponse parses and stores, and
 * handleSucceed or handleFail notify ContactEvent and the optional callback. mContact is replaced
 * on each successful parse, so earlier references keep the old data.
 */
package com.syrarel.umooc.contact;

import android.content.Context;
import android.content.Intent;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.mivatro.chatlib.business.LoginBusiness;
import com.mivatro.chatlib.event.ContactEvent;
import com.mivatro.chatlib.event.ConversationEvent;
import com.mivatro.services.core.Session;
import com.mivatro.services.core.UserInfo;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.contact.model.ContactGroup;
import com.syrarel.umooc.contact.model.ContactModel;
import com.syrarel.umooc.contact.model.ContactUser;
import com.syrarel.umooc.loader.BaseLoader;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.StringUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import org.afinal.simplecache.ACache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactLoader extends BaseLoader {

    /**
     * Holds the single instance; a context passed to later getLoader calls is not used.
     */
    public static ContactLoader mLoader = null;
    private ContactModel mContact = ContactModel.getContactModel();
    /**
     * Filled with the backend host and the class ID; class 12 gives the host followed by
     * /message/getSelPeopleList/12.
     */
    private final String REQUEST_CONTACT_LIST_URL = "%s/message/getSelPeopleList/%d";
    public ContactLoaderCallback mCallback = null;

    private ContactLoader(Context context) {
        super(context);
    }

    public static ContactLoader getLoader(Context context) {
        if (mLoader == null) {
            mLoader = new ContactLoader(context);
        }

        return mLoader;
    }

    public void setContactLoaderCallback(ContactLoaderCallback callback) {
        mCallback = callback;
    }

    public void requestContacts(final int classID) {
        // Loads cached contacts first so observers have data to show before the network answer.
        getContact();
        ContactEvent.contactEvent().update(mContact);
        String url = String.format(REQUEST_CONTACT_LIST_URL, BACKEND_SERVICE_HOST, classID);
        // Any earlier call to the same class's URL is cancelled before the new one starts.
        HttpUtils.cancelRequestCall(url);
        HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                handleFail();
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                try {
                    // A parse that returns false is reported the same way as a network error.
                    if (handleResponse(result.getData())) {
                        handleSucceed();
                    } else {
                        handleFail();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handleFail();
                }
            }
        });
    }

    public ContactModel getContact() {
        // With no model in memory, the cached one, if any, becomes mContact; with an empty model,
        // its maps and groups are filled from the cache in place, so holders of that object see
        // the data.
        if (mContact == null) {
            String username = Session.session().getAccount().getLoginName();
            Object objCache = ACache.get(mContext).getAsObject(username + "_contact");
            if (objCache != null) {
                mContact = (ContactModel) objCache;
            }
        } else {
            if (mContact.getUsernameMapUser().size() == 0) {
                String username = Session.session().getAccount().getLoginName();
                Object objCache = ACache.get(mContext).getAsObject(username + "_contact");
                if (objCache != null) {
                    ContactModel tempContact = (ContactModel) objCache;
                    mContact.set_usernameMapUser(tempContact.get_usernameMapUser());
                    mContact.setGroupMap(tempContact.getGroupMap());
                    mContact.setGroups(tempContact.getGroups());
                    mContact.setUsernameMapUser(tempContact.getUsernameMapUser());
                }
            }
        }
        return mContact;
    }

    @Override
    public boolean handleResponse(String response) {
        try {
            if (StringUtil.valid(response)) {
                // A fresh model per response keeps old groups and users out of the new list.
                mContact = new ContactModel();

                int myId = Session.session().getAccount().getUserID();

                JSONObject obj = new JSONObject(response);
                JSONArray groups = obj.getJSONArray("groups");
                JSONArray users = obj.getJSONArray("users");

                // A category group with ID -1 and type -1 is added first; after the ascending sort
                // it comes before every group with an ID of 0 or more.
                ContactGroup cateGroup = new ContactGroup();
                cateGroup.setName(ResourceUtils.getString(LEIApplication.getInstance(), R.string.class_group));
                cateGroup.setGroupID(-1);
                cateGroup.setGroupType(-1);
                mContact.addGroup(cateGroup);
                //获取所有的聊点的groupid
                Set<String> conversationIds = new HashSet<>();
                for (int i = 0; i < groups.length(); i++) {
                    JSONObject gObj = groups.getJSONObject(i);
                    ContactGroup group = new ContactGroup();
                    group.setGroupID(JsonUtil.getInt(gObj, "contactGroupID"));
                    group.setGroupType(JsonUtil.getInt(gObj, "groupType"));
                    group.setName(JsonUtil.getString(gObj, "name"));
                    mContact.addGroup(group);
                    int id = group.getGroupID();
                    conversationIds.add(id + "");
                }
                //通知去更新聊点的群名
                ConversationEvent.getInstance().updateGroupConversationList(conversationIds);
                for (int i = 0; i < users.length(); i++) {
                    JSONObject uObj = users.getJSONObject(i);
                    int userID = JsonUtil.getInt(uObj, "userID");

                    // The logged-in user is left out of their own contact list.
                    if (userID != myId) {
                        ContactUser user = new ContactUser();
                        user.setGroupID(JsonUtil.getInt(uObj, "groupID"));
                        user.setName(JsonUtil.getString(uObj, "name"));
                        user.setStudentID(JsonUtil.getString(uObj, "studentID"));
                        user.setUserName(JsonUtil.getString(uObj, "userName"));
                        user.setAvatar(JsonUtil.getString(uObj, "avatar"));
                        user.setUserID(userID);
                        // Without a role, derive it from the group ID
                        int role = JsonUtil.getInt(uObj, "role");
                        // A role of -1 counts as missing; for example group 5 gives ROLE_STU,
                        // group 2 gives ROLE_TEA, and group 1 or lower gives role 1.
                        if (role == -1) {
                            if (user.getGroupID() > 2) {
                                role = UserInfo.ROLE_STU;
                            } else if (user.getGroupID() == 2) {
                                role = UserInfo.ROLE_TEA;
                            } else {
                                role = 1;
                            }
                        }
                        user.setRole(role);
                        String sex = JsonUtil.getString(uObj, "sex");
                        // An empty or "1" value maps to 1 and anything else to 0, so "0" and "2"
                        // both give 0.
                        user.setSex(sex.equals("") || sex.equals("1") ? 1 : 0);

                        mContact.addGroupUser(user.getGroupID(), user);
                    }
                }

                Collections.sort(mContact.getGroups(), new Comparator<ContactGroup>() {
                    @Override
                    public int compare(ContactGroup g1, ContactGroup g2) {
                        // Ascending by group ID, for example -1, 2, 3.
                        return g1.getGroupID() - g2.getGroupID();
                    }
                });

                LoginBusiness.getInstance().notifyChange();
                //缓存联系人
                String username = Session.session().getAccount().getLoginName();
                // The old entry is removed before the new model is stored under the same key.
                ACache.get(mContext).remove(username + "_contact");
                ACache.get(mContext).put(username + "_contact", mContact);
                // A broadcast with action "contact" lets receivers outside this loader reload.
                mContext.sendBroadcast(new Intent("contact"));

                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached when StringUtil.valid rejects the response or the JSON is malformed or lacks
        // "groups" or "users".
        return false;
    }

    @Override
    public void handleSucceed() {
        // ContactEvent observers receive the model before the direct callback does.
        ContactEvent.contactEvent().update(mContact);
        if (mCallback != null) {
            mCallback.onRequestContactSuccessed(mContact);
        }
    }

    @Override
    public void handleFail() {
        if (mCallback != null) {
            mCallback.onRequestContactFailed();
        }
    }

    @Override
    public void handleCancel() {

    }

    @Override
    public void handleDestroy() {

    }

    /**
     * Implemented by the caller of setContactLoaderCallback; one callback is held at a time, and a
     * new one replaces the old.
     */
    public interface ContactLoaderCallback {
        void onRequestContactSuccessed(ContactModel contact);

        void onRequestContactFailed();
    }
}
