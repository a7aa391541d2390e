/*
 * Deprecated exposure tracking action: after the superclass constructor runs, it sets both
 * category and action type to "exposure" on the inherited builder, if there is one.
 */
package com.quanoto.modules.track;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

@Deprecated
public class ExposureAction extends BaseAction implements Serializable {
	private static final long serialVersionUID = -6211949622277260717L;

	static {
		ReportUtil.addClassCallTime(94343608);
	}

	public ExposureAction() {
		super();
		if(actionBuilder != null)
		{
			actionBuilder.buildCategory("exposure");
			actionBuilder.buildActionType("exposure");
		}
	}

}
