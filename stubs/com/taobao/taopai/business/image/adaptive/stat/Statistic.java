// Stand-in for the Taopai image picker's click-statistics hook (analytics): page and click events are not
// reported anywhere in this build.
package com.taobao.taopai.business.image.adaptive.stat;

import java.util.Map;

public interface Statistic {
    void buttonClicked(String pageName, String controlName, String... ext);

    default void pageAppear(Object context) {
    }

    default void pageDisAppear(Object context) {
    }

    default void updatePageName(Object context, String pageName) {
    }

    default void updatePageProperties(Object context, Map<String, String> properties) {
    }

    default void commitEvent(String page, int eventId, Object arg1, Object arg2, Object arg3, String... args) {
    }
}
