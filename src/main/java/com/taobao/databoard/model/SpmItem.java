/*
 * Counts clicks for an spmA and spmB pair and renders all three as text.
 */
package com.taobao.databoard.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SpmItem {
	public int count;//页面跳转spm点击次数
	public String spmA;
	public String spmB;

	static {
		ReportUtil.addClassCallTime(-1828698889);
	}

	/**
	 * A null spmA or spmB is skipped and count is always printed: spmA "a", spmB null and count 3
	 * give " spmA:a count:3".
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		if(spmA!=null){
			sb.append(" spmA:");
			sb.append(spmA);
		}
		if(spmB!=null){
			sb.append(" spmB:");
			sb.append(spmB);
		}
		sb.append(" count:");
		sb.append(count);
		return sb.toString();
	}
}
