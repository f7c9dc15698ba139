/*
 * Keeps an in-memory contact directory: an ordered list of groups with an index by group ID, plus
 * two user indexes, one keyed by user name and one keyed by the user ID written as a decimal
 * string. addGroup and addGroupUser fill these structures, and the lookups, the name search and
 * the ProfileInterface methods read them back. clear empties all four together. One instance is
 * created when the class loads and is returned by getContactModel, though the public constructor
 * also allows separate instances. Each setter replaces one collection without touching the others,
 * so a caller that swaps one must keep the rest consistent itself.
 */
package com.syrarel.umooc.contact.model;

import android.annotation.SuppressLint;

import com.mivatro.chatlib.business.ProfileInterface;
import com.mivatro.chatlib.business.ProfileSummary;
import com.mivatro.chatlib.business.UserProfileSummary;
import com.mivatro.services.core.Session;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ContactModel implements Serializable, ProfileInterface {

    private static final long serialVersionUID = 1L;
    private static ContactModel contactModel = new ContactModel();
    private ArrayList<ContactGroup> groups;
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, ContactGroup> groupMap;
    /**
     * Keyed by the user ID converted to a string in addGroupUser, so getUserId must be given that
     * string form.
     */
    private HashMap<String, ContactUser> usernameMapUser;
    /**
     * Keyed by getUserName(); findByName and getUserProfileSummary(String) read from this map.
     */
    private HashMap<String, ContactUser> _usernameMapUser;

    /**
     * Group type codes compared against getGroupType() in getUserGroups; CLASS is not referenced
     * in this class.
     */
    public final static int ADMIN = 1;
    public final static int TEA = 2;
    public final static int CLASS = 3;

    public static ContactModel getContactModel() {
        return contactModel;
    }

    public ContactModel() {
        groups = new ArrayList<ContactGroup>();
        groupMap = new HashMap<Integer, ContactGroup>();
        usernameMapUser = new HashMap<String, ContactUser>();
        _usernameMapUser = new HashMap<String, ContactUser>();
    }

    public HashMap<String, ContactUser> getUsernameMapUser() {
        return usernameMapUser;
    }

    public HashMap<Integer, ContactGroup> getGroupMap() {
        return groupMap;
    }

    public HashMap<String, ContactUser> get_usernameMapUser() {
        return _usernameMapUser;
    }

    public void set_usernameMapUser(HashMap<String, ContactUser> _usernameMapUser) {
        this._usernameMapUser = _usernameMapUser;
    }

    public void setGroupMap(HashMap<Integer, ContactGroup> groupMap) {
        this.groupMap = groupMap;
    }

    public void setUsernameMapUser(HashMap<String, ContactUser> usernameMapUser) {
        this.usernameMapUser = usernameMapUser;
    }

    public void setGroups(ArrayList<ContactGroup> groups) {
        this.groups = groups;
    }


    /**
     * A group whose ID is already indexed is ignored, so the first group added with an ID stays in
     * both the list and the map, and the two stay in step.
     */
    public void addGroup(ContactGroup contactGroup) {
        if (groupMap.containsKey(contactGroup.getGroupID())) {

        } else {
            groups.add(contactGroup);
            groupMap.put(contactGroup.getGroupID(), contactGroup);
        }
    }

    /**
     * The user is indexed in both user maps even when groupID is unknown, in which case it joins
     * no group. A later user with the same name or ID replaces the earlier entry in that map.
     */
    public void addGroupUser(int groupID, ContactUser user) {

        if (groupMap.containsKey(groupID)) {
            groupMap.get(groupID).addUser(user);
        }
        _usernameMapUser.put(user.getUserName(), user);
        usernameMapUser.put(user.getUserID() + "", user);
    }

    public ContactGroup getGroupById(int groupID) {
        if (groupMap.containsKey(groupID)) {

            return groupMap.get(groupID);
        }
        return null;
    }

    /**
     * The argument is matched against ID-string keys, so "42" returns 42 when that user was added;
     * an absent key returns -1.
     */
    public int getUserId(String username) {

        if (usernameMapUser.containsKey(username)) {
            return usernameMapUser.get(username).getUserID();
        }
        return -1;
    }

    public ArrayList<ContactGroup> getGroups() {
        return groups;
    }

    /**
     * Keeps groups whose type is not ADMIN (1), TEA (2) or -1, in list order; for example types
     * [1, 3, -1, 5] yield the groups of type 3 and 5.
     */
    public ArrayList<ContactGroup> getUserGroups() {
        ArrayList<ContactGroup> list = new ArrayList<>();
        if (groups != null) {
            for (ContactGroup group : groups) {
                if (group.getGroupType() != ADMIN && group.getGroupType() != TEA && group.getGroupType() != -1)
                    list.add(group);
            }
        }
        return list;
    }

    /**
     * Case-insensitive substring match on each user's getName() over the name-keyed map. An empty
     * name matches every user, and the result order follows HashMap iteration, so it is
     * unspecified.
     */
    public List<ContactUser> findByName(String name) {
        List<ContactUser> list = new ArrayList<ContactUser>();

        Set keys = _usernameMapUser.keySet();
        for (Object username : keys) {
            if (_usernameMapUser.get(username).getName()
                    .toLowerCase().indexOf(name.toLowerCase()) != -1) {
                list.add(_usernameMapUser.get(username));
            }
        }
        return list;
    }

    public void clear() {
        groups.clear();
        groupMap.clear();
        usernameMapUser.clear();
        _usernameMapUser.clear();
    }

    @Override
    public ProfileSummary getProfileSummary() {
        return null;
    }

    @Override
    public UserProfileSummary getUserProfileSummary() {
        return null;
    }

    @Override
    public UserProfileSummary getUserProfileSummary(String username) {
        return _usernameMapUser.get(username);
    }

    /**
     * Treats the argument as a group ID: it is trimmed and parsed, so " 12 " finds group 12.
     * Non-numeric text throws NumberFormatException here, whereas getGroupMembers catches it.
     */
    @Override
    public ProfileSummary getProfileSummary(String username) {
        return getGroupById(Integer.parseInt(username.trim()));
    }

    /**
     * Reads the signed-in user from the session rather than from the maps.
     */
    @Override
    public UserProfileSummary getSelfProfileSummary() {
        return Session.session().getAccount().getUser();
    }

    /**
     * Returns null both for an unknown group ID and for non-numeric text. Integer.valueOf does not
     * trim, so " 12" is rejected here even though getProfileSummary accepts it.
     */
    @Override
    public List<? extends UserProfileSummary> getGroupMembers(String username) {
        try {
            ContactGroup group = getGroupById(Integer.valueOf(username));
            return group == null ? null : group.getUsers();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }
}
