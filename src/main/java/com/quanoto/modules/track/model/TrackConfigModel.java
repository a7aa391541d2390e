/*
 * Deprecated serializable tracking config holding an on/off switch, an upload interval and a
 * logging flag, each with a plain getter and setter.
 */
package com.quanoto.modules.track.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

@Deprecated
public class TrackConfigModel implements Serializable {
	/**
	 * Until the setters change them, the defaults are: switched off, interval 15000, logging on.
	 */
	private boolean switchStatus = false;
	private int uploadInterval = 15000;
	private boolean needLog = true;

	static {
		ReportUtil.addClassCallTime(1400095101);
	}
	
	public int getUploadInterval() {
		return uploadInterval;
	}
	public boolean isNeedLog() {
		return needLog;
	}
	public boolean isSwitchStatus() {
		return switchStatus;
	}
	
	public void setNeedLog(boolean needLog) {
		this.needLog = needLog;
	}
	public void setSwitchStatus(boolean switchStatus) {
		this.switchStatus = switchStatus;
	}
	public void setUploadInterval(int uploadInterval) {
		this.uploadInterval = uploadInterval;
	}
}
