package com.quanoto.modules.main.dynamic.event;

import com.quanoto.modules.main.model.spring.HomeCSectionTabModel;
import com.quanoto.modules.track.BaseAction;

/**
 * A C-section tab chosen (by tap or swipe): the tab row's model, the tab's index and the click
 * action it is tracked with.
 */
public class CSectionTabEvent {

    public HomeCSectionTabModel tabModel;
    public int index;
    public BaseAction action;
}
