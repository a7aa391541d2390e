/*
 * Declares what a container offers its helpers: global events by name, rendering new data, a
 * floating view and the list.
 */
package com.quanoto.modules.dynamicContainer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMEvent;

import java.util.List;

public interface DynamicContainerCallback {

    List<IDMEvent> getGlobalEvents(String eventName);

    void renderData(JSONObject data);

    View getFixedFloatingView();

    RecyclerView getRecyclerView();
}
