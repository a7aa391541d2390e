package com.quanoto.modules.statistics;

/**
 * A page or view that dots are sent for: the builder to send them with and the page type they
 * are counted under.
 */
public interface DotPageSource {

    BaseDotBuilder getDotBuilder();

    String getStatisticPageType();

    /** The id of the page the dots are counted under (a goods id, a brand id, ...). */
    String getStatisticPageID();
}
