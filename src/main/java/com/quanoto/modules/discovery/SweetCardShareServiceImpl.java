/*
 * Builds the card dialog in code: an untitled dialog with a vertical layout that holds a 280 by
 * 380 dp image view above a button. The image view is loaded from the card's image URL, and the
 * button is labelled with the card's button text. The button's click closes the dialog, then opens
 * the share popup fed with the given url and the card's share image.
 */
package com.quanoto.modules.discovery;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quanoto.base.service.share.SweetCardShareService;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.share.core.model.ShareMeta.BaseShareData;
import com.quanoto.modules.share.newarch.SharePlatformOptions;

import app.util.DensityUtils;

/**
 * The sweet card as a dialog: the card's picture and its button, which shares the card's share
 * picture with the page's link through the app's share popup.
 */
public class SweetCardShareServiceImpl implements SweetCardShareService {

    @Override
    public void show(final Context context, final SweetCard sweetCard, final String url) {
        // A null card shows nothing and creates no dialog.
        if (sweetCard == null) {
            return;
        }
        final Dialog dialog = new Dialog(context);
        // Must run before setContentView, since Android rejects window features requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        QuanotoImageView card = new QuanotoImageView(context);
        content.addView(card, new LinearLayout.LayoutParams(DensityUtils.dpToPx(280), DensityUtils.dpToPx(380)));
        ImageRequest request = new ImageRequest();
        request.mImgUrl = sweetCard.getImgUrl();
        request.mQuanotoImageView = card;
        // Uses the same dp sizes as the view's layout params, so the image is fetched at its
        // displayed size.
        ImageLoader.loadResized(request, DensityUtils.dpToPx(280), DensityUtils.dpToPx(380));
        Button button = new Button(context);
        button.setText(sweetCard.getButton());
        button.setOnClickListener((View v) -> {
            dialog.dismiss();
            // The popup is anchored on the clicked button's root view, which stays reachable after
            // the dismiss.
            new SharePlatformOptions.SharePopupBuilder().prepareDetails(-1, new SharePlatformOptions.ShareDataProvider() {
                @Override
                public BaseShareData buildDefaultData(BaseShareData data) {
                    // Only the link and image of the handed-in data are overwritten; its other
                    // fields stay as they were.
                    data.linkUrl = url;
                    data.imageUrl = sweetCard.getShareImgUrl();
                    return data;
                }
            }).show(context, v.getRootView());
        });
        content.addView(button);
        dialog.setContentView(content);
        dialog.show();
    }
}
