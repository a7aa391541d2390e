package com.quanoto.modules.message.adapter;

import common.lib.base.util.ToastUtil;
import common.lib.modules.net.SuggestEngine;

/**
 * On success, removes that exact message object from the adapter's data and refreshes the list. On
 * failure, only a retry toast appears and the row stays.
 */
public class DeleteCallback implements SuggestEngine.SuggestCallback<String> {

    public final DeleteConfirmListener listener;

    public DeleteCallback(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(int code, String errorMsg, Object extra) {
        ToastUtil.show("删除失败，请重试");
    }

    @Override
    public void onSuccess(String result) {
        listener.adapter.mDataList.remove(listener.message);
        listener.adapter.notifyDataSetChanged();
        ToastUtil.show("删除成功");
    }

}
