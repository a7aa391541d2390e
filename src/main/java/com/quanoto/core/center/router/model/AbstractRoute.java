/*
 * Gives routes a default priority of zero and orders them by ascending priority, comparing by
 * subtraction.
 */
package com.quanoto.core.center.router.model;

/**
 * 路由抽象类
 *
 */
public abstract class AbstractRoute implements Route {
    private static final long serialVersionUID = 7839966416818356934L;

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int compareTo(Route another) {
        return getPriority() - another.getPriority();
    }
}
