/*
 * Shows one image that fills the whole card. It inherits from LiveTouchConsumedFrameLayout the
 * blocking of touches while a link is running.
 */
package com.quanoto.modules.seeding.live.play.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.live.play.goodslist.model.PopupVipCardModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader2;

/**
 * 会员卡片
 */
public class LiveVipCardFloatView extends LiveTouchConsumedFrameLayout {

    /**
     * 会员卡片
     */
    private QuanotoImageView mLivePopupVipCardImg;

    static {
        ReportUtil.addClassCallTime(1879193406);
    }

    public LiveVipCardFloatView(Context context) {
        super(context);
        init();
    }

    public LiveVipCardFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveVipCardFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * The image view is created in code rather than inflated, and added at match_parent in both
     * directions so it covers the card.
     */
    private void init() {
        mLivePopupVipCardImg = new QuanotoImageView(getContext());
        addView(mLivePopupVipCardImg, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A null model leaves the previous image in place. Otherwise the image URL is loaded for a 270
     * by 81 dp area, the same size LiveVipCardPlusFloatView uses for its background.
     */
    public void setData(PopupVipCardModel model) {
        if (model == null) {
            return;
        }

        ImageLoader2.load(new ImageRequest(mLivePopupVipCardImg, model.getImgUrl()), DensityUtils.dpToPx(270), DensityUtils.dpToPx(81));
    }
}
