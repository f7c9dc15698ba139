package com.syrarel.umooctea.vote.model;

import java.util.List;

/**
 * Who chose one option of a vote: the option and its voters.
 */
public class Vote_Item_nameBean {

    private boolean success;
    private OptionEntity option;
    private List<UsersEntity> users;

    public boolean isSuccess() {
        return success;
    }

    public OptionEntity getOption() {
        return option;
    }

    public List<UsersEntity> getUsers() {
        return users;
    }

    public static class OptionEntity {
        private String value;

        public String getValue() {
            return value;
        }
    }

    /**
     * A user who chose the option.
     */
    public static class UsersEntity {
        private String name;

        public String getName() {
            return name;
        }
    }
}
