/*
 * Deprecated page-view action whose constructor sets category "pageView" and then action type
 * "page", chaining the second call on what buildCategory returns; a null builder skips both.
 */
package com.quanoto.modules.track;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

@Deprecated
public class PVAction extends BaseAction implements Serializable {

	private static final long serialVersionUID = 3225476614480376027L;

	static {
		ReportUtil.addClassCallTime(-2079764585);
	}

	public PVAction()
    {
    	super();
    	if(actionBuilder != null)
    	{
    		actionBuilder.buildCategory("pageView").buildActionType("page");
    	}
    }

}
