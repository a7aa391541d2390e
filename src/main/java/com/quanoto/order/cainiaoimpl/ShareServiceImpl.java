/*
 * Answers every share request with a fixed toast message and shares nothing; the entity argument
 * is ignored.
 */
package com.quanoto.order.cainiaoimpl;

import android.content.Context;

import com.taobao.cainiao.logistic.ui.view.entity.ShareEntity;
import com.taobao.cainiao.service.ShareService;
import app.util.ToastUtils;

public class ShareServiceImpl implements ShareService {

    @Override
    public void share(Context context, ShareEntity entity) {
        ToastUtils.show(context,"该功能暂不支持");
    }
}
