/*
 * Deprecated page-exposure tracking action that sets the "pageExp" category on the inherited
 * builder, or sets nothing when that builder is null.
 */
package com.quanoto.modules.track;

import com.taobao.codetrack.sdk.util.ReportUtil;

@Deprecated
public class PageExpAction extends BaseAction {

	private static final long serialVersionUID = -5457714143066568186L;

	static {
		ReportUtil.addClassCallTime(-1935004183);
	}

	public PageExpAction()
    {
    	super();
    	if(actionBuilder != null)
    	{
    		actionBuilder.buildCategory("pageExp");
    	}
    }
}
