/*
 * Deprecated click tracking action whose constructor sets category "click" and a fixed action-type
 * label on the inherited builder, and does nothing when that builder is null.
 */
package com.quanoto.modules.track;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

@Deprecated
public class ClickAction extends BaseAction implements Serializable {
	private static final long serialVersionUID = -6084760092161359360L;

	static {
		ReportUtil.addClassCallTime(-1343603677);
	}
	
	public ClickAction()
	{
		super();
		if(actionBuilder != null)
		{
			actionBuilder.buildCategory("click");
			actionBuilder.buildActionType("点击");
		}
	}
}
