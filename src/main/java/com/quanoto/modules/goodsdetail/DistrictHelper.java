package com.quanoto.modules.goodsdetail;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.share.model.ShareProfit;
import com.quanoto.share.ShareDialog;
import com.quanoto.share.ShareMeta;

/**
 * Opens the share panel of the goods page over its container: the goods' id, title, picture and
 * page link (the goods' own detail url, else the built one from its id); the profit config's scm
 * is carried as the share's introduction tag when there is one.
 */
public class DistrictHelper {

    public static void showSharePanel(Activity activity, GoodsDetail goodsDetail, ShareProfit shareProfit,
                                      View container, LoadingView loadingView) {
        if (activity == null || activity.isFinishing() || goodsDetail == null || container == null) {
            return;
        }
        ShareMeta meta = new ShareMeta();
        meta.type = ShareMeta.SHARE_GOODS;
        meta.goodsId = String.valueOf(goodsDetail.getGoodsId());
        meta.title = goodsDetail.getTitle();
        meta.imageUrl = goodsDetail.getImgUrl();
        meta.linkUrl = goodsDetail.getGoodsDetailUrl() != null ? goodsDetail.getGoodsDetailUrl()
                : GoodsDetailUtils.buildGoodsUrlById(goodsDetail.getGoodsId());
        if (shareProfit != null) {
            meta.shareIntroduce = shareProfit.scm;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        ShareDialog dialog = new ShareDialog(activity, meta);
        dialog.showAtLocation(container, Gravity.BOTTOM, 0, 0);
    }
}
