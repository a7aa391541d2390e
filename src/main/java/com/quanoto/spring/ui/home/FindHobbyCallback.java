/*
 * Receives the result of the interest request that FindHobbyPopup starts when the user picks the
 * later button, and keeps the popup that created it.
 */
package com.quanoto.spring.ui.home;

import com.quanoto.spring.service.BaseApi;

class FindHobbyCallback implements BaseApi.ResultCallback<Object> {

	final FindHobbyPopup popup;

	FindHobbyCallback(FindHobbyPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onSuccess(Object result) {
	}

	@Override
	public void onFailure(int status, String message) {
	}

}
