package com.quanoto.modules.main.dynamic.widget.customer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home's looping cells, by the group they loop in; dropped when the home tab leaves the
 * screen (clear), so nothing keeps ticking behind it.
 */
public class CustomerWidgetCache {

    private static final CustomerWidgetCache INSTANCE = new CustomerWidgetCache();

    public final Map<String, List<Object>> groups = new HashMap<>();

    public static CustomerWidgetCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
        synchronized (groups) {
            for (List<Object> group : new ArrayList<>(groups.values())) {
                group.clear();
            }
            groups.clear();
        }
    }
}
