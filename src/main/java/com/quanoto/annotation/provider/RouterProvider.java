/*
 * Contract for a per-module route table: loadRouter fills caller-owned maps keyed by URL pattern,
 * page name and path.
 */
package com.quanoto.annotation.provider;

import com.quanoto.annotation.model.Route;

import java.util.List;
import java.util.Map;

/**
 * 各个业务组件路由表生成类
 */
public interface RouterProvider extends Provider {

    void loadRouter(Map<String, Route> urlMap, Map<String, Route> nameMap, Map<String, Route> pathMap, List<Route> listMap);
}
