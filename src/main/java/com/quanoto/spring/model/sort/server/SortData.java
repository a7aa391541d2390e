/*
 * Abstract serializable base type with no members of its own, for sort list page data.
 */
package com.quanoto.spring.model.sort.server;

import java.io.Serializable;

/**
 * 分类列表页数据基类
 *
 */
public abstract class SortData implements Serializable {
	
    private static final long serialVersionUID = 4136716523779666326L;

}
