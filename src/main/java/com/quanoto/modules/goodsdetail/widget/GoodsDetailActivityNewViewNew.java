/*
 * Shows a goods-detail promotion row in a layout whose lines can start with a highlighted title.
 * setData stores the goods id, promotion and tracking builder, inflates the layout, and adds one
 * line per promotion item: the title coloured with a span, then the content, and optionally a
 * leading icon loaded from the item's tag. onClick reads the stored promotion's type to open a
 * popup or route to the first float item's link. Type 1 clicks send both a dot event and a
 * TrackUtils click action, but only when that link item exists.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackUtils;

import java.util.List;

public class GoodsDetailActivityNewViewNew extends LinearLayout implements View.OnClickListener {
    private TextView mActivityTitle;
    private LinearLayout mActivityContainer;
    private String mGoodsId;
    /**
     * Stored by setData but not read anywhere in this class.
     */
    private GoodsDetailDotBuilder mGoodsDetailDotBuilder;
    private GoodsPromotion mGoodsActivityPromotion;
    private TextView mGotoActivity;

    public GoodsDetailActivityNewViewNew(Context context) {
        super(context);
    }

    /**
     * Called only from setData, once the contents are known to be non-empty. It assigns the view
     * fields that setData writes to right after, so it must run first. Unlike the other row, no
     * left padding is set here.
     */
    private void initView() {
        setOrientation(VERTICAL);
        setOnClickListener(this);
        inflate(getContext(), R.layout.u6, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setMinimumHeight(DensityUtils.dpToPx(50));
        mActivityTitle = (TextView) findViewById(R.id.b4a);
        mActivityContainer = (LinearLayout) findViewById(R.id.bld);
        mGotoActivity = (TextView) findViewById(R.id.blb);
    }

    /**
     * Builds one promotion line with a fixed 13dp text size. Every line except the last gets an
     * 8dp bottom margin, so gaps appear only between lines. Lines allowed to wrap get 10dp of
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
        textView.setTextColor(ColorUtils.getColor(R.color.nv));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView.setMaxLines(maxLine);
        if (maxLine > 1) {
            textView.setLineSpacing(DensityUtils.dpToPx(10), 1f);
        }
        return textView;
    }

    @Override
    public void onClick(View v) {
        // Type 0 opens the promotion popup anchored at the bottom of the root view. Type 1 routes
        // to the first float item's link. Other types are ignored.
        switch (mGoodsActivityPromotion.getType()) {
            case 0:
                //打开促销弹会选窗
                PromotionPopupWindow popupWindow = new PromotionPopupWindow(getContext(), mGoodsActivityPromotion);
                popupWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
                break;
            case 1:

                // Unlike a route with an empty link, nothing is tracked or opened unless the first
                // float group exists and has at least one item.
                if (CollectionUtils.isNotEmpty(mGoodsActivityPromotion.getFloatContents())) {
                    GoodsPromotion.FloatPromotionItem itemData = mGoodsActivityPromotion.getFloatContents().get(0);
                    if (itemData != null && CollectionUtils.isNotEmpty(itemData.getPromotionItemList())) {
                        String linkUrl = itemData.getPromotionItemList().get(0).getLinkUrl();
                        String promotionTitle = itemData.getPromotionItemList().get(0).getTitle();
                        GoodsDetailDotTracker.trackPromotionClick(mGoodsId, linkUrl, promotionTitle);
                        // The click action's content is that item's type field, turned into a
                        // string.
                        TrackUtils.send(getContext(), new ClickAction()
                                .startBuild()
                                .buildActionType("促销-直接跳页面")
                                .buildContent(String.valueOf(itemData.getPromotionItemList().get(0).type))
                                .commit());
                        Router.with(getContext()).url(linkUrl).start();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null promotion or an empty contents list hides the row; otherwise it becomes visible and
     * is filled.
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
                // The count is the number of content lines unless float groups exist, in which
                // case it is the sum of their item list sizes. For example, float lists of 1 and 4
                // items give 5 no matter how many contents there are.
                int realPromotionSize = mGoodsActivityPromotion.getContents().size();
                if (!CollectionUtils.isEmpty(mGoodsActivityPromotion.getFloatContents())) {
                    realPromotionSize = 0;
                    for (GoodsPromotion.FloatPromotionItem floatPromotionItem : mGoodsActivityPromotion.getFloatContents()) {
                        if (floatPromotionItem != null) {
                            realPromotionSize += CollectionUtils.isEmpty(floatPromotionItem.getPromotionItemList()) ? 0 : floatPromotionItem.getPromotionItemList().size();
                        }
                    }
                }
                initView();
                GoodsDetailDotTracker.trackPromotionShow(mGoodsDetailDotBuilder, mGoodsId, realPromotionSize);
                mActivityTitle.setText(mGoodsActivityPromotion.getTitle());
                if (mGoodsActivityPromotion.getType() == 2) {
                    mGotoActivity.setVisibility(INVISIBLE);
                } else {
                    mGotoActivity.setVisibility(VISIBLE);
                }
                List<GoodsPromotion.PromotionItem> promotionList = mGoodsActivityPromotion.getContents();
                // One promotion may use two lines; several promotions get one line each.
                int maxLine = promotionList.size() == 1 ? 2 : 1;
                int size = promotionList.size();
                for (int i = 0; i < size; i++) {
                    final GoodsPromotion.PromotionItem item = promotionList.get(i);
                    if (item != null) {
                        // Above 3 promotions a summary line follows, so no item is treated as last
                        // and each keeps its bottom margin.
                        boolean lastLine = realPromotionSize <= 3 && i == size - 1;
                        final TextView textView = createTextView(maxLine, lastLine);
                        // The content is normalised so that the concatenations below never see
                        // null.
                        final String contentText = StringUtils.nullToEmpty(item.getContent());
                        final String titleText = item.getTitle();
                        String displayText = contentText;
                        CharSequence promotionSpannableString = contentText;
                        final SpannableString spannedTitle;
                        // With title "Sale" and content "10% off", displayText is "Sale 10% off"
                        // and the colour span covers indices 0 to 4. Without a title, the plain
                        // content is shown.
                        if (StringUtils.isNotEmpty(titleText)) {
                            // 标题高亮，后接内容
                            displayText = StringUtils.nullToEmpty(titleText) + " " + (StringUtils.isNotEmpty(contentText) ? contentText : "");
                            promotionSpannableString = new SpannableString(displayText);
                            spannedTitle = (SpannableString) promotionSpannableString;
                            spannedTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.l6)), 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            spannedTitle = null;
                        }
                        // Final copies are needed because the anonymous callback below captures
                        // these values.
                        final String finalDisplayText = displayText;
                        final CharSequence finalPromotionSpannableString = promotionSpannableString;
                        if (StringUtils.isNotBlank(item.getTag())) {
                            ImageLoader.loadBitmap(item.getTag(), new ImageLoader.ImageLoadCallback() {
                                @Override
                                public final void onLoadFailure() {
                                    if (ActivityUtils.isActivityAlive(getContext())) {
                                        // If the title is non-empty, spannedTitle is the same
                                        // object as finalPromotionSpannableString, so both
                                        // branches show the same text.
                                        textView.setText(StringUtils.isNotEmpty(titleText) ? spannedTitle : finalPromotionSpannableString);
                                    }
                                }

                                @Override
                                public final void onLoadSuccess(Bitmap resource) {
                                    if (ActivityUtils.isActivityAlive(getContext())) {
                                        CharSequence ssb = finalPromotionSpannableString;
                                        if (resource != null) {
                                            // 前面的空格留给标签图标
                                            SpannableString promotionSpannableString;
                                            // Two leading spaces are reserved for the icon, so the
                                            // title colour span is shifted by 2. "  Sale 10% off"
                                            // is coloured from 2 to 6, and the icon covers index 0
                                            // to 1.
                                            promotionSpannableString = new SpannableString("  ");
                                            if (StringUtils.isNotEmpty(finalDisplayText)) {
                                                promotionSpannableString = new SpannableString("  " + finalDisplayText);
                                            }
                                            ssb = promotionSpannableString;
                                            if (StringUtils.isNotEmpty(titleText)) {
                                                promotionSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.l6)), 2, titleText.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            }

                                            Drawable d = new BitmapDrawable(resource);
                                            // Here the icon is scaled to a 15dp height with its
                                            // aspect ratio kept: width = bitmap width * actY /
                                            // bitmap height, multiplied before dividing.
                                            int actY = DensityUtils.dpFloatToPx(15);
                                            d.setBounds(0, 0, resource.getWidth() * actY / resource.getHeight(), DensityUtils.dpToPx(15));
                                            CenterImageSpan mSpan = new CenterImageSpan(d);
                                            promotionSpannableString.setSpan(mSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                        // A null bitmap leaves ssb as the text without an icon, so
                                        // the line still shows.
                                        textView.setText(ssb);
                                    }
                                }
                            });
                        } else {
                            textView.setText(StringUtils.isNotEmpty(titleText) ? spannedTitle : finalPromotionSpannableString);
                        }
                        // The line is added immediately in list order; the image callback only
                        // fills in its text later.
                        if (textView != null) {
                            mActivityContainer.addView(textView);
                        }
                    }
                }
                // With more than 3 promotions, a single-line summary in its own colour shows the
                // total count.
                if (realPromotionSize > 3) {
                    TextView textView = createTextView(1, true);
                    textView.setText("等" + realPromotionSize + "个活动");
                    textView.setTextColor(getResources().getColor(R.color.oi));
                    mActivityContainer.addView(textView);
                }
            } else {
                setVisibility(GONE);
            }
        }

    }
}
