package com.syrarel.umooc.vote.model;

/**
 * The user's list of votes. Nothing reads a field of it yet.
 */
public class VoteList {
}
