/*
 * A BaseEvent subclass whose only added data is an action URL, held in a public field that is
 * assigned directly.
 */
package com.quanoto.modules.seeding.tab;

import com.quanoto.modules.event.BaseEvent;

public class SeedingTaskEvent extends BaseEvent {
    private static final long serialVersionUID = -4146006354361230936L;
    public String actionUrl;
}
