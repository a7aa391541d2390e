/*
 * Bottom bar shown when a goods detail carries an above-amount-limit description, with an icon, a
 * title and a tag. init inflates the layout, styles the bar as a translucent dark row and hides
 * it. setData then decides visibility from the goods detail and returns whether the bar is shown.
 * A deposit item whose store status is 2 keeps this bar hidden; BottomNoDeliveryView shows only in
 * that case. When the description has a link, tapping the bar opens it through the router and
 * attaches a tracking skip action.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.ui.autofit.AutofitTextView;
import com.quanoto.goodsdetail.model.AppGoodsAboveAmountLimitDescription;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.goodsdetail.model.SplitWarehouseStoreView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.SkipAction;

import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import router.RouterInitializer;

/**
 * 数量超限底部布局
 */
public class BottomAboveAmountLimitView extends LinearLayout {
    private AutofitTextView mTitle;
    private QuanotoImageView mIcon;
    private AutofitTextView mTag;

    public BottomAboveAmountLimitView(Context context) {
        this(context, null);
    }

    public BottomAboveAmountLimitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomAboveAmountLimitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates into this LinearLayout, so the child ids below are found in this view.
        inflate(getContext(), R.layout.bottom_above_amount_limit_view, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(10), DensityUtils.dpToPx(15), DensityUtils.dpToPx(10));
        setBackgroundColor(0xcc000000);
        // Starts hidden; only a successful setData makes it visible.
        setVisibility(GONE);
        mTitle = findViewById(R.id.float_link_text_view);
        mIcon = findViewById(R.id.float_icon_view);
        mTag = findViewById(R.id.guide_image);
    }

    public boolean setData(GoodsDetail goodsDetail) {
        // Hides the bar first so that every early return leaves it gone, even if an earlier call
        // showed it.
        setVisibility(GONE);
        if (goodsDetail == null) {
            setVisibility(GONE);
            return false;
        }
        if (goodsDetail.isDepositGoods()) {
            final SplitWarehouseStoreView splitWarehouseStoreView = goodsDetail.splitWarehouseStoreView;
            if (splitWarehouseStoreView != null) {
                final int storeStatus = splitWarehouseStoreView.storeStatus;
                // Store status 2 is the case BottomNoDeliveryView displays, so this bar gives way
                // to it.
                if (storeStatus == 2) {
                    setVisibility(GONE);
                    return false;
                }
            }
        }

        final AppGoodsAboveAmountLimitDescription model = goodsDetail.aboveAmountLimitDesc;
        if (model == null) {
            setVisibility(GONE);
            return false;
        }
        setVisibility(VISIBLE);
        // A remote icon is loaded at 20dp square; with no icon URL, a bundled drawable is shown so
        // the slot is never left with an old image.
        if (!TextUtils.isEmpty(model.getIcon())) {
            ImageOptions2 imageOption = new ImageOptions2(mIcon, model.getIcon());
            ImageLoaderManager.displayImageSized(imageOption, DensityUtils.dpToPx(20), DensityUtils.dpToPx(20));
        } else {
            ImageLoaderManager.loadResourceImage(R.drawable.bottom_above_amount_limit_view_img_2, mIcon);
        }
        mTitle.setText(model.getTitle());
        mTag.setText(model.getTag());
        // Without a link, the tag gets no trailing drawable and the bar gets no click action; an
        // earlier link's arrow and click are cleared.
        if (!TextUtils.isEmpty(model.getLink())) {
            mTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bottom_above_amount_limit_view_img_1, 0);
            mTag.setCompoundDrawablePadding(DensityUtils.dpToPx(4.5f));
            // The lambda captures this call's model, so each setData call with a link replaces the
            // listener with one bound to the newest link.
            setOnClickListener(v -> {
                // Opens the link and passes a page-type skip action for the "2万提示" zone under the
                // track extra key.
                RouterInitializer.createRouter(getContext()).openUrl(model.getLink())
                        .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().
                                buildActionType("page").
                                buildZone("2万提示").
                                commit())
                        .open();
            });
        } else {
            mTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            setOnClickListener(null);
            setClickable(false);
        }
        // True tells the caller the bar is now visible.
        return true;
    }
}
