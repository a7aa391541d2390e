/*
 * Serializable bean with three string fields (key, contactWay, otherQuestion) and three
 * string-list fields (questionImgs, questionList, srIds), each with a plain getter and setter.
 * Nothing is validated, so every field stays null until set. Lists are stored by reference, so
 * later changes to a list passed in show through its getter.
 */
package com.quanoto.modules.search.feedback.model;

import java.io.Serializable;
import java.util.List;

public class FeedBackInfo implements Serializable {

	private static final long serialVersionUID = 9074862976089569517L;

	private String key;
	
	private String contactWay;
	
	private String otherQuestion;
	
	private List<String> questionImgs;
	
	private List<String> questionList;
	
	private List<String> srIds;

	public String getContactWay() {
		return contactWay;
	}

	public String getKey() {
		return key;
	}

	public String getOtherQuestion() {
		return otherQuestion;
	}

	public List<String> getQuestionImgs() {
		return questionImgs;
	}

	public List<String> getQuestionList() {
		return questionList;
	}

	public List<String> getSrIds() {
		return srIds;
	}

	public void setContactWay(String contactWay) {
		this.contactWay = contactWay;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setOtherQuestion(String otherQuestion) {
		this.otherQuestion = otherQuestion;
	}

	public void setQuestionImgs(List<String> questionImgs) {
		this.questionImgs = questionImgs;
	}

	public void setQuestionList(List<String> questionList) {
		this.questionList = questionList;
	}

	public void setSrIds(List<String> srIds) {
		this.srIds = srIds;
	}
	
	
}
