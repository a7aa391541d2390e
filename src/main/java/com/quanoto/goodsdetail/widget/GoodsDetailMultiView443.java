/*
 * Shows a horizontally scrolling row of text buttons, one for each non-null entry in the goods
 * detail's virtual goods list, and highlights the entry whose id matches the current goods id.
 * setData rebuilds the whole row on every bind. It reports one exposure for the block and one for
 * each button, and gives every button except the highlighted one a click handler that notifies the
 * track listener and sends a click event. It then posts a scroll so that the highlighted button
 * comes into view once widths are known. The setVisibility override collapses the row's height
 * while it is hidden.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.VirtualGoodsView;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.StringHelper;

import app.util2.ListUtils;

import app.goods.track.GoodsTrackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsDetailMultiView443 extends FrameLayout {
    private HorizontalScrollView mScrollView;
    private LinearLayout mMultPieceContainer;
    private View mExposureView;
    /**
     * Read once at construction. The posted scroll compares the container width against this
     * value, not against the scroll view's own width.
     */
    private int mScreenWidth = DensityUtils.getScreenWidth();

    public GoodsDetailMultiView443(Context context) {
        this(context, null);
    }

    public GoodsDetailMultiView443(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailMultiView443(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.goods_detail_multi_view443, this);
        // setVisibility reads and edits these params, so they must exist before the first setData
        // call can hide or show the view.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        mExposureView = findViewById(R.id.exposure_view);
        mScrollView = findViewById(R.id.scroll_view_4);
        mMultPieceContainer = findViewById(R.id.mult_piece_container_2);

    }

    /**
     * Sends the click event under block "several" with a 1-based position. The index comes from
     * the button's tag, which holds the source list index, so skipped null entries leave gaps in
     * the positions.
     */
    private void onClickDot(VirtualGoodsView itemData, int index) {
        HashMap<String, String> trackMap = new HashMap<>();
        trackMap.put("virtual_goods_id", itemData.virtualGoodsId);
        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                .buildUTBlock("several")
                .builderUTPosition(String.valueOf(index + 1))
                .buildUTScm(itemData.utScm)
                .buildUTKeys(trackMap)
                .commit());
    }

    /**
     * Uses the same block and 1-based position scheme as onClickDot, so each button's exposure and
     * click events share a position.
     */
    private void onExposureDot(View view, VirtualGoodsView itemData, int index) {
        HashMap<String, String> trackMap = new HashMap<>();
        trackMap.put("virtual_goods_id", itemData.virtualGoodsId);
        UTTrackHelper.exposeWithMap(view, "several", String.valueOf(index + 1), itemData.utScm, trackMap);
    }

    public void setData(GoodsDetail goodsDetail, final GoodsTrackListener goodsTrackListener) {
        // The horizontal padding is applied before the early return, so it is set even when the
        // row ends up hidden.
        setPadding(DensityUtils.scaleInt(10), getPaddingTop(), DensityUtils.scaleInt(10), getPaddingBottom());
        // A null detail or an empty list hides the row without clearing the container, so buttons
        // from an earlier bind stay as children.
        if (goodsDetail == null || ListUtils.isEmptyCollection(goodsDetail.virtualGoodsList)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        UTTrackHelper.exposeSimple(mExposureView, "several", "several", null);
        // Clearing first keeps repeated binds from stacking buttons on top of old ones.
        mMultPieceContainer.removeAllViews();

        final List<VirtualGoodsView> pieceList = goodsDetail.virtualGoodsList;
        // Holds only the buttons actually added, so its indices match the container's child order.
        // The loop index i also counts skipped null entries.
        final List<View> viewList = new ArrayList<>();
        // When at least one button exists, -1 matches none of the posted scroll's branches, so the
        // row keeps its current position.
        int selectIndex = -1;
        for (int i = 0; i < pieceList.size(); i++) {
            final VirtualGoodsView itemData = pieceList.get(i);
            if (itemData == null) {
                continue;
            }
            TextView dotTv = new TextView(getContext());
            dotTv.setPadding(DensityUtils.dpToPx(11), 0, DensityUtils.dpToPx(11), 0);
            dotTv.setText(itemData.buttonContent);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.scaleInt(27));
            layoutParams.setMargins(0, 0, DensityUtils.scaleInt(10), 0);
            dotTv.setLayoutParams(layoutParams);
            dotTv.setGravity(Gravity.CENTER_VERTICAL);
            // Stores the source list index, which the click handler reads back as the tracking
            // position.
            dotTv.setTag(i);

            onExposureDot(dotTv, itemData, i);

            // The numeric goods id is compared as a string, so goodsId 123 matches virtualGoodsId
            // "123". If several entries match, the last one becomes the selected button.
            if (TextUtils.equals(itemData.virtualGoodsId, String.valueOf(goodsDetail.goodsId))) {
                dotTv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                dotTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                dotTv.setTextColor(0xff333333);
                dotTv.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(3), 0, 0xff333333, DensityUtils.dpToPx(0.5f)));
                // Read before the add, this is the button's future position among the added
                // buttons. For entries [A, null, C] with C selected, i is 2 but selectIndex is 1.
                selectIndex = viewList.size();
            } else {
                dotTv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                dotTv.setTextColor(ColorDrawables.getColorRes(R.color.r3));
                dotTv.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(3), 0, 0xffd4d4d4, DensityUtils.dpToPx(0.5f)));
                dotTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

                // Only non-selected buttons get a listener, so tapping the highlighted button does
                // nothing.
                dotTv.setOnClickListener(v -> {
                    // If the entry has an empty buttonUrl, a tap neither notifies the listener nor
                    // sends a click event.
                    if (StringHelper.isEmptyChars(itemData.buttonUrl)) {
                        return;
                    }
                    if (goodsTrackListener != null) {
                        goodsTrackListener.trackPage(itemData.virtualGoodsId);
                    }
                    onClickDot(itemData, (Integer) dotTv.getTag());

                });
            }
            viewList.add(dotTv);
            mMultPieceContainer.addView(dotTv);
        }

        final int finalSelectIndex = selectIndex;
        // Scroll the selected item into view once the row has been laid out
        mScrollView.post(() -> {
            // Measured widths are only valid after layout, which is why this runs in a posted
            // task. A row no wider than the screen is left unscrolled.
            boolean isScroll = mMultPieceContainer.getWidth() > mScreenWidth;
            if (!isScroll) {
                return;
            }
            if (finalSelectIndex == 0) {
                // The first button goes flush left and the last goes flush right; this check takes
                // priority when the index is both first and last.
                mScrollView.fullScroll(View.FOCUS_LEFT);
            } else if (finalSelectIndex == viewList.size() - 1) {
                mScrollView.fullScroll(View.FOCUS_RIGHT);
            } else if (finalSelectIndex < viewList.size() && finalSelectIndex >= 0) {
                View view = viewList.get(finalSelectIndex);
                // The scroll target leaves two thirds of the button's width to its left. For left
                // 600 and width 90, 2*90/3 is 60, so xPos is 540.
                int xPos = view.getLeft() - (2 * view.getWidth() / 3);
                mScrollView.smoothScrollTo(xPos, 0);
            }
        });

    }

    @Override
    public void setVisibility(int visibility) {
        // GONE forces the height to 0 and any other value restores WRAP_CONTENT, so INVISIBLE
        // still takes up space. This relies on non-null layout params, which initView provides.
        super.setVisibility(visibility);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (visibility == GONE) {
            lp.height = 0;
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(lp);
    }
}
