/*
 * Has no state of its own; its static block only calls ReportUtil.addClassCallTime when the class
 * is initialized.
 */
package com.taobao.zcachecorewrapper.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

/** 
 * zcache trigger类型。
 *
 */
public class TriggerType {

	static {
		ReportUtil.addClassCallTime(815441014);
	}
}
