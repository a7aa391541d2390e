/*
 * Implements the two CommissionShareDelegate entry points for commission sharing on one item.
 * applyCommissionIcon sizes and loads a share icon into the given image view when the profit data
 * marks the item as shareable, then opens goods detail through ShareNavigator. It returns whether
 * the share flag was set. startCommissionShare branches on the login state reported by
 * AccountService: a signed-out user gets a login action plus the VIP page, and a signed-in user
 * gets the commission share UI from GoodsDetailUtils. In both cases the member center opens
 * afterwards, and with no profit data only the completion callback runs.
 */
package com.quanoto.modules.share.commission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import account.AccountService;
import account.ServiceRegistry;

import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.share.base.ShareNavigator;
import com.quanoto.modules.share.model.ShareProfit;

import app.util.DensityUtils;
import app.util.StringHelper;

import app.image2.ImageLoaderManager;

public class CommissionShareHandler implements CommissionShareDelegate {
    @Override
    public boolean applyCommissionIcon(Context context, String itemId, ShareProfit shareProfit, QuanotoImageView iconIV) {
        boolean hasShare = false;
        // When shareProfit or its itemProfitDTO is null, nothing is drawn, nothing is opened and
        // the method returns false.
        if (shareProfit != null && shareProfit.itemProfitDTO != null) {
            // 分享icon
            if (shareProfit.shareProfit) {
                if (iconIV != null && StringHelper.isNotEmpty(shareProfit.icon4Detail)) {
                    float ratio = StringHelper.getImageRatio(shareProfit.icon4Detail);
                    // The height is fixed at 15dp in pixels, and the width follows the ratio that
                    // StringHelper.getImageRatio derives from the icon URL. For example, a 45 px
                    // height with ratio 1.5 gives 67.5, which the int cast truncates to 67.
                    int height = DensityUtils.dpToPx(15.0f);
                    int width = (int) (height * ratio);
                    // The view's existing layout params are changed in place and set back so the
                    // new size takes effect, so iconIV must already carry layout params.
                    ViewGroup.LayoutParams layoutParams = iconIV.getLayoutParams();
                    layoutParams.height = height;
                    layoutParams.width = width;
                    iconIV.setLayoutParams(layoutParams);
                    // The same width and height used for the layout are passed to the loader so
                    // the loaded image matches the view size.
                    ImageLoaderManager.displayImageSized(new ImageOptions2().setUrl(shareProfit.icon4Detail).setDraweeView(iconIV).setGifSway(shareProfit.gifSway), width, height);
                }
                // This is set whenever the share flag is true, even if no icon was drawn because
                // iconIV is null or the icon URL is empty.
                hasShare = true;
            }
            // Goods detail opens for any non-null profit data, whether or not the share flag is
            // set.
            ShareNavigator.openGoodsDetail(context, shareProfit.scm, itemId);
        }
        return hasShare;
    }

    @Override
    public void startCommissionShare(Context context,
                                     ShareProfit shareProfit,
                                     CommentProvider commentProvider,
                                     String itemId, boolean enableKouling,
                                     View anchor, LoadingView loadingView, CompleteCallback callback) {
        if (shareProfit != null) {
            // When the user is not logged in, login starts with request code 2000. Its callback
            // opens the coupon page only when that code comes back with a successful result.
            if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                ServiceRegistry.getService(AccountService.class).startAccountAction(context, "login_trigger_share", 2000,
                        (requestCode, resultCode, data) -> {
                            if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
                                ShareNavigator.openCouponPage(context, shareProfit.scm);
                            }
                        });
                // This runs right after the login action starts, without waiting for its result,
                // so the VIP page opens even if login is later cancelled.
                ShareNavigator.openVipPage(context, shareProfit.scm);
            } else {
                GoodsDetailUtils.showCommissionShare(context, itemId, enableKouling, shareProfit, commentProvider, anchor, loadingView);
            }
            // The member center opens in both the signed-out and signed-in branches.
            ShareNavigator.openMemberCenter(context, shareProfit.scm);
        } else {
            // The completion callback fires only when shareProfit is null; the non-null paths
            // never call it here.
            if (callback != null) {
                callback.onComplete();
            }
        }
    }
}
