/*
 * Handles the server reply to a message delete: on success it removes the listener's message from
 * that adapter's list, refreshes the list and shows a success toast; on failure it only shows a
 * retry toast.
 */
package com.quanoto.modules.message.adapter;

import app.util.ToastUtils;
import com.quanoto.modules.net.QuanotoRequestEngine;

public class DeleteResultCallback implements QuanotoRequestEngine.NetCallback<String> {
    public final DeleteConfirmListener listener;

    public DeleteResultCallback(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(int errCode, String errMsg, Object extData) {
        ToastUtils.show("删除失败，请重试");
    }

    @Override
    public void onSuccess(String resp) {
        listener.logisticsAdapter.mDataList.remove(listener.message);
        this.listener.logisticsAdapter.notifyDataSetChanged();
        ToastUtils.show("删除成功");
    }
}
