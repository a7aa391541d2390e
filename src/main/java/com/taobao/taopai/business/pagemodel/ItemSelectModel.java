/*
 * Serializable description of an item-selection page: a title and a list of tabs. Each tab has its
 * own filter tabs, each a type, name and value, and an optional BusinessModel that names a remote
 * API by name and version with string parameters.
 */
package com.taobao.taopai.business.pagemodel;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ItemSelectModel implements Serializable{
	public String title;
	public ArrayList<ItemSelectTab> tabs;

	static {
		ReportUtil.addClassCallTime(-399832868);
	}

	public static class ItemSelectTab{
		public String type;
		public String name;
		/**
		 * Held as a String rather than a boolean, so it carries whatever text the source data
		 * supplies.
		 */
		public String searchBarEnable;
		public ArrayList<FilterTab> filterTabs;
		public BusinessModel filterBusinessModel;

		static {
			ReportUtil.addClassCallTime(-360551106);
		}
	}

	public static class FilterTab{
		public String type;
		public String name;
		public String value;

		static {
			ReportUtil.addClassCallTime(-1513629931);
		}
	}

	public static class BusinessModel{
		public String apiName;
		public String apiVersion;
		public Map<String, String> params;

		static {
			ReportUtil.addClassCallTime(-332790431);
		}
	}
}
