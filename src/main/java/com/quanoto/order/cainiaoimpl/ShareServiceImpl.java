package com.quanoto.order.cainiaoimpl;

import android.content.Context;

import com.taobao.cainiao.logistic.ui.view.entity.ShareEntity;
import com.taobao.cainiao.service.ShareService;
import com.taobao.cainiao.util.ToastUtil;

public class ShareServiceImpl implements ShareService {

    @Override
    public void share(Context context, ShareEntity entity) {
        ToastUtil.show(context,"该功能暂不支持");
    }
}
