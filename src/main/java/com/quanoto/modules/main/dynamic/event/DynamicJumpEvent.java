package com.quanoto.modules.main.dynamic.event;

import android.app.Activity;

import com.quanoto.modules.track.BaseAction;

/**
 * A jump asked for by a card of the dynamic home: the url (or path) to open, the skip action that
 * goes with it, and the card's model.
 */
public class DynamicJumpEvent {

    public BaseAction action;
    public Object model;
    public String url;
    public String path;
    public Class<? extends Activity> activityClass;
}
