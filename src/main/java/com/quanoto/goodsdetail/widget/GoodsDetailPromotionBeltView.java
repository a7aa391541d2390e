/*
 * Shows one of three promotion belt styles on the goods detail page, chosen from the goods
 * detail's belt data, and passes the full data on to that style. Each style sits behind a ViewStub
 * that is inflated the first time that style is needed and then kept in a field. setData hides
 * every style inflated so far before picking one. The overridden setVisibility keeps the layout
 * height in step with visibility, so a hidden belt takes no space in the list.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.AppPromotionBeltView;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.PromotionBeltTypeEnum;
import com.quanoto.goodsdetail.model.PromotionSlipView;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.base.util.collections.CollectionUtils;
import common.base.ui.callback.PromotionCallback;

public class GoodsDetailPromotionBeltView extends FrameLayout {
    /**
     * Stays null until its stub is inflated. After inflation the stub is no longer in the
     * hierarchy, so this field is the only way back to the style view.
     */
    private GoodsDetailPromotionBeltView1 mBeltView1;
    private ViewStub mBeltViewStub1;
    private GoodsDetailPromotionBeltView2 mBeltView2;
    private ViewStub mBeltViewStub2;
    private GoodsDetailPromotionBeltView3 mBeltView3;
    private ViewStub mBeltViewStub3;

    static {
        ReportUtil.addClassCallTime(-2067003488);
    }

    public GoodsDetailPromotionBeltView(Context context) {
        this(context, null);
    }

    public GoodsDetailPromotionBeltView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailPromotionBeltView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.vd, this);
        // RecyclerView params are set here so setVisibility always finds layout params to change.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mBeltViewStub1 = findViewById(R.id.cwe);
        mBeltViewStub2 = findViewById(R.id.cwf);
        mBeltViewStub3 = findViewById(R.id.cwg);
    }

    public void setData(GoodsDetail goodsDetail, SkuDataModel skuDataModel, PromotionCallback callback, AdapterContext adapter) {
        // A null goodsDetail is handled the same way as missing belt data: the whole belt is
        // hidden.
        AppPromotionBeltView appPromotionBeltView = goodsDetail == null ? null : goodsDetail.appPromotionBeltView;
        if (appPromotionBeltView == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Styles that were never inflated are null here and are skipped. Only styles shown by an
        // earlier bind get hidden.
        View[] views = new View[]{mBeltView1, mBeltView2, mBeltView3};
        for (View view : views) {
            if (view != null) {
                view.setVisibility(GONE);
            }
        }
        // Hand prices take priority over every other rule. The early return skips the choice
        // between the second and third styles.
        if (appPromotionBeltView.handPrice != null || appPromotionBeltView.handContrastPrice != null) {
            if (null == mBeltView1 && mBeltViewStub1 != null) {
                mBeltView1 = (GoodsDetailPromotionBeltView1) mBeltViewStub1.inflate();
            }
            mBeltView1.setData(goodsDetail, skuDataModel, callback, adapter);
            return;
        }
        PromotionSlipView promotionSlipView = appPromotionBeltView.promotionSlipView;
        // Hard-core belts, or priced belts with slips, use the second style; everything else the third
        if (appPromotionBeltView.promotionBeltType == PromotionBeltTypeEnum.HARD_CORE.getCode()
                || ((appPromotionBeltView.price != null || appPromotionBeltView.contrastPrice != null)
                && promotionSlipView != null && CollectionUtils.isNotEmpty(promotionSlipView.singleSlipViewList))) {
            // Example: the belt is not HARD_CORE and has a price, but its slip list is empty. That
            // case falls through to the third style.
            if (null == mBeltView2 && mBeltViewStub2 != null) {
                mBeltView2 = (GoodsDetailPromotionBeltView2) mBeltViewStub2.inflate();
            }
            mBeltView2.setData(goodsDetail, skuDataModel, callback, adapter);
        } else {
            if (null == mBeltView3 && mBeltViewStub3 != null) {
                mBeltView3 = (GoodsDetailPromotionBeltView3) mBeltViewStub3.inflate();
            }
            mBeltView3.setData(goodsDetail, skuDataModel, callback, adapter);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Setting the height to zero when GONE collapses the row. Otherwise WRAP_CONTENT lets the
        // content size it.
        getLayoutParams().height = (visibility == GONE ? 0 : LayoutParams.WRAP_CONTENT);
        setLayoutParams(getLayoutParams());
    }
}
