/*
 * Renders the goods title as bold, selectable text. The title can carry a goods-number label in
 * front, and it can be led by a tag image loaded from the first title tag's URL. setData builds
 * the plain title string. It then either sets the string at once or starts an asynchronous image
 * load, whose callbacks set either the image-led span or the plain text. The view remembers the
 * last bound detail so that late callbacks for an earlier binding are ignored. setVisibility keeps
 * the layout height at zero while the view is gone.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.base.ui.image.CenterImageSpan;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.image.ImageLoader;

public class GoodsDetailTitleView extends AppCompatTextView {
    /**
     * Last detail passed to setData; image callbacks compare it by reference against the detail
     * they were started for.
     */
    private GoodsDetail mGoodsDetail;

    public GoodsDetailTitleView(Context context) {
        this(context, null);
    }

    public GoodsDetailTitleView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailTitleView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        int padding = DensityUtils.dip2px(15);
        setPadding(padding, padding, padding, 0);
        setLineSpacing(DensityUtils.dip2px(6), 1);
        setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.text_color_black));
        setIncludeFontPadding(false);
        setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        // Lets users select the title text, which the text view supports through its standard
        // selection handling.
        setTextIsSelectable(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.text_normal_2));
    }

    /**
     * Null or blank input leaves the current text untouched; non-blank text is shown as given,
     * with no label and no tag image.
     */
    public void setPreViewData(String str) {
        if(StringUtils.isNotBlank(str)) {
            setText(str);
        }
    }

    public void setData(GoodsDetail goodsDetail) {
        if(goodsDetail == null)
            setVisibility(GONE);
        else {
            setVisibility(View.VISIBLE);
            mGoodsDetail = goodsDetail;
            if (mGoodsDetail.isFactoryGoods()) {
                setGravity(Gravity.CENTER);
            } else {
                setGravity(Gravity.CENTER_VERTICAL);
            }
            // The label is joined to the title with no separator; for example, label "A1 " and
            // title "Socks" give "A1 Socks".
            String goodsNumPrefix = goodsDetail.goodsNumLabel;
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(goodsNumPrefix)) {
                sb.append(goodsNumPrefix).append(mGoodsDetail.title);
            } else {
                sb.append(mGoodsDetail.title);
            }
            final String content = sb.toString();
            // Captured so each callback can tell whether setData has since bound a different
            // detail.
            final GoodsDetail boundDetail = mGoodsDetail;

            // Only the first tag is consulted; an empty tag list or a blank first URL skips the
            // load and shows plain text at once.
            if (CollectionUtils.isEmpty(mGoodsDetail.goodsTitleTagList) || StringUtils.isBlank(mGoodsDetail.goodsTitleTagList.get(0).getContent())) {
                setText(content);
            } else {
                ImageLoader.load(mGoodsDetail.goodsTitleTagList.get(0).getContent(), new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        // Callbacks that arrive after the activity is gone are dropped, so the
                        // view is not touched. So are callbacks for data the view no longer shows.
                        if (ActivityUtils.isActivityAlive(getContext()) && mGoodsDetail == boundDetail) {
                            if (bitmap != null) {
                                // Two leading spaces: the span below replaces the first with the
                                // image and the second separates the image from the title. A blank
                                // title still yields an image-only text.
                                SpannableString spannableString = new SpannableString("  ");
                                if (StringUtils.isNotEmpty(content)) {
                                    spannableString = new SpannableString("  " + content);
                                }
                                Drawable drawable = new BitmapDrawable(bitmap);
                                int height = DensityUtils.dip2px(15);
                                // The image is scaled to a 15dp height with its aspect ratio kept.
                                // For example, 15dp at density 3 is 45px; a 60x30 bitmap gives
                                // scale 1.5, so the bounds are 90x45.
                                float scale = ((float) height) / bitmap.getHeight();
                                drawable.setBounds(0, 0, (int) (scale * bitmap.getWidth()), height);

                                // The span covers only index 0, the first space, so the title
                                // characters stay plain text.
                                spannableString.setSpan(new CenterImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                setText(spannableString);
                            } else {
                                // A null bitmap falls back to the plain label-and-title text.
                                setText(content);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed() {
                        // A failed load shows the plain text under the same alive-and-current
                        // checks as a successful one.
                        if (ActivityUtils.isActivityAlive(getContext()) && mGoodsDetail == boundDetail) {
                            setText(content);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if(visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
