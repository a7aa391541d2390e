/*
 * One preload configuration entry: a route to match, the pre-requests to start for it, and an
 * enable flag. Two entries are treated as the same entry when their routes match, whatever their
 * requests or flags.
 */
package com.quanoto.preload.config.model;

import java.io.Serializable;
import java.util.List;

/**
 * 拦截配置
 */
public class PreLoadConfigItem implements Serializable {
    /**
     * 拦截的路由配置
     */
    private PreRoute route;
    /**
     * 预请求列表
     */
    private List<PreRequest> requestList;
    /**
     * 是否生效
     */
    private boolean enable;

    /**
     * Equal only when this route is non-null and matches the other route. Because PreRoute matches
     * on any one non-empty field, two items whose routes share only a pageName are still equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PreLoadConfigItem configItem = (PreLoadConfigItem) o;

        // 仅比较路由
        return route != null && route.equals(configItem.route);
    }

    /**
     * Always 0 here, since PreRoute.hashCode is constant and a null route also gives 0.
     */
    @Override
    public int hashCode() {
        return route != null ? route.hashCode() : 0;
    }

    public List<PreRequest> getRequestList() {
        return requestList;
    }

    public PreRoute getRoute() {
        return route;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setRequestList(List<PreRequest> requestList) {
        this.requestList = requestList;
    }

    public void setRoute(PreRoute route) {
        this.route = route;
    }


}
