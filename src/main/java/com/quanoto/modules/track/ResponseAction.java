/*
 * Deprecated response tracking action that sets category "response" and a fixed action-type label
 * on the inherited builder, and leaves both unset if that builder is null.
 */
package com.quanoto.modules.track;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

@Deprecated
public class ResponseAction extends BaseAction implements Serializable {
	private static final long serialVersionUID = 8864453776498877889L;

	static {
		ReportUtil.addClassCallTime(-16820878);
	}

	public ResponseAction() {
		super();
		if(actionBuilder != null)
		{
			actionBuilder.buildCategory("response");
			actionBuilder.buildActionType("出现");
		}
	}

}
