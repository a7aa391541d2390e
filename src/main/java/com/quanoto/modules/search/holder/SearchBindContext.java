package com.quanoto.modules.search.holder;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;

/**
 * The adapter context of the search result list. Rows that report a position within the
 * results take away the header rows that stand before them (tabs, banners, filters).
 */
public interface SearchBindContext extends AdapterContext {

    /**
     * Number of rows before the first result; a holder's result position is its adapter
     * position minus this.
     */
    int getPositionOffset();

    /**
     * Same count as {@link #getPositionOffset()}, under the name the Kotlin holders use.
     */
    int headerCount();
}
