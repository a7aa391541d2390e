/*
 * Deprecated serializable holder for one tracking-check rule: a rule string, toast and log
 * settings, and a black list of FilterItem entries, each describing page, control, keyword, event
 * id, category and action type.
 */
package com.quanoto.modules.track.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class RuleItem implements Serializable {
	public static class FilterItem implements Serializable {
		private static final long serialVersionUID = 1507490210509666273L;
		public String pageName;
		public String controlName;
		public String keyword;
		public String eventId;
		public String category;
		public String actionType;
		/**
		 * Toast and log, here and on RuleItem, start at -1 and keep it unless something assigns
		 * them; blackList stays null until set.
		 */
		public int toast = -1;
		public int log = -1;

		static {
			ReportUtil.addClassCallTime(1251735551);
		}
	}

	private static final long serialVersionUID = 6526008746562657755L;
	
	public String rule;
	public int toast = -1;
	public int log = -1;
	public List<FilterItem> blackList;

	static {
		ReportUtil.addClassCallTime(592965616);
	}
}
