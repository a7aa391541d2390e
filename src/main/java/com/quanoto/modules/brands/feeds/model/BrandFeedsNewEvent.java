/*
 * Event carrying a newTips string, which stays null when built with the no-arg constructor.
 */
package com.quanoto.modules.brands.feeds.model;

import com.quanoto.modules.event.BaseEvent;

public class BrandFeedsNewEvent extends BaseEvent {

    private static final long serialVersionUID = -5684283331379239134L;
    public String newTips;

    public BrandFeedsNewEvent() {

    }

    public BrandFeedsNewEvent(String newTips) {
        this.newTips = newTips;
    }

}
