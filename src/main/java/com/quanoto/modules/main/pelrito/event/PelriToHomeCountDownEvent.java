/*
 * Event whose constructor sets type 2, unlike the two refresh events that set type 1.
 */
package com.quanoto.modules.main.pelrito.event;

import com.quanoto.modules.pelrito.event.PelriToEvent;

public class PelriToHomeCountDownEvent extends PelriToEvent {
    public PelriToHomeCountDownEvent() {
        setType(2);
    }
}
