/*
 * Holds where tab data came from in its public source field: SOURCE_NET (1) or SOURCE_CACHE (2).
 * An unset field reads 0.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;

public class HomeCSectionTabDataSource implements Serializable {

    private static final long serialVersionUID = -2561549058891418488L;

    public static final int SOURCE_NET = 1;
    public static final int SOURCE_CACHE = 2;

    /**
     * 1 for net, 2 for cache
     */
    public int source;
}
