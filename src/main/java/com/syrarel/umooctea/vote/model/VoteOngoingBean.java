package com.syrarel.umooctea.vote.model;

/**
 * A class's unfinished votes as /vote/getUnfinished answers them. No field is read yet.
 */
public class VoteOngoingBean {
}
