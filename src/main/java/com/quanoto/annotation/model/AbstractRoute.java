/*
 * Base Route that gives every subclass priority 0 and no extras, and leaves the remaining Route
 * methods to subclasses.
 */
package com.quanoto.annotation.model;

import java.util.Map;

/**
 * 默认实现，主要覆盖常用方法，其它方法由子类进行控制
 */
public abstract class AbstractRoute implements Route {

    private static final long serialVersionUID = 7839966416818356934L;

    @Override
    public int compareTo(Route other) {
        // Subtraction sorts lower priority first; with the default 0 on both sides, routes compare
        // equal.
        return getPriority() - other.getPriority();
    }

    @Override
    public Map<String, String> getExtras() {
        return null;
    }

    @Override
    public int getPriority() {
        return 0;
    }

}
