// Stand-in for part of the Ultron dynamic-page engine SDK (com.alibaba.android.ultron), written for
// the SDK files of the tree that it works with (it needs them). A plain stand-in: page data is kept as
// given; nothing is parsed from the server protocol and nothing is requested.
package com.alibaba.android.ultron.vfw.instance;

import android.content.Context;

import com.alibaba.android.ultron.event.base.UltronEventHandler;
import com.alibaba.android.ultron.vfw.core.DataSource;
import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.Map;

public interface IUltronInstance {

    Context getContext();

    String getBizName();

    IDMContext getDataContext();

    DataSource getDataSource();

    ViewEngine getViewEngine();

    UltronEventHandler getEventHandler();

    Map<String, Object> getExtraMap();

    void showLoading(String message);

    void hideLoading();

    void refreshCurrentContainer();
}
