/*
 * Holds a business type and an aggregation type for the AdapterBase contract; both stay null until
 * a caller sets them.
 */
package com.alibaba.motu.crashreportadapter.module;

import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AdapterBaseModule implements AdapterBase {
	public BusinessType businessType = null;
	public AggregationType aggregationType = null;

	static {
		ReportUtil.addClassCallTime(1989490009);
		ReportUtil.addClassCallTime(-1835663219);
	}
}
