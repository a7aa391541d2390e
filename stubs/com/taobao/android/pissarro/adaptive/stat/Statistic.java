// Stand-in for the Pissarro image-editor SDK's analytics interface (com.taobao.android.pissarro.adaptive.stat):
// the page and click events its album screens report; the tree's DefaultStatistic implements it.
package com.taobao.android.pissarro.adaptive.stat;

import java.util.Map;

public interface Statistic {

    void pageAppear(Object context);

    void pageDisAppear(Object context);

    void updatePageName(Object context, String pageName);

    void updatePageProperties(Object context, Map<String, String> properties);

    void buttonClicked(String buttonName, String s, String... paramStrings);

    void commitEvent(String eventId, int i, Object argo1, Object argo2, Object argo3, String... params);
}
