package com.quanoto.modules.albums.label;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.spring.ui.label.labelmodel.LabelListBaseItem;

import java.util.List;

/**
 * Puts a load's rows into the page's list (a first page replaces it) and tells the page, with
 * whether more albums follow.
 */
public class LabelDetailResponseListener implements QuanotoRequestEngine.ResponseCallback<List<LabelListBaseItem>> {

    final LabelDetailManager manager;
    final RequestCallbacks.Callback callback;

    public LabelDetailResponseListener(LabelDetailManager manager, RequestCallbacks.Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(List<LabelListBaseItem> rows) {
        if (manager.mReload) {
            manager.mList.clear();
        }
        manager.mList.addAll(rows);
        callback.onSuccess(manager.mList, manager.mHasMore);
    }

    @Override
    public void onError(int code, String message, Object extra) {
        callback.onFailure(code, message);
    }
}
