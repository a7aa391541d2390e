/*
 * Deprecated tracking action whose constructor marks the inherited builder with the "blockView"
 * category; if the builder is null, no category is set.
 */
package com.quanoto.modules.track;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

@Deprecated
public class BlockviewAction extends BaseAction implements Serializable {
	private static final long serialVersionUID = -5942731282054930941L;

	static {
		ReportUtil.addClassCallTime(-1008650931);
	}

	public BlockviewAction() {
		super();
		if(actionBuilder != null)
		{
			actionBuilder.buildCategory("blockView");
		}
	}

}
