/*
 * Contract for launching a commission share flow for a goods id, with an anchor view, a loading
 * view and a completion callback. It also applies a commission icon to an image view and returns a
 * boolean result.
 */
package com.quanoto.modules.share.commission;

import android.content.Context;
import android.view.View;

import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.share.model.ShareProfit;

public interface CommissionShareDelegate {

    void startCommissionShare(Context context, ShareProfit shareProfit, CommentProvider commentProvider, String goodsId, boolean isTransmission, View anchorView, LoadingView loadingView, CompleteCallback callback);

    boolean applyCommissionIcon(Context context, String goodsId, ShareProfit shareProfit, QuanotoImageView imageView);
}
