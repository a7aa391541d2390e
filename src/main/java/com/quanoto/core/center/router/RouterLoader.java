package com.quanoto.core.center.router;

import com.quanoto.core.center.router.model.Route;

import java.util.Map;

/**
 * A generated route table: puts the routes of its pages into the router's map, keyed by page key.
 */
public interface RouterLoader {

    void loadRouter(Map<String, Route> routeMap);
}
