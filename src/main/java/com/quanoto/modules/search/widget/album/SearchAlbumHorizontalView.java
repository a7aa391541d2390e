/*
 * Renders an album card for search results: a title led by an icon span, a description, the
 * author's name and round avatar, up to five goods thumbnails in a FlowLayout, and an optional
 * product count. The constructors inflate the layout and set the flow layout to start from the
 * left. bindData sizes the card and the thumbnails from the screen width, using one of two
 * formulas depending on whether articleSize exceeds one, and then fills every view. The thumbnails
 * are rebuilt on each bind. mImageLen is set at the start of bindData and gives both their layout
 * size and their decode size.
 */
package com.quanoto.modules.search.widget.album;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.search.model.ActivityRecommend;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.bradelor.span.IconImageSpan;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SearchAlbumHorizontalView extends LinearLayout {

    /**
     * A single character is put in front of the title so the icon span has text to cover; its
     * length marks where the span ends.
     */
    private final String mPlaceHolder = "●";
    /**
     * Thumbnail side in pixels, computed in bindData before any thumbnail is created.
     */
    private int mImageLen;

    static {
        ReportUtil.addClassCallTime(877379285);
    }

    public SearchAlbumHorizontalView(Context context) {
        this(context, null, 0, 6, null);
    }

    public SearchAlbumHorizontalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    /**
     * Bit 2 of mask replaces attrs with null and bit 4 replaces defStyleAttr with 0, so the
     * one-argument constructor's mask 6 defaults both.
     */
    public SearchAlbumHorizontalView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public SearchAlbumHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_id_22, this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.pay_coupon_holder_img_5);
        FlowLayout flowLayout = (FlowLayout) findViewById(R.id.flow_layout_3);
        // Thumbnails are laid out from the left edge instead of being centred.
        flowLayout.setIsHorizontalCenter(false);
    }

    private ImageRequest getImageLoaderBuilder(QuanotoImageView view, String url) {
        ImageRequest imageLoaderBuilder = new ImageRequest(view, url);
        // Each thumbnail gets placeholder 0 and a 4 dp corner radius.
        imageLoaderBuilder.setPlaceholder(0);
        imageLoaderBuilder.setCornerRadius((float) DensityUtils.dpToPx(4));
        Intrinsics.checkNotNullExpressionValue(imageLoaderBuilder, "ImageRequest(\n    \u2026tils.dpToPx(4).toFloat())");
        return imageLoaderBuilder;
    }

    public final void bindData(final ActivityRecommend activityData) {
        int width;
        if (activityData == null) {
            return;
        }
        // With more than one article, four thumbnails share the row. On a 1080 px screen at 3x
        // density, width = 1080 - 273 = 807 and mImageLen = (807 - 114) / 4 - 1 = 172.
        if (activityData.articleSize > 1) {
            width = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(91);
            this.mImageLen = ((width - DensityUtils.dpToPx(38)) / 4) - 1;
        } else {
            // Otherwise the card spans the screen minus 20 dp, and the thumbnails are sized from
            // the full screen minus 64 dp split five ways: (1080 - 192) / 5 - 1 = 176 at the same
            // density.
            width = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(20);
            this.mImageLen = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(64)) / 5 - 1;
        }
        // A view that has no layout params yet gets WRAP_CONTENT params here, so the width below
        // can be assigned.
        if (getLayoutParams() == null) {
            setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        }
        getLayoutParams().width = width;
        // An empty title leaves the title view's earlier text in place.
        if (!TextUtils.isEmpty(activityData.getActivityTitle())) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mPlaceHolder + activityData.getActivityTitle());
            IconImageSpan bgSpan = new IconImageSpan(getContext(), R.drawable.search_album_horizontal_view_img_1, false);
            bgSpan.setIconMargin(DensityUtils.dpToPx(5));
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so the icon covers only the leading character
            // and does not spread onto text inserted at its edges.
            spannableStringBuilder.setSpan(bgSpan, 0, mPlaceHolder.length(), 33);
            TextView textView = (TextView) findViewById(R.id.text_view_10);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_search_album_title");
            textView.setText(spannableStringBuilder);
        }
        TextView textView2 = (TextView) findViewById(R.id.text_view2);
        Intrinsics.checkNotNullExpressionValue(textView2, "tv_search_album_horizontal_desc");
        textView2.setText(activityData.albumSupplementInfo);
        TextView textView3 = (TextView) findViewById(R.id.text_view3);
        Intrinsics.checkNotNullExpressionValue(textView3, "tv_search_album_nickname");
        textView3.setText(activityData.authorNameStr);
        ImageRequest builder = new ImageRequest((QuanotoImageView) findViewById(R.id.builder), activityData.authorHeadImg);
        builder.setCircle(true);
        ImageLoader.loadWithSize(builder, DensityUtils.dpToPx(20), DensityUtils.dpToPx(20));
        // size() is called on this list directly, so getActivityGoodsUrl must return a non-null
        // list.
        List<String> imageUrls = activityData.getActivityGoodsUrl();
        FlowLayout flowLayout = (FlowLayout) findViewById(R.id.flow_layout_3);
        // Cleared first so that rebinding a reused card does not stack new thumbnails on top of
        // earlier ones.
        flowLayout.removeAllViews();
        int index = 0;
        // At most five thumbnails are shown; a list of eight URLs shows only its first five.
        while (index < imageUrls.size() && index < 5) {
            QuanotoImageView view = new QuanotoImageView(getContext());
            view.setLayoutParams(new FlowLayout.LayoutParams(mImageLen, mImageLen));
            String imageUrl = imageUrls.get(index);
            Intrinsics.checkNotNullExpressionValue(imageUrl, "imageUrls[i]");
            ImageRequest imageLoaderBuilder = getImageLoaderBuilder(view, imageUrl);
            ImageLoader.loadWithSize(imageLoaderBuilder, mImageLen, mImageLen);
            index++;
            ((FlowLayout) findViewById(R.id.flow_layout_3)).addView(view);
        }
        // A positive count is formatted into the string resource and shown; zero or less hides the
        // label with GONE.
        if (activityData.getProductNum() > 0) {
            TextView textView4 = (TextView) findViewById(R.id.text_view4);
            Intrinsics.checkNotNullExpressionValue(textView4, "tv_search_album_sku_count");
            textView4.setVisibility(View.VISIBLE);
            TextView textView5 = (TextView) findViewById(R.id.text_view4);
            Intrinsics.checkNotNullExpressionValue(textView5, "tv_search_album_sku_count");
            textView5.setText(getContext().getString(R.string.search_album_horizontal_view_text_1, new Object[]{Integer.valueOf(activityData.getProductNum())}));
        } else {
            TextView textView6 = (TextView) findViewById(R.id.text_view4);
            Intrinsics.checkNotNullExpressionValue(textView6, "tv_search_album_sku_count");
            textView6.setVisibility(View.GONE);
        }
    }
}
