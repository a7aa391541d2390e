/*
 * Deprecated front tracking action that tags the inherited builder with category "front" and adds
 * the cached open id as an extra key.
 */
package com.quanoto.modules.track;

import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;

import java.io.Serializable;

@Deprecated
public class FrontAction extends BaseAction implements Serializable  {
	private static final long serialVersionUID = 8935486224931166434L;

	static {
		ReportUtil.addClassCallTime(-189753340);
	}

	public FrontAction(){
		super();
		if(actionBuilder != null)
		{
			actionBuilder.buildCategory("front");
			String oaid = OpenIdManager.INSTANCE.getOpenIdFromCache();
			// A null or empty cached id is sent as "", so the "oaid" key is still added whenever a
			// builder exists.
			actionBuilder.buildExtKey("oaid", StringUtils.isNotEmpty(oaid) ? oaid : "");
		}		
	}

}
