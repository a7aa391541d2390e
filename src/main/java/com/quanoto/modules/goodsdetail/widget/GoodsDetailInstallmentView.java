/*
 * Shows an installment promotion row on the goods detail page, built from the goods'
 * baitiaoPromotion data. The constructors inflate a fixed layout once. setData then sets
 * visibility, records an appearance tracking event, fills the text and installs a click listener.
 * On click, a type 1 promotion opens its link through the router. Any other type opens
 * InstallmentDialog at the bottom of the root view and records a second tracking event.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.modules.goodsdetail.fragment.GoodsDetailFragment;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TrackUtils;

public class GoodsDetailInstallmentView extends LinearLayout {
    private TextView mContentTv;

    public GoodsDetailInstallmentView(Context context) {
        this(context, null);
    }

    public GoodsDetailInstallmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailInstallmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.xd, this);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Keeps the row at least 50 dp tall even when the title text is short or unset.
        setMinimumHeight(DensityUtils.dp2px(50.0f));
        mContentTv = (TextView) findViewById(R.id.buw);
    }

    public void setData(final GoodsDetail goodsDetail, final SkuDataModel skuDataModel, final GoodsDetailFragment.GoodsDetailListener detailListener) {
        // If any of the three inputs is missing, the whole row is hidden and nothing else runs: no
        // tracking event is sent and no click listener is set by this call.
        if (goodsDetail == null || goodsDetail.baitiaoPromotion == null || skuDataModel == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // isdownpayment is "0" when the SKU model has deposit info and "1" otherwise. The click
        // event repeats the same rule.
        BaseAction.ActionBuilder actionBuilder = new ResponseAction().startBuild().buildActionType("白条出现").buildZone("白条").buildPosition("激活文案").buildID(String.valueOf(goodsDetail.getGoodsId())).buildExtKey("isdownpayment", skuDataModel.findSkuDepositInfo() != null ? "0" : "1");
        // btstatus is fixed at "2" for type 1 promotions. For any other type it carries isActive
        // as text.
        if (goodsDetail.baitiaoPromotion.type == 1) {
            actionBuilder.buildExtKey("btstatus", "2");
        } else {
            actionBuilder.buildExtKey("btstatus", String.valueOf(goodsDetail.baitiaoPromotion.isActive));
        }
        TrackUtils.track(getContext(), actionBuilder.commit());

        // A blank title leaves whatever text the view already showed, whether from the layout or
        // from an earlier setData call.
        if (StringUtils.isNotBlank(goodsDetail.baitiaoPromotion.title)) {
            mContentTv.setText(Html.fromHtml(goodsDetail.baitiaoPromotion.title));
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // type is read again at click time from the captured goodsDetail, not copied at
                // bind time.
                if (goodsDetail.baitiaoPromotion.type == 1) {
                    Router.with(getContext()).url(goodsDetail.baitiaoPromotion.linkUrl).start();
                } else {
                    new InstallmentDialog(getContext(), goodsDetail, skuDataModel, detailListener).showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
                    TrackUtils.track(getContext(), new ResponseAction().startBuild().buildActionType("白条浮层出现").buildZone("白条浮层").buildID(String.valueOf(goodsDetail.getGoodsId())).buildExtKey("isdownpayment", skuDataModel.findSkuDepositInfo() != null ? "0" : "1").buildExtKey("btstatus", String.valueOf(goodsDetail.baitiaoPromotion.isActive)).commit());
                }
            }
        });
    }
}
