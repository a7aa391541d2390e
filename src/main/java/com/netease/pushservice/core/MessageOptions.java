/*
 * Holds per-domain options: main and sub ids, both defaulting to "0", plus tag and extras maps
 * that start empty. The setters keep the map passed in, so later changes by the caller show
 * through the getters. setTags(null) makes getTags return null.
 */
package com.netease.pushservice.core;

import java.util.HashMap;
import java.util.Map;

/** 消息选项 */
public class MessageOptions {
   
	private String mainId="0";

	public String getMainId() {
		return mainId;
	}
	
	public void setMainId(String mainId) {
		this.mainId = mainId;
	}
  

	private Map<String,String> tags=new HashMap<String, String>();
    /**
	 * 设置alias对应的tag
	 * 
	 * @param tags
	 */
    public void setTags(Map<String, String> tags) {
		this.tags = tags;
	}
	private String subId="0";

	public String getSubId() {
		return subId;
	}

	public void setSubId(String serverId) {
		this.subId = serverId;
	}

	
	private Map<String,String> extras=new HashMap<String,String>();
	/**
	 * 设置额外信息
	 * @param extras
	 */
	public void setExtras(Map<String,String> extras){
		this.extras=extras;
	}
	/**
	 * 获取alias对应的tag
	 * @return
	 */
	public Map<String,String> getTags(){
		return tags;
	}
	/**
	 * 获取额外信息
	 * @return
	 */
	public Map<String,String> getExtras(){
		return this.extras;
	}
}
