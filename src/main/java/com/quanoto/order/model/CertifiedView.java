/*
 * Identity badge data shown in an order: an icon type, icon address, name, banner image and link,
 * usable as a ListItem.
 */
package com.quanoto.order.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

/**
 * 达人相关
 *
 */
public class CertifiedView implements Serializable, ListItem {

	private static final long serialVersionUID = 6522058058863063797L;
	
	/**
	 * 图标类型
	 */
	public int type;
	
	/**
	 * 图标地址
	 */
	public String icon;
	
	/**
	 * 图标名
	 */
	public String  title;
	
	/**
     * banner图
     */
    public String banner;

    /**
     * 跳转地址
     */
    public String link;

}
