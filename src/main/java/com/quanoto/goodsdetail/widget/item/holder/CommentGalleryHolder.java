/*
 * Rebuilds the strip from nothing on every bind and keeps no state besides the strip view itself.
 * Each picture is a new image view of a fixed size, added in order and loaded through the shared
 * image loader.
 */
package com.quanoto.goodsdetail.widget.item.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;

/**
 * The picture strip of the first comment in the goods-detail comment block: the video cover
 * first, then one picture per image url of the comment.
 */
public class CommentGalleryHolder {
    private final ViewGroup mGallery;

    public CommentGalleryHolder(View gallery) {
        // The view handed in must be a ViewGroup, or this cast throws.
        mGallery = (ViewGroup) gallery;
    }

    public void bindData(GoodsComment comment) {
        // Clearing comes before the null check, so a null comment leaves an empty strip rather
        // than the pictures of an earlier comment.
        mGallery.removeAllViews();
        if (comment == null) {
            return;
        }
        if (comment.videoInfo != null) {
            addPicture(comment.videoInfo.getDynamicImgUrl());
        }
        if (CollectionUtils.isNotEmpty(comment.getImgUrls())) {
            for (String url : comment.getImgUrls()) {
                addPicture(url);
            }
        }
    }

    private void addPicture(String url) {
        QuanotoImageView imageView = new QuanotoImageView(mGallery.getContext());
        // Each cell is an 80dp square with a 5dp gap on its right; the request also asks the
        // loader to resize to 80 by 80.
        int size = DensityUtils.dpToPx(80);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = DensityUtils.dpToPx(5);
        mGallery.addView(imageView, params);
        ImageLoader.load(new ImageRequestBuilder().into(imageView).url(url).resize(80, 80));
    }
}
