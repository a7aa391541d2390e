package com.quanoto.modules.seeding.tab.widget;

/**
 * Listener type that SeedingOneFeedBottomBar keeps a field of and takes in
 * setmOnFavorNumChangeListener; nothing in the tree calls a member of it.
 */
public interface OnFavorNumChangeListener {
}
