/*
 * Shows one ExcludeRangeItem as a vertical card with a title, a subtitle, a square cover image
 * taken from the item's first goods entry, and an optional tag image below. setData stores the
 * item and calls updateView, which rebuilds every view from that stored item, so a null item
 * clears the card. updateView calls updateBottomTag, which records the requested url in
 * bottomTagUrl. Asynchronous bitmap callbacks compare against that field to tell whether they
 * still belong to the current binding. The constructor fixes the cover container and image at 99dp
 * before any data arrives, and updateView later decodes the cover at that same size.
 */
package com.quanoto.modules.personalcenter.viewholder.excluderange;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeGoods;
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeItem;
import com.bradelor.shape.ShapeLinearLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import app.util.ViewUtils3;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ExcludeRangeGoodsWidget extends LinearLayout {
    /**
     * Item from the last setData call. It may be null, which gives empty texts, a hidden tag and
     * the fallback cover.
     */
    private ExcludeRangeItem excludeRangeItem;
    /**
     * Url of the most recent tag request. Both loader callbacks compare their own url with it, so
     * a result for an earlier url is dropped.
     */
    private String bottomTagUrl;

    static {
        ReportUtil.addClassCallTime(719667174);
    }

    public ExcludeRangeGoodsWidget(Context context) {
        // Mask 6 sets bits 2 and 4, so the attribute set and the style both take their defaults,
        // null and 0.
        this(context, null, 0, 6, null);
    }

    public ExcludeRangeGoodsWidget(Context context, AttributeSet attributeSet) {
        // Mask 4 sets only bit 4, so the given attribute set is kept and the style defaults to 0.
        this(context, attributeSet, 0, 4, null);
    }

    // Default-arguments constructor: bit 2 of the mask defaults the attribute set, bit 4 the style.
    public ExcludeRangeGoodsWidget(Context context, AttributeSet attributeSet, int i, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : i);
    }

    public ExcludeRangeGoodsWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Clears any existing children so the inflated layout below is the card's only content.
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        // Inflates into this view itself, which is why the findViewById lookups below find the
        // inflated children.
        View.inflate(context, R.layout.ao, this);
        ShapeLinearLayout shapeLinearLayout = (ShapeLinearLayout) findViewById(R.id.home_titlebar_msgicon);
        ViewGroup.LayoutParams layoutParams = shapeLinearLayout.getLayoutParams();
        if (layoutParams != null) {
            // The width changes only when the view already has layout params; otherwise the size
            // from the layout file stays.
            layoutParams.width = DensityUtils.dpToPx(99);
        }
        QuanotoImageView quanotoImageView = (QuanotoImageView) findViewById(R.id.horizontal_goods__image_container);
        ViewGroup.LayoutParams layoutParams2 = quanotoImageView.getLayoutParams();
        if (layoutParams2 != null) {
            layoutParams2.width = DensityUtils.dpToPx(99);
        }
        // The same image view is fetched again, here to set its height, so the cover becomes 99dp
        // by 99dp when params exist.
        QuanotoImageView quanotoImageView2 = (QuanotoImageView) findViewById(R.id.horizontal_goods__image_container);
        ViewGroup.LayoutParams layoutParams3 = quanotoImageView2.getLayoutParams();
        if (layoutParams3 != null) {
            layoutParams3.height = DensityUtils.dpToPx(99);
        }
    }

    /**
     * A null or empty url hides the tag. Otherwise the tag becomes visible only once a bitmap
     * arrives, so during loading it keeps its previous visibility; a failed load hides it. Results
     * of an earlier url are ignored.
     */
    private final void updateBottomTag(final String url) {
        // Stored before the empty check, so an empty url also invalidates any load still pending
        // for an earlier url.
        bottomTagUrl = url;
        if (TextUtils.isEmpty(url)) {
            QuanotoImageView bottomTagView = (QuanotoImageView) findViewById(R.id.id_69);
            bottomTagView.setVisibility(View.GONE);
            return;
        }
        // The tag's visibility is left as it was until one of the two callbacks runs.
        ImageLoader.loadBitmap(url, new ImageLoader.BitmapCallback() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // Ignores a null bitmap, a context that is no longer active and a newer request, so
                // a late callback does not touch a finished screen or a rebound card.
                if (bitmap != null && ActivityUtils.isContextAlive(ExcludeRangeGoodsWidget.this.getContext()) && TextUtils.equals(url, bottomTagUrl)) {
                    // Any Throwable thrown while sizing or setting the bitmap is swallowed, so the
                    // tag stays in whatever state it had reached.
                    try {
                        QuanotoImageView quanotoImageView = (QuanotoImageView) ExcludeRangeGoodsWidget.this.findViewById(R.id.id_69);
                        quanotoImageView.setVisibility(View.VISIBLE);
                        // The height is fixed at 16dp and the width follows the bitmap's aspect
                        // ratio, capped at 99dp. For example, if 16dp is 48px and 99dp is 297px, a
                        // 200x40 bitmap gives 48 × 5 = 240px, which is kept. A 400x40 bitmap gives
                        // 480px, which is cut to 297px.
                        int tagHeight = DensityUtils.dpToPx(16);
                        int width = (int) (tagHeight * (((float) bitmap.getWidth()) / ((float) bitmap.getHeight())));
                        int tagWidth = DensityUtils.dpToPx(99);
                        if (width <= tagWidth) {
                            tagWidth = width;
                        }
                        QuanotoImageView quanotoImageView2 = (QuanotoImageView) ExcludeRangeGoodsWidget.this.findViewById(R.id.id_69);
                        ViewGroup.LayoutParams layoutParams = quanotoImageView2.getLayoutParams();
                        if (layoutParams != null) {
                            // The width and height below apply only when the tag view already has
                            // layout params.
                            layoutParams.width = tagWidth;
                        }
                        QuanotoImageView quanotoImageView3 = (QuanotoImageView) ExcludeRangeGoodsWidget.this.findViewById(R.id.id_69);
                        ViewGroup.LayoutParams layoutParams2 = quanotoImageView3.getLayoutParams();
                        if (layoutParams2 != null) {
                            layoutParams2.height = tagHeight;
                        }
                        ((QuanotoImageView) ExcludeRangeGoodsWidget.this.findViewById(R.id.id_69)).setImageBitmap(bitmap);
                    } catch (Throwable ignored) {
                    }
                }
            }

            @Override
            public void onLoadFailed() {
                // A failure for an earlier url is ignored, so it cannot hide the tag of the
                // current binding.
                if (TextUtils.equals(url, bottomTagUrl)) {
                    ExcludeRangeGoodsWidget.this.findViewById(R.id.id_69).setVisibility(View.GONE);
                }
            }

        });
    }

    private final void updateView() {
        String title;
        String subTitle;
        List<ExcludeRangeGoods> goodsInfoList;
        List<ExcludeRangeGoods> goodsList;
        ExcludeRangeGoods firstGoods;
        ExcludeRangeItem excludeRangeItem2 = this.excludeRangeItem;
        // The tag is refreshed first; a null item passes null, which hides the tag at once.
        updateBottomTag(excludeRangeItem2 != null ? excludeRangeItem2.getTypeTagImgUrl() : null);
        TextView textView = (TextView) findViewById(R.id.id_certification_card_back_up);
        ExcludeRangeItem excludeRangeItem3 = this.excludeRangeItem;
        // A null item and a null title both become "", so the text never keeps the previous item's
        // title.
        if (excludeRangeItem3 == null || (title = excludeRangeItem3.getTitle()) == null) {
            title = "";
        }
        textView.setText(title);
        TextView textView2 = (TextView) findViewById(R.id.icon_view);
        ExcludeRangeItem excludeRangeItem4 = this.excludeRangeItem;
        if (excludeRangeItem4 == null || (subTitle = excludeRangeItem4.getSubTitle()) == null) {
            subTitle = "";
        }
        textView2.setText(subTitle);
        ExcludeRangeItem excludeRangeItem5 = this.excludeRangeItem;
        // The size is -1 when the item or its list is missing, so the check below treats missing
        // and empty lists alike.
        int size = (excludeRangeItem5 == null || (goodsInfoList = excludeRangeItem5.getGoodsInfoList()) == null) ? -1 : goodsInfoList.size();
        String img = null;
        if (size > 0) {
            ExcludeRangeItem excludeRangeItem6 = this.excludeRangeItem;
            // Only the first goods entry supplies the cover; a null first entry leaves img null.
            if (excludeRangeItem6 != null && (goodsList = excludeRangeItem6.getGoodsInfoList()) != null
                    && (firstGoods = goodsList.get(0)) != null) {
                img = firstGoods.getImg();
            }
        }
        boolean isEmpty = TextUtils.isEmpty(img);
        String imageUrl = img;
        // A null or empty img switches to a fixed fallback url, so the loader always gets a
        // non-empty url.
        if (isEmpty) {
            imageUrl = "https://img.alicdn.com/tfs/TB1BQRBoNv1gK0jSZFFXXb0sXXa-140-140.png";
        }
        // Decodes at 99dp in both directions, matching the square size set in the constructor.
        int imageSize = DensityUtils.dp2px(99.0f);
        // A faint black overlay, alpha 0x08 out of 0xFF, is set on the image hierarchy over the
        // cover.
        Drawable overlayDrawable = ViewUtils3.createColorDrawable(ColorUtils.parseColor("#08000000", 0));
        QuanotoImageView quanotoImageView = (QuanotoImageView) findViewById(R.id.horizontal_goods__image_container);
        quanotoImageView.getHierarchy().setOverlayImage(overlayDrawable);
        QuanotoImageView quanotoImageView2 = (QuanotoImageView) findViewById(R.id.horizontal_goods__image_container);
        ImageLoader.loadImage(new ImageRequest(quanotoImageView2, imageUrl), imageSize, imageSize);
    }

    public final void setData(ExcludeRangeItem excludeRangeItem2) {
        // The item is stored before the refresh because updateView reads only this field. Passing
        // null clears the card.
        this.excludeRangeItem = excludeRangeItem2;
        updateView();
    }
}
