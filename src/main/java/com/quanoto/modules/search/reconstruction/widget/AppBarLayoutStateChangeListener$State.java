/*
 * Names three app bar states: expanded, collapsed and intermediate.
 */
package com.quanoto.modules.search.reconstruction.widget;

public enum AppBarLayoutStateChangeListener$State {
    EXPANDED,
    COLLAPSED,
    INTERMEDIATE
}
