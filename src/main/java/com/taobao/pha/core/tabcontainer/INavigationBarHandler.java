package com.taobao.pha.core.tabcontainer;

import android.content.Context;

import com.taobao.pha.core.IDataCallback;

/**
 * Native应提供返回，菜单按钮
 */
public interface INavigationBarHandler {
    /**
     * Implemented by the host app. Each call reports completion through a callback that carries no
     * value.
     */
    void back(IDataCallback<Void> callback);

    /**
     * <p>jsapi by setMoreItems</p>
     *
     * <p>Args : model : more items data</p>
     *
     * @param context Android Context
     * @param data    jsapi传入数据
     * @param callback 回调
     */
    void setMoreItems(Context context, String data, IDataCallback<Void> callback);

    void showMenu(IDataCallback<Void> callback);
}
