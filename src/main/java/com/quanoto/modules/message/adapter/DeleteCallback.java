/*
 * Handles the result of a delete request. On success it removes the listener's message from the
 * after-sale adapter's list and refreshes the list; on failure it only shows a toast.
 */
package com.quanoto.modules.message.adapter;

import app.util.ToastUtils;
import com.quanoto.modules.net.QuanotoRequestEngine;

public class DeleteCallback implements QuanotoRequestEngine.NetCallback<String> {

    public final DeleteConfirmListener listener;

    public DeleteCallback(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(int code, String errorMsg, Object extra) {
        ToastUtils.show("删除失败，请重试");
    }

    @Override
    public void onSuccess(String result) {
        listener.adapter.mDataList.remove(listener.message);
        listener.adapter.notifyDataSetChanged();
        ToastUtils.show("删除成功");
    }

}
