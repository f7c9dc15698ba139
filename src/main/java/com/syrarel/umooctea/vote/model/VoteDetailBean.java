package com.syrarel.umooctea.vote.model;

import java.util.List;

/**
 * One vote as the teacher sees it: the vote, its publisher, options, the classes it went to, who
 * has not voted yet, and how many of the classes have voted.
 */
public class VoteDetailBean {

    private VoteEntity vote;
    private PublisherEntity publisher;
    private List<OptionsEntity> options;
    private List<ClassesEntity> classes;
    private List<NotVoteUserEntity> notVoteUser;
    private int studentCount;
    private int votedCount;

    public VoteEntity getVote() {
        return vote;
    }

    public PublisherEntity getPublisher() {
        return publisher;
    }

    public List<OptionsEntity> getOptions() {
        return options;
    }

    public List<ClassesEntity> getClasses() {
        return classes;
    }

    public List<NotVoteUserEntity> getNotVoteUser() {
        return notVoteUser;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public int getVotedCount() {
        return votedCount;
    }

    /**
     * The vote: title, picture, how many options may be chosen, its state (1 draft), its period
     * in milliseconds and the growth value it gives.
     */
    public static class VoteEntity {
        private int id;
        private String title;
        private String picture;
        private int selectableCount;
        private int state;
        private long startDate;
        private long endDate;
        private int growth;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPicture() {
            return picture;
        }

        public int getSelectableCount() {
            return selectableCount;
        }

        public long getStartDate() {
            return startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public int getState() {
            return state;
        }

        public int getGrowth() {
            return growth;
        }

        public void setGrowth(int growth) {
            this.growth = growth;
        }
    }

    /**
     * The teacher who published it; sex is the server's text, "1" for male.
     */
    public static class PublisherEntity {
        private String name;
        private String sex;

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }
    }

    public static class OptionsEntity {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class ClassesEntity {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class NotVoteUserEntity {
        private String name;

        public String getName() {
            return name;
        }
    }
}
