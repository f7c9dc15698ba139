/*
 * Holds one vote for the student. The top level carries the success flag, the vote, its publisher,
 * all options, the user's chosen options, and the voted and student counts. Three nested classes
 * carry the vote, publisher and option details, and every field has a plain getter and setter.
 */
package com.syrarel.umooc.vote.model;

import java.util.List;

/**
 * One vote as the student sees it: the vote itself, who published it, its options with their
 * counts, the options the user chose (myVoted), and how many of the class have voted.
 */
public class VoteInfo {

    private boolean success;
    private VoteEntity vote;
    private PublisherEntity publisher;
    private List<OptionsEntity> options;
    /**
     * Uses the same OptionsEntity type as options, so each chosen entry carries an id, a value and
     * a count.
     */
    private List<OptionsEntity> myVoted;
    /**
     * Read alongside studentCount, for example 12 voted out of 30 students.
     */
    private int votedCount;
    private int studentCount;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public VoteEntity getVote() {
        return vote;
    }

    public void setVote(VoteEntity vote) {
        this.vote = vote;
    }

    public PublisherEntity getPublisher() {
        return publisher;
    }

    public void setPublisher(PublisherEntity publisher) {
        this.publisher = publisher;
    }

    public List<OptionsEntity> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsEntity> options) {
        this.options = options;
    }

    public List<OptionsEntity> getMyVoted() {
        return myVoted;
    }

    public void setMyVoted(List<OptionsEntity> myVoted) {
        this.myVoted = myVoted;
    }

    public int getVotedCount() {
        return votedCount;
    }

    public void setVotedCount(int votedCount) {
        this.votedCount = votedCount;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    /**
     * The vote: title, picture, how many options may be chosen, and its start and end in
     * milliseconds.
     */
    public static class VoteEntity {
        private String title;
        private String picture;
        private int selectableCount;
        private long startDate;
        private long endDate;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public int getSelectableCount() {
            return selectableCount;
        }

        public void setSelectableCount(int selectableCount) {
            this.selectableCount = selectableCount;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }
    }

    /**
     * The teacher who published the vote; sex is the server's text, "1" for male.
     */
    public static class PublisherEntity {
        private String name;
        /**
         * Kept as a String, so compare it with "1" as text, not as an int.
         */
        private String sex;
        private String avatar;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * An option: its id, its text (value) and how many chose it.
     */
    public static class OptionsEntity {
        /**
         * Entries in myVoted carry this id too, since both lists use this class.
         */
        private int id;
        private String value;
        /**
         * A per-option count, separate from the top-level votedCount of the same name.
         */
        private int votedCount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getVotedCount() {
            return votedCount;
        }

        public void setVotedCount(int votedCount) {
            this.votedCount = votedCount;
        }
    }
}
