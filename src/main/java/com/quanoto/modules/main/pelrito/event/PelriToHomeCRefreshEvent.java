package com.quanoto.modules.main.pelrito.event;

import com.quanoto.modules.pelrito.event.PelriToEvent;

/**
 * Uses type 1, the same as PelriToHomeRefreshEvent, so type alone cannot tell them apart.
 */
public class PelriToHomeCRefreshEvent extends PelriToEvent {
    public PelriToHomeCRefreshEvent() {
        setType(1);
    }
}
