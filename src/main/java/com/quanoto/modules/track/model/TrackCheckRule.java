/*
 * Deprecated serializable wrapper around a list of RuleItem; the getter returns the stored
 * reference, which is null until setRuleList is called.
 */
package com.quanoto.modules.track.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class TrackCheckRule implements Serializable {

	private static final long serialVersionUID = 3425498222264609581L;

	private List<RuleItem> ruleList;

	static {
		ReportUtil.addClassCallTime(1494962714);
	}

	public List<RuleItem> getRuleList() {
		return ruleList;
	}

	public void setRuleList(List<RuleItem> ruleList) {
		this.ruleList = ruleList;
	}
}
