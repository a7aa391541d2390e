/*
 * Shows a service-info block made of an optional tag row and an optional "说明:" line built from the
 * illustrate contents. The tag row has a header icon followed by one icon and title item per
 * non-null entry. setData picks which parts appear, records that choice in caseIndicator and
 * reports an exposure. It then sets a click listener on the whole view that creates a
 * NoWorryInfoPopup on first use, binds it with the same data and the indicator, shows it at the
 * bottom of the root view and sends a click event. Hiding the view zeroes its height through the
 * setVisibility override.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.base.util.ext.view.ViewExtKt;
import com.quanoto.goodsdetail.model.GoodsIllustrate;
import com.quanoto.goodsdetail.model.GoodsNoWorryInfo;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.util.DensityUtils;

import app.util2.ListUtils;

import java.util.List;

import app.image2.ImageLoaderManager;

import app.popup2.NoWorryInfoPopup;

public class GoodsDetailNoWorryView424 extends LinearLayout {
    /**
     * Created in code rather than found in the layout, and re-added as the first child of the tag
     * row on every bind.
     */
    private QuanotoImageView mIconIv;
    private FlowHorizontalLayout mTagLayout;
    private TextView mIllustrateTv;
    /**
     * Passed to the popup: 2 when the tag row is hidden, 1 when the text line is hidden, 0 when
     * both show. If both are hidden, the text branch runs last and leaves 1. The field is reset
     * on each bind and is read at tap time.
     */
    private int caseIndicator = -1;
    /**
     * Created on the first tap and reused for later taps and binds.
     */
    private NoWorryInfoPopup mPopWindow;

    public GoodsDetailNoWorryView424(Context context) {
        this(context, null);
    }

    public GoodsDetailNoWorryView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailNoWorryView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.goods_detail_no_worry_view424_2, this);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        mIconIv = new QuanotoImageView(getContext());
        // The 45 by 15 dp size uses the same figures as the setSize call used when loading the
        // header icon.
        MarginLayoutParams layoutParams = new MarginLayoutParams(DensityUtils.dpToPx(45), DensityUtils.dpToPx(15));
        mIconIv.setLayoutParams(layoutParams);

        mTagLayout = findViewById(R.id.tag_layout);
        mIllustrateTv = findViewById(R.id.illustrate_tv);
    }

    public void setData(final GoodsNoWorryInfo goodsNoWorryInfo, final GoodsIllustrate illustrate, final long goodsId, final String utScm) {
        setPadding(0, 0, 0, 0);
        // The block is hidden only when there are no tag items and no detailContents. If
        // detailContents has entries but contents is empty and no tags exist, the view stays
        // visible with both parts hidden.
        if ((goodsNoWorryInfo == null || ListUtils.isEmptyCollection(goodsNoWorryInfo.goodsNoWorryItemInfoList))
                && (illustrate == null || ListUtils.isEmptyCollection(illustrate.detailContents))) {
            setVisibility(GONE);
            return;
        }

        UTTrackHelper.exposeSimple(this, "serviceinfo", "1", utScm);
        // Resetting prevents a 1 or 2 left over from an earlier bind from surviving. The final
        // step turns the remaining -1 into 0.
        caseIndicator = -1;

        if (goodsNoWorryInfo != null && !ListUtils.isEmptyCollection(goodsNoWorryInfo.goodsNoWorryItemInfoList)) {
            mTagLayout.setVisibility(VISIBLE);
            ImageLoaderManager.displayImage(new ImageOptions2().setUrl(goodsNoWorryInfo.pageIcon)
                    .setSize(45, 15).setDraweeView(mIconIv));
            List<GoodsNoWorryInfo.GoodsNoWorryItemInfo> goodsNoWorryItemInfoList = goodsNoWorryInfo.goodsNoWorryItemInfoList;

            // mIconIv is the same instance on every bind. It must be detached from its old parent
            // before it is added again, or addView throws IllegalStateException, and
            // removeAllViews does that.
            mTagLayout.removeAllViews();
            mTagLayout.addView(mIconIv);

            for (int i = 0; i < goodsNoWorryItemInfoList.size(); i++) {
                GoodsNoWorryInfo.GoodsNoWorryItemInfo itemInfo = goodsNoWorryItemInfoList.get(i);
                if (itemInfo == null) {
                    continue;
                }
                // With a null root, LayoutInflater ignores attachToRoot and does not create layout
                // params from the item layout's root attributes.
                LinearLayout tagItemView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_no_worry_view424, null, true);
                QuanotoImageView itemIconIv = tagItemView.findViewById(R.id.float_icon_view);
                TextView itemTitleTv = tagItemView.findViewById(R.id.item_title_tv);
                ImageLoaderManager.displayImage(new ImageOptions2().setUrl(itemInfo.icon).setSize(14, 14)
                        .setDraweeView(itemIconIv));
                itemTitleTv.setText(itemInfo.title);
                mTagLayout.addView(tagItemView);
            }
        } else {
            mTagLayout.setVisibility(GONE);
            caseIndicator = 2;
            // Drops the text line's minimum height when there is no tag row above it.
            ViewExtKt.setMinHeight(mIllustrateTv, 0);
        }

        // Both lists must be non-empty: contents builds the text and detailContents only gates
        // this branch. For contents ["A", "B", "C"] the text is "说明: A · B · C".
        if (illustrate != null && !ListUtils.isEmptyCollection(illustrate.contents) &&
                !ListUtils.isEmptyCollection(illustrate.detailContents)) {
            mIllustrateTv.setVisibility(VISIBLE);
            StringBuilder builder = new StringBuilder();
            builder.append("说明: ");
            for (int i = 0; i < illustrate.contents.size(); i++) {
                String s = illustrate.contents.get(i);
                // The separator goes after every item except the last, so a single-item list gives
                // "说明: A".
                if (i == illustrate.contents.size() - 1) {
                    builder.append(s);
                } else {
                    builder.append(s).append(" · ");
                }
            }
            mIllustrateTv.setText(builder);
        } else {
            caseIndicator = 1;
            mIllustrateTv.setVisibility(GONE);
        }

        // Reached with -1 only when both parts are shown. For example, tags and text both present
        // map to 0.
        if (caseIndicator != 2 && caseIndicator != 1) {
            caseIndicator = 0;
        }

        // Called explicitly so that the height is restored to WRAP_CONTENT after a previous bind
        // set it to 0.
        setVisibility(VISIBLE);
        // Each bind replaces the listener. The lambda captures this bind's data and utScm but
        // reads caseIndicator from the field when the tap happens.
        setOnClickListener(view -> {
            if (mPopWindow == null) {
                mPopWindow = new NoWorryInfoPopup(getContext());
            }
            // The popup is rebound on every tap, so a reused popup shows the latest bind's data.
            mPopWindow.bindData(goodsNoWorryInfo, illustrate, caseIndicator);
            mPopWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
            TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                    .buildUTBlock("serviceinfo")
                    .builderUTPosition("1")
                    .buildUTScm(utScm)
                    .commit());
        });
    }

    @Override
    public void setVisibility(int visibility) {
        // Same height collapse as the other detail views; the layout params come from initView.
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
