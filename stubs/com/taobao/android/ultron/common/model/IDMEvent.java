// Stand-in for part of the Ultron dynamic-page engine SDK (com.taobao.android.ultron /
// com.alibaba.android.ultron). A plain stand-in: page data is kept as given; nothing is parsed
// from the server protocol and nothing is requested.
package com.taobao.android.ultron.common.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public interface IDMEvent {

    String getType();

    JSONObject getFields();

    List<IDMComponent> getComponents();

    /** Keeps the current fields so that rollBack can restore them. */
    void record();

    void rollBack();
}
