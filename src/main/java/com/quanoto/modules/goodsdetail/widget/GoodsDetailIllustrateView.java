/*
 * Shows a goods detail's service-description section: a title and the content entries joined into
 * one line inside a FlowLayout. When detail contents exist, a tap records a tracking event and
 * opens GoodsIllustratePopup at the bottom of the window. The layout is inflated lazily on the
 * first setData call that carries data, because the constructor does no setup.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import app.util.DensityUtils;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsIllustrate;
import com.quanoto.modules.track.TrackUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情服务说明
 */
public  class GoodsDetailIllustrateView extends LinearLayout {

    private TextView mIllustrateTitle, mGotoIllustrateIv;
    private FlowLayout mIllustrateContainer;
    /**
     * State captured in setData for the click listener, which reads the current values when
     * tapped.
     */
    private GoodsIllustrate mGoodsIllustrate;
    private String mGoodsId;
    private GoodsDetail mGoodsDetail;

    /**
     * Inflates into this view; setData calls it at most once, guarded by the container still being
     * null.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.goods_illustrate_view,this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setPadding(DensityUtils.dpToPx(15),0,0,0);
        mIllustrateTitle        = (TextView) findViewById(R.id.activity_title);
        mIllustrateContainer    = (FlowLayout) findViewById(R.id.coupon_rules_container);
        mIllustrateContainer.setIsHorizontalCenter(false);//设置left_to_right模式
        mIllustrateContainer.setPadding(0,0,0, DensityUtils.dpToPx(2));
        mGotoIllustrateIv       = (TextView) findViewById(R.id.goto_activity_iv);
    }

    public void setData(final GoodsDetail goodsDetail){
        if (goodsDetail == null || goodsDetail.getIllustrate() == null){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mGoodsIllustrate = goodsDetail.getIllustrate();
        mGoodsId = "" + goodsDetail.getGoodsId();
        mGoodsDetail = goodsDetail;
        // The layout is created here on first use, so a view hidden for missing data is never
        // inflated.
        if (mIllustrateContainer == null){
            initView();
        }
        mIllustrateContainer.removeAllViews();
        mIllustrateTitle.setText(mGoodsIllustrate.getTitle());
        // The tap target and the arrow are enabled only when there are detail contents for the
        // popup to show.
        if (mGoodsIllustrate.getDetailContents() != null && mGoodsIllustrate.getDetailContents().size() > 0){
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String,String> hashMap = new HashMap<>();
                    hashMap.put("商品", mGoodsId);
                    TrackUtils.trackEvent("商品详情页", "服务说明", null, hashMap);
                    GoodsIllustratePopup goodsIllustratePopup = new GoodsIllustratePopup(getContext(), mGoodsDetail);
                    goodsIllustratePopup.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
                }
            });
            mGotoIllustrateIv.setVisibility(VISIBLE);
        }

        if (mGoodsIllustrate.getContents() != null){
            // Joins the entries with " | " and adds no trailing separator: ["A","B","C"] gives "A
            // | B | C". An empty list still adds a TextView with no text.
            TextView attrTextViewRlt = new TextView(getContext());
            String strText = "";
            for (int i=0; i<mGoodsIllustrate.getContents().size(); i++){
                String strNow = mGoodsIllustrate.getContents().get(i);
                if (i == mGoodsIllustrate.getContents().size() - 1){
                    strText += strNow;
                }
                else{
                    strText  = strText + strNow + " | ";
                }
            }
            // The size comes from a pixel dimension resource, so COMPLEX_UNIT_PX applies it
            // without further scaling.
            attrTextViewRlt.setTextSize(TypedValue.COMPLEX_UNIT_PX,getContext().getResources().getDimensionPixelOffset(R.dimen.text_size_12px));
            attrTextViewRlt.setLineSpacing(DensityUtils.dpToPx(10), 1.0f);
            attrTextViewRlt.setTextColor(getResources().getColor(R.color.grey_666666));
            attrTextViewRlt.setText(strText);
            mIllustrateContainer.addView(attrTextViewRlt);
        }

    }

    /**
     * Only a Context constructor exists, so the view is built in code; inflating it from layout
     * XML needs the two-argument (Context, AttributeSet) constructor.
     */
    public GoodsDetailIllustrateView(Context context) {
        super(context);
    }
}
