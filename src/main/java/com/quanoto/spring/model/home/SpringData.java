/*
 * Holds one page of home-feed data: whether more pages exist, a navigation URL, four tri-state
 * contains flags and the list of modules. The list is typed as SpringModule, so any subclass, such
 * as MomInfant or SpringLabel, fits in it. This class is not itself a SpringModule.
 */
package com.quanoto.spring.model.home;

import com.quanoto.modules.main.model.spring.SpringModule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpringData implements Serializable {

	private static final long serialVersionUID = -8477010135786059257L;

	private boolean                hasMore; 
	/**
	 * The four contains flags start at INITIALIZE (0); their setters do not check the value, so
	 * anything other than 0, 1 or 2 is stored as given.
	 */
	private int                    containsActivity = 0;
	private int                    containsNavigation = 0;
	private int                    containsMomInfant = 0;
	private int                    containsMidTab = 0;
	private String                 navigationUrl;  //跳转到分类的导航路径
	private List<SpringModule>     springModuleList;

	/**
	 * These are three states rather than a boolean so that an unset flag (0) can be told apart
	 * from an explicit NO (2).
	 */
	public static final int INITIALIZE = 0;    //未初始化
	public static final int YES = 1;           //包含
	public static final int NO  = 2;           //不包含 

	public boolean getHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public int getContainsActivity() {
		return containsActivity;
	}

	public void setContainsActivity(int containsActivity) {
		this.containsActivity = containsActivity;
	}

	public String getNavigationUrl() {
		return navigationUrl;
	}

	public void setNavigationUrl(String navigationUrl) {
		this.navigationUrl = navigationUrl;
	}
	
	public int getContainsNavigation() {
		return containsNavigation;
	}

	public void setContainsNavigation(int containsNavigation) {
		this.containsNavigation = containsNavigation;
	}

	public int getContainsMomInfant() {
		return containsMomInfant;
	}

	public void setContainsMomInfant(int containsMomInfant) {
		this.containsMomInfant = containsMomInfant;
	}

	public int getContainsMidTab() {
		return containsMidTab;
	}

	public void setContainsMidTab(int containsMidTab) {
		this.containsMidTab = containsMidTab;
	}
	
    /**
     * Never returns null: a missing list yields a new empty ArrayList on each call, which is not
     * stored, so adding to it leaves this object unchanged; call setSpringModuleList to keep
     * additions.
     */
    public List<SpringModule> getSpringModuleList() {
		return springModuleList == null ? new ArrayList<SpringModule>() : springModuleList;
	}

	public void setSpringModuleList(List<SpringModule> springModuleList) {
		this.springModuleList = springModuleList;
	}

}
