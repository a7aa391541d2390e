package com.quanoto.modules.main.pelrito.event;

import com.quanoto.modules.pelrito.event.PelriToEvent;

/**
 * Type 1, the same value PelriToHomeCRefreshEvent sets.
 */
public class PelriToHomeRefreshEvent extends PelriToEvent {
    public PelriToHomeRefreshEvent() {
        setType(1);
    }
}
