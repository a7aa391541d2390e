/*
 * Binds one recommended-shop entry to a MsgCenterShopWidget row and reports its exposure. bindVM
 * hides the row for a null model; otherwise it fills the widget, passes it the adapter index, and
 * registers exposure. bindExposureTrack builds the separate exposure record.
 */
package com.quanoto.modules.message.widget;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.message.model.shop.RecommendShopResponseModel;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import k.s.n_2;

/**
 * Pairs ShopModel items with MsgCenterShopWidget rows. Each use of itemView still checks its type
 * before casting.
 */
@ItemBinding(model = RecommendShopResponseModel.ShopModel.class, view = MsgCenterShopWidget.class)
public final class MsgShopHolder extends BaseViewHolder<RecommendShopResponseModel.ShopModel> {
    static {
        ReportUtil.addClassCallTime(497268279);
    }

    public MsgShopHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(RecommendShopResponseModel.ShopModel shopModel, int i, AdapterContext searchAdapter) {
        if (shopModel == null) {
            View itemView = this.itemView;
            itemView.setVisibility(8);
            return;
        }
        View itemView2 = this.itemView;
        itemView2.setVisibility(0);
        View view = this.itemView;
        MsgCenterShopWidget msgCenterShopWidget = (MsgCenterShopWidget) (!(view instanceof MsgCenterShopWidget) ? null : view);
        if (msgCenterShopWidget != null) {
            msgCenterShopWidget.bindData(shopModel);
        }
        View view2 = this.itemView;
        MsgCenterShopWidget msgCenterShopWidget2 = (MsgCenterShopWidget) (!(view2 instanceof MsgCenterShopWidget) ? null : view2);
        if (msgCenterShopWidget2 != null) {
            // The widget receives the 0-based adapter index.
            msgCenterShopWidget2.setPosition(i);
        }
        // The exposure position is 1-based, so index 0 is reported as "1".
        ExposureTracker.exposeItem(this.itemView, "bought_and_bought", String.valueOf(i + 1), shopModel.utScm);
    }

    @Override
    public ExposureTrack bindExposureTrack(RecommendShopResponseModel.ShopModel shopModel, int i, ExposureTrack exposureTrack) {
        RecommendShopResponseModel.UserInfoBean userInfoBean;
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.actionType = "商家曝光";
        exposureItem.Zone = "关注精选列表";
        exposureItem.position = shopModel != null ? String.valueOf(shopModel.position) : null;
        // The content is null when either the model or its userInfo is null; otherwise it is the
        // user's openid.
        exposureItem.content = (shopModel == null || (userInfoBean = shopModel.userInfo) == null) ? null : userInfoBean.openid;
        exposureItem.scm = shopModel != null ? shopModel.scmInfo : null;
        if (exposureTrack == null) {
            exposureTrack = new ExposureTrack(null, null, null, null, null, null, 63, null);
            exposureTrack.setExContent(n_2.b(exposureItem));
        } else {
            exposureTrack.setExContent(n_2.b(exposureItem));
        }
        return exposureTrack;
    }
}
