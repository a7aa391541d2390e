/*
 * Lays out a horizontally scrolling row of rounded text buttons, one per virtual goods entry of a
 * goods detail, and marks the entry whose id equals the current goods id with bold red-bordered
 * styling. setData hides the view for a null detail; otherwise it clears and refills the row and
 * sends an exposure action for the marked entry. It then posts a scroll so the marked entry ends
 * up on screen once the layout is done. Taps on unmarked entries go to onVirtualGoodsClick for
 * listener notification and tracking. The overridden setVisibility collapses the height through
 * the params installed by initView.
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

public class GoodsDetailMultiView417 extends FrameLayout {
    private LinearLayout mMultPieceContainer;
    private HorizontalScrollView mScrollView;
    /**
     * Captured at construction and used only as the overflow threshold when scrolling to the
     * marked entry.
     */
    private int mScreenWidth = DensityUtils.getScreenWidth();
    private GoodsDetail mGoodsDetail;

    public GoodsDetailMultiView417(Context context) {
        this(context, null);
    }

    public GoodsDetailMultiView417(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailMultiView417(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_multi_view_417, this);
        // MATCH_PARENT width and WRAP_CONTENT height as RecyclerView params, which setVisibility
        // later modifies.
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        // 10dp of horizontal padding surrounds the whole row.
        setPadding(DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(10), 0);
        this.mScrollView = (HorizontalScrollView) findViewById(GoodsDetailResources.IdRes.scroll_view);
        this.mMultPieceContainer = (LinearLayout) findViewById(GoodsDetailResources.IdRes.mult_piece_container);
    }

    public void setData(GoodsDetail goodsDetail, GoodsTrackListener listener) {
        if (goodsDetail == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        this.mGoodsDetail = goodsDetail;
        boolean isFactoryGoods = goodsDetail.isFactoryGoods();
        // Only this gravity depends on factory status; the button colors below are the same for
        // both kinds of goods.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mScrollView.getLayoutParams();
        if (isFactoryGoods) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            layoutParams.gravity = Gravity.LEFT;
        }
        // Clearing first keeps repeated setData calls from appending a second set of buttons.
        this.mMultPieceContainer.removeAllViews();
        List<VirtualGoodsView> virtualGoodsViewList = goodsDetail.virtualGoodsList;
        // Typed as View because scrollToSelectedView only reads widths and left positions from the
        // items.
        final ArrayList<View> textViews = new ArrayList<>();
        // Remains -1 when no id matches; with duplicate matches the last index is kept.
        int selectPosition = -1;
        for (int i = 0; i < virtualGoodsViewList.size(); i++) {
            final VirtualGoodsView virtualGoods = virtualGoodsViewList.get(i);
            TextView textView = new TextView(getContext());
            textView.setText(virtualGoods.getButtonContent());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, DensityUtils.dpToPx(24));
            // Buttons are spaced 10dp apart by a right margin.
            params.setMargins(0, 0, DensityUtils.dpToPx(10), 0);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // Matching compares the entry id with the goods id turned into a string, so goodsId 42
            // matches the id "42".
            if (TextUtils.equals(virtualGoods.getVirtualGoodsId(), String.valueOf(goodsDetail.goodsId))) {
                textView.setTypeface(Typeface.DEFAULT, 1);
                // Fill and border colors are passed as literal ARGB ints instead of resource
                // colors.
                textView.setBackground(new RoundRectDrawable(DensityUtils.dpToPxFloat(12.0f), -3085, -27757, DensityUtils.dpToPxFloat(0.5f)));
                textView.setTextColor(-65536);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
                selectPosition = i;
                // Sent each time the marked entry is built; type 2 entries add the virtual goods
                // scm, falling back to an empty string when there is no scm holder.
                BaseAction.ActionBuilder zoneId = new ResponseAction().startBuild().buildZone("头图下方商品组合区").buildID(virtualGoods.getVirtualGoodsId());
                if (virtualGoods.type == 2) {
                    zoneId.buildActionType("同类聚合出现").buildScm(goodsDetail.goodsDetailScm != null ? goodsDetail.goodsDetailScm.virtualGoodsViewScm : "");
                } else {
                    zoneId.buildActionType("多件组合装出现");
                }
                TrackUtils.sendAction(getContext(), zoneId.commit());
            } else {
                textView.setTypeface(Typeface.DEFAULT, 0);
                textView.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.text_color_666666));
                textView.setBackground(new RoundRectDrawable(DensityUtils.dpToPxFloat(12.0f), -328966, -2434342, DensityUtils.dpToPxFloat(0.5f)));
                // The click listener is attached only in this branch, so the marked entry does not
                // respond to taps.
                textView.setOnClickListener(v -> onVirtualGoodsClick(virtualGoods, listener, goodsDetail, v));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            }
            // Set after setBackground because a background drawable can override the view's
            // existing padding.
            textView.setPadding(DensityUtils.dpToPx(13), 0, DensityUtils.dpToPx(13), 0);
            textViews.add(textView);
            this.mMultPieceContainer.addView(textView);
        }
        final int selectPosition2 = selectPosition;
        // Runs after the pending layout, when the freshly added buttons have real sizes to
        // measure.
        this.mScrollView.post(() -> scrollToSelectedView(selectPosition2, textViews));
    }

    // When the items overflow the screen, scroll so the selected item is visible.
    private void scrollToSelectedView(int selectPosition, ArrayList textViews) {
        int maxWidth = this.mMultPieceContainer.getWidth();
        // No scrolling happens when the row is no wider than the screen.
        if (maxWidth > this.mScreenWidth) {
            if (selectPosition == 0) {
                // fullScroll with View.FOCUS_LEFT (17) or View.FOCUS_RIGHT (66) snaps to either
                // end when the marked entry is first or last.
                this.mScrollView.fullScroll(17);
            } else if (selectPosition == textViews.size() - 1) {
                this.mScrollView.fullScroll(66);
            } else if (selectPosition < textViews.size() && selectPosition >= 0) {
                View currentSelectView = (View) textViews.get(selectPosition);
                int width = currentSelectView.getWidth();
                // Scrolls to two thirds of a width before the button's left edge, for example left
                // 500 and width 120 give x = 500 - 80 = 420.
                int x = currentSelectView.getLeft() - ((width * 2) / 3);
                this.mScrollView.smoothScrollTo(x, 0);
            }
        }
    }

    final void onVirtualGoodsClick(VirtualGoodsView virtualGoods, GoodsTrackListener listener, GoodsDetail goodsDetail, View view) {
        // An empty button url makes the tap a no-op; otherwise the listener, if present, gets the
        // virtual goods id and two tracking events are sent.
        if (!StringUtils.isEmpty(virtualGoods.getButtonUrl())) {
            if (listener != null) {
                listener.trackPage(virtualGoods.getVirtualGoodsId());
            }
            // The parameter map is built by an instance initializer in an anonymous HashMap
            // subclass, which declares a serialVersionUID since HashMap is Serializable.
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
            // Type 2 entries carry the scm here just as they do in the exposure action.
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
        // Depends on the layout params existing, which initView guarantees after construction.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visibility == View.GONE) {
            params.height = 0;
        } else {
            // WRAP_CONTENT, so showing the view again restores its natural height.
            params.height = -2;
        }
        // Reassigning the params requests a relayout with the new height.
        setLayoutParams(params);
    }
}
