package com.quanoto.modules.main.widget;

/**
 * A list row that lays a "collect / not interested" cover over its item after a long press; the
 * list hides every open cover as soon as the user touches it again.
 */
public interface CollectInterestCover {

    void hideCollectInterestCover(boolean animate);
}
