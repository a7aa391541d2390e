/*
 * Models one filter node as serializable data: its shown name, filter parameter string, related id
 * and inner flag, a service flag, its own id, the parent filter id and a utScm string. Accessors
 * read or write fields directly, while type and scmInfo are public with none. Its selection state
 * lives only in memory.
 */
package com.quanoto.modules.search.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Any member
 * change alters it and breaks reading previously serialized nodes.
 */
public class ShortCutFilterNode implements Serializable, ListItem {

	//子节点展示信息
    private String showName;
	//父节点类型
	public int type;

	public String scmInfo;
	//子节点筛选参数
    private String paramStr;
	//关联类型id
	private int relatedId;
	//关联类目是内类目/品牌还是外类目/品牌(一般展示为NEW标)，内类目为true
	private boolean relatedInner;
	private boolean quanotoService;
	private int id;
	private int fatherNodeFilterId;
	private String utScm;

	/**
	 * Marked transient, so Java serialization skips it and a deserialized node always comes back
	 * unselected. ActivityFilterBean.selected, by contrast, is serialized.
	 */
	private transient boolean selected;

	public int getFatherNodeFilterId() {
		return fatherNodeFilterId;
	}

	public void setFatherNodeFilterId(int fatherNodeFilterId) {
		this.fatherNodeFilterId = fatherNodeFilterId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}

	public String getUtScm() {
		return utScm;
	}

	public void setUtScm(String utScm) {
		this.utScm = utScm;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getShowName() {
		return this.showName;
	}

	public void setParamStr(String paramStr) {
		this.paramStr = paramStr;
	}

	public String getParamStr() {
		return this.paramStr;
	}

	public void setRelatedId(int relatedId) {
		this.relatedId = relatedId;
	}

	public int getRelatedId() {
		return this.relatedId;
	}

	public void setRelatedInner(boolean relatedInner) {
		this.relatedInner = relatedInner;
	}

	public boolean isRelatedInner() {
		return this.relatedInner;
	}

	public void setQuanotoService(boolean quanotoService) {
		this.quanotoService = quanotoService;
	}

	public boolean isQuanotoService() {
		return this.quanotoService;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return this.selected;
	}

}
