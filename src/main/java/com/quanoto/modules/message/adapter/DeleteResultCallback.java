package com.quanoto.modules.message.adapter;

import common.app.core.util.ToastUtil;
import common.app.module.network.SuggestEngine;

/**
 * Handles the server reply to a delete request. The list changes only on success.
 */
public class DeleteResultCallback implements SuggestEngine.SuggestCallback<String> {
    public final DeleteConfirmListener listener;

    public DeleteResultCallback(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(int errCode, String errMsg, Object extData) {
        ToastUtil.show("删除失败，请重试");
    }

    @Override
    public void onSuccess(String resp) {
        // The message is removed from the adapter's items, then the list is refreshed so the row
        // disappears.
        listener.logisticsAdapter.items.remove(listener.message);
        this.listener.logisticsAdapter.notifyDataSetChanged();
        ToastUtil.show("删除成功");
    }
}
