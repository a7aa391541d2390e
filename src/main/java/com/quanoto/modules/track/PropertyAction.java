/*
 * Deprecated property tracking action; its constructor marks the inherited builder with the
 * "property" category whenever that builder is non-null.
 */
package com.quanoto.modules.track;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

@Deprecated
public class PropertyAction extends BaseAction implements Serializable {
	private static final long serialVersionUID = -7313446202510601660L;

	static {
		ReportUtil.addClassCallTime(-1992974330);
	}

	public PropertyAction(){
		super();
		if(actionBuilder != null)
		{
			actionBuilder.buildCategory("property");
		}		
	}

}
