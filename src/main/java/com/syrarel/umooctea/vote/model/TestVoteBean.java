package com.syrarel.umooctea.vote.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A vote the teacher publishes or saves as a draft, sent as JSON to /vote/save or /vote/update.
 * Times are in milliseconds; the id is set only when an existing vote is changed.
 */
public class TestVoteBean {

    private VoteEntity vote;
    private List<OptionsEntity> options;
    private ArrayList<Integer> classIds;
    private int userId;

    public void setVote(VoteEntity vote) {
        this.vote = vote;
    }

    public void setOptions(List<OptionsEntity> options) {
        this.options = options;
    }

    public void setClassIds(ArrayList<Integer> classIds) {
        this.classIds = classIds;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * The vote: title, how many options may be chosen, state (1 draft), the author, its period,
     * picture and the growth value it gives.
     */
    public static class VoteEntity {
        private int id;
        private String title;
        private int selectableCount;
        private int state;
        private int userId;
        private long startDate;
        private long endDate;
        private long duration;
        private String picture;
        private int growth;

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSelectableCount(int selectableCount) {
            this.selectableCount = selectableCount;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setGrowth(int growth) {
            this.growth = growth;
        }
    }

    /**
     * An option: its type (1 text) and its text.
     */
    public static class OptionsEntity {
        private int type;
        private String value;

        public void setType(int type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
