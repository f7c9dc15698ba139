// Stand-in for the Easemob chat SDK (not served): a chat group as the server describes it.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    private String owner = "";
    private String description = "";
    private List<String> members = new ArrayList<String>();

    public String getOwner() {
        return owner;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getMembers() {
        return members;
    }
}
