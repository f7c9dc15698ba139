package com.syrarel.umooc.model;

/**
 * A feedback the user sent and its reply; replyDate stays null until there is a reply.
 */
public class Feedback {

    private String dateTime;
    private String feedbackContent;
    private String replyDate;
    private String replyContent;

    public String getDateTime() {
        return dateTime;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public String getReplyContent() {
        return replyContent;
    }
}
