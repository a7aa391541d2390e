package com.quanoto.base.ui;

/**
 * A screen that page tracking may report on: tracking asks it whether it is still alive before
 * sending anything for it.
 */
public interface TrackableActivity {

    boolean isActivityValid();
}
