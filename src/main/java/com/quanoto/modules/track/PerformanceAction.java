/*
 * Performance-monitoring action whose constructor fills the inherited builder with a "Monitor"
 * block, a "transport" position, the "monitor-aos" category and event id "19999", and skips all
 * four when there is no builder.
 */
package com.quanoto.modules.track;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PerformanceAction extends BaseAction{

	private static final long serialVersionUID = -215588443382317082L;

	static {
		ReportUtil.addClassCallTime(126312715);
	}

	public PerformanceAction()
    {
    	super();
    	if(actionBuilder != null)
    	{
            actionBuilder.buildUTBlock("Monitor");
            actionBuilder.builderUTPosition("transport");
    		actionBuilder.buildCategory("monitor-aos");        
            actionBuilder.builderUTEventId("19999");
    	}
    }
}
