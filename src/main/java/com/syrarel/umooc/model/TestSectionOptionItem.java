/*
 * Option-style test item holding a question, lists of options, images, audios, answers and
 * selections, and a feedback text, through plain getters and setters that keep the lists passed
 * in. The constructor tags the base with the option type, but getType is overridden to return a
 * separate mType, so the base tag is never read through this class.
 */
package com.syrarel.umooc.model;

import java.util.ArrayList;

public class TestSectionOptionItem extends TestSectionItem {

	private String mQuestion;
	private ArrayList<String> mOptions;
	private ArrayList<String> mImages;
	private ArrayList<String> mAudios;
	private ArrayList<Integer> mAnswers;
	private ArrayList<Integer> mSelections;
	private String mFeedback;
	
	/**
	 * Defaults to 0, equal to the option constant, so getType reports the option type until
	 * setType gives another value.
	 */
	private int mType;
	
	public TestSectionOptionItem() {
		super(TestSectionItem.TEST_SECTION_ITEM_TYPE_OPTION);
	}

	public String getQuestion() {
		return mQuestion;
	}

	public void setQuestion(String mQuestion) {
		this.mQuestion = mQuestion;
	}

	public ArrayList<String> getOptions() {
		return mOptions;
	}

	public void setOptions(ArrayList<String> mOptions) {
		this.mOptions = mOptions;
	}

	public ArrayList<String> getImages() {
		return mImages;
	}

	public void setImages(ArrayList<String> mImages) {
		this.mImages = mImages;
	}

	public ArrayList<String> getAudios() {
		return mAudios;
	}

	public void setAudios(ArrayList<String> mAudios) {
		this.mAudios = mAudios;
	}

	public ArrayList<Integer> getAnswers() {
		return mAnswers;
	}

	public void setAnswers(ArrayList<Integer> mAnswers) {
		this.mAnswers = mAnswers;
	}

	public ArrayList<Integer> getSelections() {
		return mSelections;
	}

	public void setSelections(ArrayList<Integer> mSelections) {
		this.mSelections = mSelections;
	}

	public String getFeedback() {
		return mFeedback;
	}

	public void setFeedback(String mFeedback) {
		this.mFeedback = mFeedback;
	}
	
	public void setType(int type) {
		this.mType = type;
	}
	
	@Override
	public int getType() {
		return this.mType;
	}
}
