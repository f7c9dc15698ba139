/*
 * Serializable account that Session caches. parseJson builds it from the login response and copies
 * the top-level id and login name into both the account and its UserInfo. The nested Org changes
 * only through parsing or the account's setters, and isCertified reads its id. isStu compares the
 * user's role with UserInfo.ROLE_STU.
 */
package com.mivatro.services.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 登录账号：登录名、密码、令牌，以及用户信息（user）和所属机构（org）两部分。
 */
public class Account implements Serializable {

    /**
     * A fixed serialVersionUID keeps cached accounts readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private int userID;
    private String loginName;
    private String password;
    private String token;
    private UserInfo user = new UserInfo();
    private Org org = new Org();
    /**
     * Insertion-ordered set, so duplicate push ids collapse while their order is kept.
     */
    private Set<String> pushIDs = new LinkedHashSet<String>();

    /**
     * 所属机构。id 不大于 0 表示账号没有机构。
     */
    public static class Org implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Defaults to -1, so a new account, or a login response with no org, counts as not
         * certified.
         */
        private int id = -1;
        private String name;
        private String logo;

        public int getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getOrgName() {
            return name;
        }
    }

    /**
     * 解析登录接口返回的 JSON：userID、token、loginName、name、studentID、email、tel、avatar、
     * role（缺省为学生）、sex 与 org{orgID, orgLogo}。
     */
    public static Account parseJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Account account = new Account();
        // A missing userID becomes -1, and a missing token or login name becomes null.
        account.userID = object.optInt("userID", -1);
        account.token = object.optString("token", null);
        account.loginName = object.optString("loginName", null);
        UserInfo user = account.user;
        user.setUserID(account.userID);
        user.setLoginName(account.loginName);
        // userName also gets the login name, because UserInfo returns userName as its chat
        // identity.
        user.setUserName(account.loginName);
        user.setName(object.optString("name", null));
        user.setStudentID(object.optString("studentID", null));
        user.setEmail(object.optString("email", null));
        user.setTelphone(object.optString("tel", null));
        user.setAvatar(object.optString("avatar", null));
        // A response without role makes the user a student, so isStu is then true.
        user.setRole(object.optInt("role", UserInfo.ROLE_STU));
        // A missing sex becomes 0, which UserInfo maps to female.
        user.setSex(object.optInt("sex", 0));
        JSONObject org = object.optJSONObject("org");
        if (org != null) {
            // Only id and logo come from the org object. The org name is left as it was, null on a
            // fresh account, and can only be set through setOrgName.
            account.org.id = org.optInt("orgID", -1);
            account.org.logo = org.optString("orgLogo", null);
        }
        return account;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfo getUser() {
        return user;
    }

    public Org getOrg() {
        return org;
    }

    public void setOrgID(int orgID) {
        // A positive id makes isCertified true: 12 certifies, while 0 or -1 does not.
        org.id = orgID;
    }

    public void setOrgName(String orgName) {
        org.name = orgName;
    }

    public void setOrgLogo(String orgLogo) {
        org.logo = orgLogo;
    }

    public Set<String> getPushIDs() {
        return pushIDs;
    }

    public void setPushIDs(Set<String> pushIDs) {
        // Replaces the set itself; passing null makes getPushIDs return null.
        this.pushIDs = pushIDs;
    }

    public boolean isStu() {
        return user.getRole() == UserInfo.ROLE_STU;
    }

    /**
     * 认证账号：属于某个机构的账号。
     */
    public boolean isCertified() {
        // Org id 5 gives true; the default -1 gives false.
        return org != null && org.getId() > 0;
    }
}
