/*
 * Back-navigation tracking action whose constructor tags the inherited builder with the "back"
 * category, and skips this when no builder exists.
 */
package com.quanoto.modules.track;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class BackAction extends BaseAction implements Serializable {
	private static final long serialVersionUID = -7507174398504663152L;

	static {
		ReportUtil.addClassCallTime(-979323112);
	}

	public BackAction() {
		super();
		if(actionBuilder != null)
		{
			actionBuilder.buildCategory("back");
		}
	}

}
