/*
 * Builds a card-flow event on top of BaseEvent, either from a category and action, with an
 * optional quickPayId, or from an error code for a failure; isSetPsw is a public flag that callers
 * set directly.
 */
package com.netease.epay.sdk.klvc.xcard;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.ErrorCode;

public class CardEvent extends BaseEvent {

    /**
     * Set only by the four-argument constructor and stays null with the other two.
     */
    public String quickPayId;
    public boolean isSetPsw;


    public CardEvent(String category, String action, FragmentActivity activity) {
        super(category, action, activity);
    }

    //失败的event
    public CardEvent(ErrorCode.CUSTOM_CODE failedCode, FragmentActivity activity) {
        super(failedCode, activity);
    }

    public CardEvent(FragmentActivity activity, String category, String action, String quickPayId) {
        super(category, action, activity);
        this.quickPayId = quickPayId;
    }

}
