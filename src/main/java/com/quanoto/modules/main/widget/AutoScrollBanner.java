package com.quanoto.modules.main.widget;

/**
 * A home card that pages on its own: its page starts and stops the paging as the card is shown or
 * left.
 */
public interface AutoScrollBanner {

    void startAutoScroll();

    void stopAutoScroll();
}
