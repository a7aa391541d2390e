/*
 * Describes one sort tab entry: a display name, the utSpm and utScm strings, an int type code,
 * child SortTabItemNode entries and an extra ShortCutFilterNode in extFilterInfo. Every accessor
 * reads or writes its field directly, so lists are shared by reference and unset fields stay null
 * or 0.
 */
package com.quanoto.modules.search.model;

import java.io.Serializable;
import java.util.List;

public class SearchSortTabItem implements Serializable {

	private static final long serialVersionUID = 5161332400805966320L;

	private String name;

	private String utSpm;

	private String utScm;

	private int sortTabItemType;

	private List<SortTabItemNode> sortTabItemNodes;

	/**
	 * Serializing a tab item with this set also serializes the node, which is Serializable, but
	 * its transient selected flag is dropped.
	 */
	private ShortCutFilterNode extFilterInfo;

	public String getUtSpm() {
		return utSpm;
	}

	public String getUtScm() {
		return utScm;
	}

	public void setUtScm(String utScm) {
		this.utScm = utScm;
	}

	public void setUtSpm(String utSpm) {
		this.utSpm = utSpm;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSortTabItemType() {
		return sortTabItemType;
	}

	public void setSortTabItemType(int sortTabItemType) {
		this.sortTabItemType = sortTabItemType;
	}

	public List<SortTabItemNode> getSortTabItemNodes() {
		return sortTabItemNodes;
	}

	public void setSortTabItemNodes(List<SortTabItemNode> sortTabItemNodes) {
		this.sortTabItemNodes = sortTabItemNodes;
	}

	public ShortCutFilterNode getExtFilterInfo() {
		return extFilterInfo;
	}

	public void setExtFilterInfo(ShortCutFilterNode extFilterInfo) {
		this.extFilterInfo = extFilterInfo;
	}
}
