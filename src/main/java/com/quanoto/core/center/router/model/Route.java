package com.quanoto.core.center.router.model;

import java.io.Serializable;

/**
 * 路由
 *
 */
public interface Route extends Serializable, Comparable<Route> {

    /**
     * 当前路由的url
     */
    String getUrl();

    /**
     * 关联的目标Activity
     */
    Class<?> getDestination();

    /**
     * 优先级
     */
    int getPriority();

}
