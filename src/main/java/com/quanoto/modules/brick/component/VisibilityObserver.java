package com.quanoto.modules.brick.component;

/**
 * Receives a fragment's change in visibility to the user as one boolean.
 */
public interface VisibilityObserver {
    void onFragmentVisibilityChanged(boolean isVisibilityToUser);
}
