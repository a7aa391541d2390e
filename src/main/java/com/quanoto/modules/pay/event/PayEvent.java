/*
 * Event object for the default greenrobot EventBus that carries an operation type, an error code
 * and a list of region limit check results.
 */
package com.quanoto.modules.pay.event;

import com.quanoto.modules.pay.model.AppCheckLimitRegion;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class PayEvent implements Serializable {

	private static final long serialVersionUID = 2343675211279299426L;
	protected int optType;
	private int erroCode;
	/**
	 * Stays null unless set, so an event built without results hands readers null.
	 */
	private List<AppCheckLimitRegion> checkLimitResults = null;

	/**
	 * Builds a new event, tags it with opt type 4 and attaches the given list, then posts it. The
	 * setter stores the list reference as passed, so a null argument leaves the results null.
	 */
	public static void sendOrderCompartLimiEvent(List<AppCheckLimitRegion> checkLimitResults) {
		PayEvent event = new PayEvent();
		event.setOptType(4);
		event.setCheckLimitResults(checkLimitResults);
		EventBus.getDefault().post(event);
	}

	public List<AppCheckLimitRegion> getCheckLimitResults() {
		return checkLimitResults;
	}

	public int getErroCode() {
		return erroCode;
	}

	public int getOptType() {
		return optType;
	}

	public void setCheckLimitResults(List<AppCheckLimitRegion> checkLimitResults) {
		this.checkLimitResults = checkLimitResults;
	}

	public void setErroCode(int erroCode) {
		this.erroCode = erroCode;
	}

	public void setOptType(int optType) {
		this.optType = optType;
	}
}
