// Stand-in for part of the Ultron dynamic-page engine SDK (com.taobao.android.ultron /
// com.alibaba.android.ultron). A plain stand-in: page data is kept as given; nothing is parsed
// from the server protocol and nothing is requested.
package com.taobao.android.ultron.common.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public interface IDMComponent {

    String getKey();

    String getTag();

    String getType();

    String getId();

    String getContainerType();

    JSONObject getData();

    JSONObject getFields();

    IDMComponent getParent();

    List<IDMComponent> getChildren();

    Map<String, List<IDMEvent>> getEventMap();

    int getStatus();

    boolean isLastChild();

    void record();

    void rollBack();
}
