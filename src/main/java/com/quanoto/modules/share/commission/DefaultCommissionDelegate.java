/*
 * Overrides the icon step. When the profit data says the goods shares profit, it sizes and loads
 * the completion icon, then opens goods detail and returns true. Profit data without that flag
 * only opens goods detail and returns false, and null profit data does nothing and returns false.
 */
package com.quanoto.modules.share.commission;

import android.content.Context;
import android.view.ViewGroup;

import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.share.base.ShareNavigator;
import com.quanoto.modules.share.model.ShareProfit;

import app.util.DensityUtils;
import app.util.StringHelper;

import app.image2.ImageLoaderManager;
import com.quanoto.R;

public class DefaultCommissionDelegate extends CommissionShareHandler {

    @Override
    public boolean applyCommissionIcon(Context context, String goodsId, ShareProfit shareProfit, QuanotoImageView ivCommission) {
        if (shareProfit != null) {
            if (shareProfit.shareProfit) {
                if (ivCommission != null) {
                    String iconCommentCompleteUrl = shareProfit.iconCommentCompleteUrl;
                    if (StringHelper.isNotEmpty(iconCommentCompleteUrl)) {
                        float imageRatio = StringHelper.getImageRatio(iconCommentCompleteUrl);
                        int imageH = DensityUtils.dpToPx(21.0F);
                        // The ratio is width over height: 21dp at density 2 is 42 pixels, and a
                        // ratio of 2 gives a width of 84 pixels.
                        int imageW = (int) (imageH * imageRatio);
                        // The view must already have layout params; they are edited and set back
                        // so the new size gets laid out.
                        ViewGroup.LayoutParams layoutParams = ivCommission.getLayoutParams();
                        layoutParams.height = imageH;
                        layoutParams.width = imageW;
                        ivCommission.setLayoutParams(layoutParams);
                        ImageLoaderManager.displayImageSized(new ImageOptions2()
                                .setUrl(iconCommentCompleteUrl)
                                .setFailureImageResId(R.drawable.commission_icon_failure)
                                .setDraweeView(ivCommission), imageW, imageH);
                    }
                }
                // Runs even when the image view or the icon URL is missing.
                ShareNavigator.openGoodsDetail(context, shareProfit.scm, goodsId);
                return true;
            } else {
                ShareNavigator.openGoodsDetail(context, shareProfit.scm, goodsId);
                return false;
            }
        }
        return false;
    }
}
