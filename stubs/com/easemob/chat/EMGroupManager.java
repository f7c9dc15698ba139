// Stand-in for the Easemob chat SDK (not served): groups come from the server, which can't be
// reached, so no group is known locally.
package com.easemob.chat;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    /** Null, as for any group that is not in the local cache. */
    public EMGroup getGroup(String groupId) {
        return null;
    }
}
