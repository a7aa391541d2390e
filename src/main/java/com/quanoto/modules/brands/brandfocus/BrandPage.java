/*
 * Holds one page of brand results: an integer finished flag, the page number, the page size and
 * the list of BrandModuleItem entries, all through plain accessors.
 */
package com.quanoto.modules.brands.brandfocus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrandPage implements Serializable{

	private static final long serialVersionUID = 6418729053370522064L;
	private int isFinished;
	private int pageNo;
	private int pageSize;
	/**
	 * Starts as an empty list, so getResult never returns null unless setResult is given null.
	 */
	private List<BrandModuleItem> result = new ArrayList<>();

	public int getIsFinished() {
		return isFinished;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public List<BrandModuleItem> getResult() {
		return result;
	}

	public void setIsFinished(int isFinished) {
		this.isFinished = isFinished;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setResult(List<BrandModuleItem> result) {
		this.result = result;
	}
	
}
