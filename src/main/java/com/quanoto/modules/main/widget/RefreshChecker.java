package com.quanoto.modules.main.widget;

/**
 * A list row whose content expires (count-downs, flash sales): the list's one-second tick asks
 * each visible row whether it needs a refresh and lets it refresh itself.
 */
public interface RefreshChecker {

    boolean needRefresh();

    void refresh();
}
