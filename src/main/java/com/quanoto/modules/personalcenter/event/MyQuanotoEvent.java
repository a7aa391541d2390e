/*
 * Adds no members to BaseEvent; only its type sets it apart.
 */
package com.quanoto.modules.personalcenter.event;

import com.quanoto.modules.event.BaseEvent;

public class MyQuanotoEvent extends BaseEvent {
    private static final long serialVersionUID = -250736056769216899L;
}
