/*
 * Renders a goods-detail promotion row: a title, a column of promotion texts and a go-to
 * indicator. Clicking the row opens a popup or routes to a page. setData rebuilds the text rows,
 * counts the promotions and logs an exposure event, then installs a click listener that calls
 * onPromotionClick with the same data. Promotions with a tag image load their bitmap
 * asynchronously and set the text in a callback, so those rows appear empty until loading
 * finishes. createTextView builds every row, and the setVisibility override collapses the height
 * to zero when the row is hidden.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.ui.image.CenterImageSpan;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.GoodsDetailResources.ColorRes;
import com.quanoto.goodsdetail.GoodsDetailResources.IdRes;
import com.quanoto.goodsdetail.GoodsDetailResources.LayoutRes;
import com.quanoto.goodsdetail.model.GoodsPromotion;
import com.quanoto.goodsdetail.popup.GoodsPromotionPopup;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.PropertyAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;
import com.bradelor.utils.DisplayUtils;

import java.util.List;

public class GoodsDetailPromotionEntranceView extends LinearLayout {
    private TextView mActivityTitle;
    private LinearLayout mActivityContainer;
    /**
     * Created lazily on the first type-0 click and then reused. Each click feeds it fresh data
     * before showing it.
     */
    private GoodsPromotionPopup mPopWindow;
    private TextView mGotoActivity;

    public GoodsDetailPromotionEntranceView(Context context) {
        this(context, null);
    }

    public GoodsDetailPromotionEntranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailPromotionEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Padding is 15dp on the left and right. The RecyclerView layout params set here are what
     * setVisibility later reads and changes.
     */
    private void initView() {
        inflate(getContext(), LayoutRes.goodsdetail_promotion_entrance_view, this);
        setOrientation(HORIZONTAL);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        setPadding(DisplayUtils.dp2px(15), 0, DisplayUtils.dp2px(15), 0);
        mActivityTitle = (TextView) findViewById(IdRes.activity_title);
        mActivityContainer = (LinearLayout) findViewById(IdRes.zhengdan_activity_container);
        mGotoActivity = (TextView) findViewById(IdRes.goto_activity_iv);
    }

    /**
     * A null promotion, or one with no contents, hides the row and returns early.
     */
    public void setData(final GoodsPromotion goodsDetail, final long goodsId) {
        if (goodsDetail == null || CollectionUtils.isEmpty(goodsDetail.getContents())) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        // When float contents exist, totalSize sums their item-list sizes, skipping null entries
        // and counting empty lists as 0. Otherwise it equals the number of contents. Example:
        // float lists of 2 and 3 items give a totalSize of 5, even when only one content row is
        // shown.
        int totalSize;
        int singleItemSize = goodsDetail.getContents().size();
        if (CollectionUtils.isEmpty(goodsDetail.getFloatContents())) {
            totalSize = singleItemSize;
        } else {
            totalSize = 0;
            for (GoodsPromotion.FloatPromotionItem promotionItem : goodsDetail.getFloatContents()) {
                if (promotionItem != null) {
                    int size = CollectionUtils.isEmpty(promotionItem.getPromotionItemList()) ? 0 : promotionItem.getPromotionItemList().size();
                    totalSize += size;
                }
            }
        }
        mActivityTitle.setText(goodsDetail.getTitle());

        // Type 2 hides the go-to indicator with INVISIBLE, which keeps its space in the layout.
        // That type also does nothing in onPromotionClick.
        if (goodsDetail.getType() == 2) {
            mGotoActivity.setVisibility(INVISIBLE);
        } else {
            mGotoActivity.setVisibility(VISIBLE);
        }

        final List<GoodsPromotion.PromotionItem> filteredContents = goodsDetail.getContents();

        // A single promotion may wrap to two lines, while several promotions get one line each.
        int defaultMaxShowLine = filteredContents.size() == 1 ? 2 : 1;

        // The old rows are cleared first, so repeated binds do not stack duplicate rows.
        mActivityContainer.removeAllViews();
        int size = filteredContents.size();
        for (int i = 0; i < size; i++) {
            GoodsPromotion.PromotionItem d = filteredContents.get(i);
            if (d == null) continue;
            // A row drops its bottom margin only when it is the last content row and no summary
            // row will follow it (totalSize of 3 or fewer).
            final TextView textView = createTextView(defaultMaxShowLine, totalSize <= 3 && i == size - 1);
            String content = StringUtils.nullToEmpty(d.getContent());
            final String tag = d.getTitle();
            final SpannableString spannableString;
            if (StringUtils.isNotEmpty(tag)) {
                // the tag is prepended to the content and highlighted
                content = StringUtils.nullToEmpty(tag) + " " + (StringUtils.isNotEmpty(content) ? content : "");
                spannableString = new SpannableString(content);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), ColorRes.normal_goods_text_color)), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString = null;
            }

            if (StringUtils.isNotBlank(d.getTag())) {
                final String showContent = content;
                // The callback runs later, possibly after the screen has gone away. That is why
                // both branches check isContextAlive before touching the TextView.
                ImageLoader.loadBitmap(d.getTag(), new ImageLoader.ImageLoadCallback() {
                    @Override
                    public final void onSuccess(Bitmap bitmap) {
                        if (ActivityUtils.isContextAlive(getContext())) {
                            CharSequence showWithImgText;
                            if (bitmap != null) {
                                // two leading spaces leave room for the tag image span
                                SpannableString imgText = new SpannableString("  ");
                                if (StringUtils.isNotEmpty(showContent)) {
                                    imgText = new SpannableString("  " + showContent);
                                }
                                if (StringUtils.isNotEmpty(tag)) {
                                    // The colour span is shifted by 2 to skip the two leading
                                    // spaces. It covers exactly the tag title at the start of
                                    // showContent.
                                    imgText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), ColorRes.normal_goods_text_color)), 2, tag.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                final Drawable Imgdrawable = new BitmapDrawable(bitmap);
                                // Scales the image to a 15dp height while keeping its aspect
                                // ratio. Example: a 60x20 bitmap gets a width of 60 * dp(15) / 20,
                                // which is three times 15dp.
                                Imgdrawable.setBounds(0, 0, ((bitmap.getWidth()) * DensityUtils.dp2px(15.f)) / bitmap.getHeight(), DensityUtils.dpToPx(15));
                                // The image span replaces only the first of the two spaces. The
                                // second space separates the image from the text.
                                imgText.setSpan(new CenterImageSpan(Imgdrawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                showWithImgText = imgText;
                            } else {
                                // A null bitmap falls back to the same text as the failure path:
                                // the highlighted spannable when a tag title exists, otherwise the
                                // plain content.
                                showWithImgText = StringUtils.isNotEmpty(tag) ? spannableString : showContent;
                            }
                            textView.setText(showWithImgText);
                        }
                    }

                    @Override
                    public final void onFail() {
                        if (ActivityUtils.isContextAlive(getContext())) {
                            textView.setText(StringUtils.isNotEmpty(tag) ? spannableString : showContent);
                        }
                    }
                });
            } else {
                // Without a tag image the text is set right away, highlighted when a title exists.
                textView.setText(StringUtils.isNotEmpty(tag) ? spannableString : content);
            }
            if (textView != null) {
                mActivityContainer.addView(textView);
            }
        }
        // More than 3 promotions in total adds a single-line summary row showing totalSize. It is
        // the last child, so it gets no bottom margin.
        if (totalSize > 3) {
            TextView textView = createTextView(1, true);
            textView.setText("等" + totalSize + "个活动");
            textView.setTextColor(getResources().getColor(ColorRes.text_normal));
            mActivityContainer.addView(textView);
        }

        // The listener is replaced on every bind, so a click always uses the latest promotion and
        // goods id. The exposure event records totalSize under promotionNo.
        setOnClickListener(view -> onPromotionClick(goodsDetail, goodsId, view));
        TrackUtils.track(getContext(), new PropertyAction().startBuild().buildExtKey("promotionNo", String.valueOf(totalSize)).buildID(String.valueOf(goodsId)).commit());
    }

    /**
     * Type 0 shows the shared popup at the bottom of the root view. Type 1 uses only the first
     * item of the first float content: it logs a click with that item's type and scm info, then
     * routes to its link URL with a skip-action extra. Any other type does nothing.
     */
    final void onPromotionClick(GoodsPromotion goodsDetail, long goodsId, View view) {
        switch (goodsDetail.getType()) {
            case 0:
                if (mPopWindow == null ) {
                    mPopWindow = new GoodsPromotionPopup(getContext());
                }
                mPopWindow.setData(goodsDetail, goodsId);
                mPopWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
                break;
            case 1:
                if (CollectionUtils.isNotEmpty(goodsDetail.getFloatContents())) {
                    GoodsPromotion.FloatPromotionItem floatPromotionItem = goodsDetail.getFloatContents().get(0);
                    if (floatPromotionItem != null && CollectionUtils.isNotEmpty(floatPromotionItem.getPromotionItemList())) {
                        String url = floatPromotionItem.getPromotionItemList().get(0).getLinkUrl();
                        String title = floatPromotionItem.getPromotionItemList().get(0).getTitle();
                        int type = floatPromotionItem.getPromotionItemList().get(0).type;
                        String scmInfo = floatPromotionItem.getPromotionItemList().get(0).scmInfo;
                        TrackUtils.track(getContext(), new ClickAction().startBuild().buildActionType("促销-直接跳页面").buildContent(String.valueOf(type)).buildID(String.valueOf(goodsId)).buildScm(scmInfo).commit());
                        Router.with(getContext()).url(url).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildID(String.valueOf(goodsId)).buildNextId(url).buildNextType("h5Page").buildNextUrl(url).buildZone("页面促销").buildPosition(title).buildUTBlock("pagepromotion").builderUTPosition("-").buildScm(scmInfo).commit()).start();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds one single-column row: ellipsized at the end, centred vertically, 13dip black text.
     * An 8dp bottom margin is added unless this is the last row.
     */
    public TextView createTextView(int maxLine, boolean isLastChild) {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (!isLastChild) {
            layoutParams.bottomMargin = DensityUtils.dpToPx(8);
        }
        textView.setLayoutParams(layoutParams);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(ColorUtils.getColor(ColorRes.text_color_black));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        textView.setMaxLines(maxLine);
        // Extra 10dp line spacing is only added to rows that may wrap to more than one line.
        if (maxLine > 1) {
            textView.setLineSpacing(DensityUtils.dpToPx(10), 1.0f);
        }
        return textView;
    }

    /**
     * Sets the height to 0 when GONE and back to WRAP_CONTENT otherwise. This keeps a hidden
     * promotion row from reserving space in its parent list.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
