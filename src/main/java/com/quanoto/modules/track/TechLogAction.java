/*
 * Deprecated tech-log action whose constructor fills the inherited builder with monitor fields: a
 * "Monitor" block, a "transport" position and event id "19999".
 */
package com.quanoto.modules.track;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

@Deprecated
public class TechLogAction extends BaseAction implements Serializable {
	private static final long serialVersionUID = 1824956794304102498L;

	static {
		ReportUtil.addClassCallTime(2040710569);
	}

	public TechLogAction() {
		super();
		if(actionBuilder != null)
		{
			actionBuilder.buildCategory("techlog");
			actionBuilder.buildUTBlock("Monitor");
			actionBuilder.builderUTPosition("transport");
			// This second category call follows "techlog" and uses the same value that
			// PerformanceAction sets.
			actionBuilder.buildCategory("monitor-aos");
			actionBuilder.builderUTEventId("19999");
		}
	}

}
