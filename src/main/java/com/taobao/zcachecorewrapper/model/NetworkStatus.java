/*
 * Has no state of its own; its static block only calls ReportUtil.addClassCallTime when the class
 * is initialized.
 */
package com.taobao.zcachecorewrapper.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

/** 
 * 网络状态。
 *
 */
public class NetworkStatus {

	static {
		ReportUtil.addClassCallTime(-1743005148);
	}

}
