/*
 * Builds a row of text labels from the goods' coupon strings, and when that row is tapped opens a
 * dialog holding a GoodsCouponView for this goods id. The constructor reads the coupon list and
 * goods id before initView runs, because initView's loop needs the list.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.coupon.widget.GoodsCouponView;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;

import java.util.List;

/**
 * 商品详情 优惠活动点击弹出后优惠活动的View
 */
public class GoodsDetailCouponViewNew extends LinearLayout implements View.OnClickListener{
    //优惠劵规则
    private List<String> couponRules;
    //商品ID
    private String mGoodsId;
    //统计
    private GoodsDetailDotBuilder mGoodsDetailDotBuilder;

    /**
     * The goods model must be non-null, and a null coupon list would throw in initView's loop.
     */
    public GoodsDetailCouponViewNew(Context context, GoodsDetail springGoodsModel) {
        super(context);
        couponRules = springGoodsModel.getCouponStr();
        // The numeric goods id is turned into a string by concatenation, which is the form
        // setParamsFromGoodsDetail takes.
        mGoodsId = springGoodsModel.getGoodsId() + "";
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.u3, this);
        LinearLayout linearLayout1 = (LinearLayout) view.findViewById(R.id.b4_);
        FlowHorizontalLayout couponLayout = (FlowHorizontalLayout) view.findViewById(R.id.bla);
        // One label per coupon rule, added in list order; an empty list leaves the flow layout
        // empty while the container stays clickable.
        for ( int i = 0; i < couponRules.size(); i++) {
            TextView ticketView = new TextView(getContext());
            ticketView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            ticketView.setText(couponRules.get(i));
            ticketView.setTextColor(getResources().getColor(R.color.l6));
            // No left padding and 7dp on the right, which spaces the labels apart as the flow
            // layout places them.
            ticketView.setPadding(0, app.util.DensityUtils.dpToPx(2), app.util.DensityUtils.dpToPx(7), app.util.DensityUtils.dpToPx(2));
            ticketView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ticketView.setGravity(Gravity.CENTER_VERTICAL);
            couponLayout.addView(ticketView);
        }
        TextView tvGo = (TextView) view.findViewById(R.id.blb);
        tvGo.setVisibility(View.VISIBLE);
        // Only the container handles clicks, and onClick matches it by its id.
        linearLayout1.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b4_:
                // A new coupon view and dialog are created on every tap.
                GoodsCouponView couponView = new GoodsCouponView(getContext());
                couponView.setParamsFromGoodsDetail(mGoodsId);
                DialogUtils.getInstance();
                // The dialog content is fixed at 350dp high, and the title is hidden.
                com.quanoto.modules.dialog.CommonDialog couponDialog = DialogUtils.createCustomDialog(getContext(), "", couponView).setContentHeight(app.util.DensityUtils.dpToPx(350)).hideTitle();
                // Tapping outside the dialog closes it.
                couponDialog.setCanceledOnTouchOutside(true);
                couponDialog.show();
                break;
        }
    }

    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder goodsDetailDotBuilder) {
        this.mGoodsDetailDotBuilder = goodsDetailDotBuilder;
    }

}
