/*
 * Shows a goods-detail promotion row. setData stores the goods id, promotion and tracking builder,
 * inflates the layout, then fills a vertical container with one text line per promotion item; an
 * item with a tag gets an icon loaded asynchronously in front of its text. The row is its own
 * click listener, and onClick branches on the stored promotion's type, so a click depends on
 * setData having stored a promotion first. Showing the row and clicking it are both reported
 * through GoodsDetailDotTracker.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.image.CenterImageSpan;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.goodsdetail.dot.GoodsDetailDotTracker;
import com.quanoto.goodsdetail.model.GoodsPromotion;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;

import java.util.List;

public class GoodsDetailActivityNewView extends LinearLayout implements View.OnClickListener {
    private TextView mActivityTitle;
    private TextView mGotoActivity;
    private LinearLayout mActivityContainer;
    private String mGoodsId;
    /**
     * Supplied by setData; onClick uses it to log the popup layer for type 0 promotions.
     */
    private GoodsDetailDotBuilder mGoodsDetailDotBuilder;
    private GoodsPromotion mGoodsActivityPromotion;

    public GoodsDetailActivityNewView(Context context) {
        super(context);
    }

    /**
     * Runs only from setData, and only after the contents are known to be non-empty, so an empty
     * row never inflates the layout. It must run before setData touches the title, goto and
     * container fields, which stay null until these lookups assign them.
     */
    private void initView() {
        setOrientation(VERTICAL);
        setOnClickListener(this);
        inflate(getContext(), R.layout.u5, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setMinimumHeight(DensityUtils.dpToPx(50));
        setPadding(DensityUtils.dpToPx(15), 0, 0, 0);
        mActivityTitle = (TextView) findViewById(R.id.b4a);
        mActivityContainer = (LinearLayout) findViewById(R.id.bld);
        mGotoActivity = (TextView) findViewById(R.id.blb);
    }

    /**
     * Builds one promotion line. Every line except the last gets an 8dp bottom margin, so gaps
     * appear only between lines. The text size is read as a pixel dimension and applied as
     * COMPLEX_UNIT_PX to avoid scaling it twice. Only wrapping lines (maxLine > 1) get the 10dp
     * extra line spacing.
     */
    public TextView createTextView(int maxLine, boolean isLastLine) {
        TextView textView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (!isLastLine) {
            params.bottomMargin = DensityUtils.dpToPx(8);
        }
        textView.setLayoutParams(params);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(ColorUtils.getColor(R.color.nz));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelOffset(R.dimen.l4) * 1f);
        textView.setMaxLines(maxLine);
        if (maxLine > 1) {
            textView.setLineSpacing(DensityUtils.dpToPx(10), 1f);
        }
        return textView;
    }

    @Override
    public void onClick(View v) {
        // Type 0 opens the promotion popup at the bottom of the root view and logs the popup
        // layer. Type 1 opens the link of the first item in the first float group. Any other type,
        // including 2, does nothing.
        switch (mGoodsActivityPromotion.getType()) {
            case 0:
                //打开促销弹会选窗
                PromotionPopupWindow popupWindow = new PromotionPopupWindow(getContext(), mGoodsActivityPromotion);
                popupWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);

                mGoodsDetailDotBuilder.flowDotByLayer("promotionLayer", true);
                break;
            case 1:
                // With these empty defaults, a type 1 promotion with no usable float item still
                // reports the click and routes, using an empty link and title.
                String linkUrl = "";
                String promotionTitle = "";
                if (CollectionUtils.isNotEmpty(mGoodsActivityPromotion.getFloatContents())) {
                    GoodsPromotion.FloatPromotionItem itemData = mGoodsActivityPromotion.getFloatContents().get(0);
                    if (itemData != null && CollectionUtils.isNotEmpty(itemData.getPromotionItemList())) {
                        linkUrl = itemData.getPromotionItemList().get(0).getLinkUrl();
                        promotionTitle = itemData.getPromotionItemList().get(0).getTitle();
                    }
                }

                GoodsDetailDotTracker.trackPromotionClick(mGoodsId, linkUrl, promotionTitle);
                Router.with(getContext()).url(linkUrl).start();
                break;
            default:
                break;
        }
    }

    /**
     * A null promotion or an empty contents list hides the row; otherwise the row is made visible,
     * inflated and filled.
     */
    public void setData(String goodsId, final GoodsPromotion goodsActivityPromotion, GoodsDetailDotBuilder goodsDetailDotBuilder) {
        if (goodsActivityPromotion == null) {
            setVisibility(GONE);
        } else {
            mGoodsId = goodsId;
            mGoodsActivityPromotion = goodsActivityPromotion;
            mGoodsDetailDotBuilder = goodsDetailDotBuilder;
            if (!CollectionUtils.isEmpty(mGoodsActivityPromotion.getContents())) {
                setVisibility(VISIBLE);
                // The count starts as the number of content lines, but when float groups exist it
                // becomes the sum of their item lists, skipping null groups. For example, 2
                // contents and float lists of 3 and 2 items give 5.
                int realPromotionSize = mGoodsActivityPromotion.getContents().size();
                if (!CollectionUtils.isEmpty(mGoodsActivityPromotion.getFloatContents())) {
                    realPromotionSize = 0;
                    for (GoodsPromotion.FloatPromotionItem floatPromotionItem : mGoodsActivityPromotion.getFloatContents()) {
                        if (floatPromotionItem != null) {
                            realPromotionSize += CollectionUtils.isEmpty(floatPromotionItem.getPromotionItemList()) ? 0 : floatPromotionItem.getPromotionItemList().size();
                        }
                    }
                }
                // The inflate comes before the title and container are used because initView is
                // what assigns them.
                initView();
                GoodsDetailDotTracker.trackPromotionShow(mGoodsDetailDotBuilder, mGoodsId, realPromotionSize);
                mActivityTitle.setText(mGoodsActivityPromotion.getTitle());
                // INVISIBLE rather than GONE keeps the goto view's space, so the layout does not
                // shift for type 2.
                if (mGoodsActivityPromotion.getType() == 2) {
                    mGotoActivity.setVisibility(INVISIBLE);
                } else {
                    mGotoActivity.setVisibility(VISIBLE);
                }
                List<GoodsPromotion.PromotionItem> promotionList = mGoodsActivityPromotion.getContents();
                // A single promotion may wrap onto two lines; with several, each is limited to one
                // line.
                int maxLine = promotionList.size() == 1 ? 2 : 1;
                int size = promotionList.size();
                for (int i = 0; i < size; i++) {
                    final GoodsPromotion.PromotionItem item = promotionList.get(i);
                    if (item != null) {
                        // When the count exceeds 3, a summary line is appended later. In that case
                        // no item counts as last, so the final item keeps its bottom margin above
                        // the summary.
                        boolean lastLine = realPromotionSize <= 3 && i == size - 1;
                        final TextView textView = createTextView(maxLine, lastLine);
                        final String contentText = item.getContent();
                        if (StringUtils.isNotBlank(item.getTag())) {
                            // The text is set from the callback, so until the icon load finishes
                            // or fails, the line is added to the container empty.
                            ImageLoader.loadBitmap(item.getTag(), new ImageLoader.ImageLoadCallback() {
                                @Override
                                public final void onLoadFailure() {
                                    // Skips the update if the hosting activity is no longer alive
                                    // by the time the callback arrives.
                                    if (ActivityUtils.isActivityAlive(getContext())) {
                                        textView.setText(contentText);
                                    }
                                }

                                @Override
                                public final void onLoadSuccess(Bitmap resource) {
                                    if (ActivityUtils.isActivityAlive(getContext())) {
                                        if (resource != null) {
                                            // 前面的空格留给标签图标
                                            SpannableString promotionSpannableString;
                                            // The first of the two leading spaces is replaced by
                                            // the icon span at index 0 to 1; the second separates
                                            // the icon from the text.
                                            promotionSpannableString = new SpannableString("  ");
                                            if (StringUtils.isNotEmpty(contentText)) {
                                                promotionSpannableString = new SpannableString("  " + contentText);
                                            }
                                            Drawable d = new BitmapDrawable(resource);
                                            // The icon is scaled to a 13dp height, keeping the
                                            // bitmap's aspect ratio. Multiplying before dividing
                                            // keeps precision: a 60×30 bitmap with actY 39 gives a
                                            // width of 60*39/30 = 78.
                                            int actY = DensityUtils.dpFloatToPx(13);
                                            d.setBounds(0, 0, resource.getWidth() * actY / resource.getHeight(), DensityUtils.dpToPx(13));
                                            CenterImageSpan mSpan = new CenterImageSpan(d);
                                            promotionSpannableString.setSpan(mSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            textView.setText(promotionSpannableString);
                                        } else {
                                            textView.setText(contentText);
                                        }
                                    }
                                }
                            });
                        } else {
                            textView.setText(contentText);
                        }
                        // The line is added straight away, in list order, whatever the image
                        // callback later does.
                        if (textView != null) {
                            mActivityContainer.addView(textView);
                        }
                    }
                }
                // With more than 3 promotions, an extra single-line summary in a separate colour
                // shows the total count.
                if (realPromotionSize > 3) {
                    TextView textView = createTextView(1, true);
                    textView.setText("等" + realPromotionSize + "个活动");
                    textView.setTextColor(getResources().getColor(R.color.jb));
                    mActivityContainer.addView(textView);
                }
            } else {
                setVisibility(GONE);
            }
        }

    }
}
