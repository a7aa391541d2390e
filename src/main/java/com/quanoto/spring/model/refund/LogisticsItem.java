/*
 * Groups carriers under one word: a word string paired with the list of LogisticsCompany entries
 * filed under it. Both are stored by reference and are null until set.
 */
package com.quanoto.spring.model.refund;

import java.io.Serializable;
import java.util.List;

public class LogisticsItem implements Serializable {

	private static final long serialVersionUID = -841811093768574533L;

	private String word;
	
	private List<LogisticsCompany> company;
	
	public List<LogisticsCompany> getCompany() {
		return company;
	}
	
	public String getWord() {
		return word;
	}
	
	public void setCompany(List<LogisticsCompany> company) {
		this.company = company;
	}
	
	public void setWord(String word) {
		this.word = word;
	}
}
