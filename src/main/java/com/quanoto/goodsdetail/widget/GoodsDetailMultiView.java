/*
 * Builds a horizontal, scrollable row of rounded text buttons, one per entry in the goods detail's
 * virtual goods list, and highlights the entry whose id matches the current goods id. Each setData
 * call clears and rebuilds the row, sends an exposure tracking action for the highlighted entry,
 * and routes taps on the other entries to onVirtualGoodsClick. A task posted to the scroll view
 * then scrolls the highlighted entry into view once the new buttons have been laid out. The
 * overridden setVisibility edits the layout params that initView installs, so those params must
 * exist before visibility changes.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import app.goods.track.GoodsTrackListener;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.VirtualGoodsView;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TrackUtils;
import app.sku.SkuTrackInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsDetailMultiView extends FrameLayout {
    private LinearLayout mMultPieceContainer;
    private HorizontalScrollView mScrollView;
    /**
     * Read once at construction; scrollToSelectedView compares the row's width against it to
     * decide whether any scrolling is needed.
     */
    private int mScreenWidth = DensityUtils.getScreenWidth();
    private GoodsDetail mGoodsDetail;

    public GoodsDetailMultiView(Context context) {
        this(context, null);
    }

    public GoodsDetailMultiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailMultiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflation has to run first, because both findViewById lookups below search the inflated
        // children.
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_multi_view, this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; these RecyclerView params let the view sit
        // directly as a list item, and setVisibility later rewrites their height.
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        this.mScrollView = (HorizontalScrollView) findViewById(GoodsDetailResources.IdRes.scroll_view);
        this.mMultPieceContainer = (LinearLayout) findViewById(GoodsDetailResources.IdRes.mult_piece_container);
    }

    public void setData(GoodsDetail goodsDetail, GoodsTrackListener listener) {
        TextView textView;
        // A null detail only hides the view; on the other path goodsDetail.virtualGoodsList is
        // iterated directly, so it must not be null.
        if (goodsDetail == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        this.mGoodsDetail = goodsDetail;
        boolean isFactoryGoods = goodsDetail.isFactoryGoods();
        // Factory goods center the row and other goods align it left; the params object is changed
        // in place and takes effect at the next layout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mScrollView.getLayoutParams();
        if (isFactoryGoods) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            layoutParams.gravity = Gravity.LEFT;
        }
        // Old buttons are removed first so that repeated setData calls do not stack duplicate
        // rows.
        this.mMultPieceContainer.removeAllViews();
        List<VirtualGoodsView> virtualGoodsViewList = goodsDetail.virtualGoodsList;
        final ArrayList<TextView> textViews = new ArrayList<>();
        // Stays -1 when no entry matches the goods id; if several entries match, the last one wins
        // because each match overwrites it.
        int selectPosition = -1;
        for (int i = 0; i < virtualGoodsViewList.size(); i++) {
            final VirtualGoodsView virtualGoods = virtualGoodsViewList.get(i);
            TextView textView2 = new TextView(getContext());
            textView2.setText(virtualGoods.getButtonContent());
            // Each button is content-wide and 24dp tall, with a 15dp gap to its right.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, DensityUtils.dpToPx(24));
            params.setMargins(0, 0, DensityUtils.dpToPx(15), 0);
            textView2.setLayoutParams(params);
            textView2.setGravity(Gravity.CENTER_VERTICAL);
            // An entry is selected when its virtual goods id equals the goods id as text, for
            // example goodsId 123 matches the id "123".
            if (TextUtils.equals(virtualGoods.getVirtualGoodsId(), String.valueOf(goodsDetail.goodsId))) {
                if (isFactoryGoods) {
                    textView = textView2;
                    // Factory and normal goods differ only in the resource color used for the
                    // selected border and text.
                    textView.setBackground(new RoundRectDrawable(DensityUtils.dpToPxFloat(12.0f), 0, ColorUtils.getColor(GoodsDetailResources.ColorRes.factory_goods_text_color), DensityUtils.dpToPxFloat(0.5f)));
                    textView.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.factory_goods_text_color));
                } else {
                    textView = textView2;
                    textView.setBackground(new RoundRectDrawable(DensityUtils.dpToPxFloat(12.0f), 0, ColorUtils.getColor(GoodsDetailResources.ColorRes.normal_goods_text_color), DensityUtils.dpToPxFloat(0.5f)));
                    textView.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.normal_goods_text_color));
                }
                // Style 1 is Typeface.BOLD, so the selected button is bold at 13dp, while the
                // others are normal weight at 12dp.
                textView.setTypeface(Typeface.DEFAULT, 1);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
                selectPosition = i;
                // An exposure action is sent for the selected entry on every setData call; type 2
                // entries also carry the virtual goods scm, or an empty string when goodsDetailScm
                // is null.
                BaseAction.ActionBuilder zoneId = new ResponseAction().startBuild().buildZone("头图下方商品组合区").buildID(virtualGoods.getVirtualGoodsId());
                if (virtualGoods.type == 2) {
                    zoneId.buildActionType("同类聚合出现").buildScm(goodsDetail.goodsDetailScm != null ? goodsDetail.goodsDetailScm.virtualGoodsViewScm : "");
                } else {
                    zoneId.buildActionType("多件组合装出现");
                }
                TrackUtils.sendAction(getContext(), zoneId.commit());
            } else {
                textView = textView2;
                textView.setTypeface(Typeface.DEFAULT, 0);
                textView.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.text_color_666666));
                textView.setBackground(new RoundRectDrawable(DensityUtils.dpToPxFloat(12.0f), 0, ColorUtils.getColor(GoodsDetailResources.ColorRes.text_color_gray), DensityUtils.dpToPxFloat(0.5f)));
                // Only unselected buttons get a click listener, so tapping the current entry does
                // nothing.
                textView.setOnClickListener(v -> onVirtualGoodsClick(virtualGoods, listener, goodsDetail, v));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            }
            // Padding is applied after the background because a background drawable can replace
            // the view's padding with its own.
            textView.setPadding(DensityUtils.dpToPx(13), 0, DensityUtils.dpToPx(13), 0);
            textViews.add(textView);
            this.mMultPieceContainer.addView(textView);
        }
        final int selectPosition2 = selectPosition;
        // Posting defers the scroll until after the layout pass for the new children, so
        // scrollToSelectedView reads measured widths and positions instead of zeros.
        this.mScrollView.post(() -> scrollToSelectedView(selectPosition2, textViews));
    }

    // When the items overflow the screen, scroll so the selected item is visible.
    private void scrollToSelectedView(int selectPosition, ArrayList textViews) {
        int maxWidth = this.mMultPieceContainer.getWidth();
        // Nothing scrolls while the whole row fits within the screen width.
        if (maxWidth > this.mScreenWidth) {
            if (selectPosition == 0) {
                // 17 and 66 are View.FOCUS_LEFT and View.FOCUS_RIGHT, so the first entry jumps to
                // the start of the row and the last entry to its end.
                this.mScrollView.fullScroll(17);
            } else if (selectPosition == textViews.size() - 1) {
                this.mScrollView.fullScroll(66);
            } else if (selectPosition < textViews.size() && selectPosition >= 0) {
                View currentSelectView = (View) textViews.get(selectPosition);
                int width = currentSelectView.getWidth();
                // The scroll target leaves two thirds of the button's width visible before it, for
                // example left 300 and width 90 give x = 300 - 60 = 240.
                int x = currentSelectView.getLeft() - ((width * 2) / 3);
                this.mScrollView.smoothScrollTo(x, 0);
            }
        }
    }

    /**
     * Acts only when the entry has a non-empty button url: it reports the virtual goods id to the
     * listener if one is given, then sends two tracking events, and it does not navigate by
     * itself.
     */
    final void onVirtualGoodsClick(VirtualGoodsView virtualGoods, GoodsTrackListener listener, GoodsDetail goodsDetail, View view) {
        if (!StringUtils.isEmpty(virtualGoods.getButtonUrl())) {
            if (listener != null) {
                listener.trackPage(virtualGoods.getVirtualGoodsId());
            }
            // The parameters are filled in an instance initializer of an anonymous HashMap
            // subclass, which declares serialVersionUID because HashMap is Serializable.
            SkuTrackInfo.trackClick(getContext(), "pageJump", "undefine", "undefine", new HashMap() {
                private static final long serialVersionUID = -725584932740485297L;

                {
                    put("id", "488");
                    put("pageName", "商品详情页");
                    put("pageType", "productPage");
                    put("type", "productPage");
                    put("actionType", "page");
                    put("action", "pageJump");
                    put("category", "pageJump");
                    put("Zone", "多件组合装");
                    put("position", "多件组合装");
                }
            });
            BaseAction.ActionBuilder clickAction = new ClickAction().startBuild().buildZone("头图下方商品组合区").buildID(virtualGoods.getVirtualGoodsId());
            // As with the exposure action in setData, only type 2 entries add the scm, falling
            // back to an empty string when goodsDetailScm is null.
            if (virtualGoods.type == 2) {
                clickAction.buildActionType("同类聚合点击").buildScm(goodsDetail.goodsDetailScm != null ? goodsDetail.goodsDetailScm.virtualGoodsViewScm : "");
            } else {
                clickAction.buildActionType("多件组合装点击");
            }
            TrackUtils.sendAction(getContext(), clickAction.commit());
        }
    }

    // A hidden view takes no height.
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // These are the params set in initView or by the parent, and they must already exist when
        // this runs.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visibility == View.GONE) {
            params.height = 0;
        } else {
            // -2 is WRAP_CONTENT, which restores the natural height after a hide.
            params.height = -2;
        }
        // Setting the params again is what requests a new layout with the changed height.
        setLayoutParams(params);
    }
}
