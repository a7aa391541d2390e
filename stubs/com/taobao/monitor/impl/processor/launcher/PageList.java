// Stand-in for the Taobao APM monitor SDK's page lists (com.taobao.monitor.impl.processor.launcher),
// which is not served: the pages the launch monitor would leave out of its measure.
package com.taobao.monitor.impl.processor.launcher;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PageList {

    private static final Set<String> BLACK_PAGES = new CopyOnWriteArraySet<>();

    public static void addBlackPage(String page) {
        if (page != null) {
            BLACK_PAGES.add(page);
        }
    }
}
