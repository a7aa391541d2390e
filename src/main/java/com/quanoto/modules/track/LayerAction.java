/*
 * Deprecated layer tracking action, recorded under the "pageView" category with action type
 * "layer" when the inherited builder exists.
 */
package com.quanoto.modules.track;

import com.taobao.codetrack.sdk.util.ReportUtil;

@Deprecated
public class LayerAction extends BaseAction {

	static {
		ReportUtil.addClassCallTime(-215903956);
	}

	public LayerAction()
	{
		super();
		if(actionBuilder != null)
		{
			actionBuilder.buildCategory("pageView");
			actionBuilder.buildActionType("layer");
		}
	}
}
