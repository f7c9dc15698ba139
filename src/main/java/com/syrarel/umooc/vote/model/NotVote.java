/*
 * Plain holder for a success flag and a list of vote ids, filled through setters and read through
 * getters.
 */
package com.syrarel.umooc.vote.model;

import java.util.List;

// 投票ID序列的Model类
public class NotVote {
	private boolean success;
	private List<Integer> voteIds;
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public void setVoteIds(List<Integer> voteIds) {
		this.voteIds = voteIds;
	}
	public boolean isSuccess() {
		return success;
	}
	public List<Integer> getVoteIds() {
		return voteIds;
	}
	
}
