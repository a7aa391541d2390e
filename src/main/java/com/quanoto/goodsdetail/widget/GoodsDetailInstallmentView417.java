/*
 * A vertical variant of the installment row that shows only the HTML description of
 * huabeiPromotion, with no title. setData hides the row unless the SkuDataModel has both
 * goodsDetail and huabeiPromotion; otherwise it shows the row, sets the description and binds a
 * click. The click fills an InstallmentPopup with the goods detail, the SKU model and the track
 * listener, then shows it at the bottom of the root view. The popup is created once per view.
 * setVisibility collapses the height to zero when hidden.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.util.StringUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import app.goods.track.GoodsTrackListener;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.HuabeiPromotion;
import com.quanoto.goodsdetail.popup.InstallmentPopup;
import com.quanoto.sku.datamodel.SkuDataModel;

/**
 * GoodsDetailInstallmentView417
 * <p/>
 * 商品详情页分期购 417
 */
public class GoodsDetailInstallmentView417 extends LinearLayout {
    private TextView mContentTv;
    /**
     * Overwritten by every successful setData with the current promotion.
     */
    private HuabeiPromotion mHuabeiPromotion;
    /**
     * Lazily created on the first click and reused; its data is set again on each click.
     */
    private InstallmentPopup mPopupWindow;

    public GoodsDetailInstallmentView417(Context context) {
        this(context, null);
    }

    public GoodsDetailInstallmentView417(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailInstallmentView417(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_installment_view_417, this);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        mContentTv = (TextView) findViewById(GoodsDetailResources.IdRes.activity_content);
    }

    /**
     * Hides the row and returns when the model or its goods detail is missing.
     */
    public void setData(final SkuDataModel modelOut, final GoodsTrackListener goodsDetailRefreshListener) {
        if (modelOut==null || modelOut.goodsDetail==null){
            setVisibility(View.GONE);
            return;
        };
        final GoodsDetail goodsDetail = modelOut.goodsDetail;
        // A missing huabeiPromotion also hides the row; the row is made visible only after this
        // check.
        if (goodsDetail == null || goodsDetail.huabeiPromotion == null) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }
        mHuabeiPromotion = goodsDetail.huabeiPromotion;
        // Html.fromHtml renders markup in desc. A blank desc leaves the previous text in place.
        if (StringUtils.isNotBlank(mHuabeiPromotion.desc)) {
            mContentTv.setText(Html.fromHtml(mHuabeiPromotion.desc));
        }
        // Replacing the listener on each bind keeps the click tied to this call's arguments.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onInstallmentClick(goodsDetail, modelOut, goodsDetailRefreshListener, v);
            }
        });
    }

    /**
     * The popup is rebound before showing, so it always reflects the last bound model.
     */
    final void onInstallmentClick(GoodsDetail goodsDetail, SkuDataModel modelOut, GoodsTrackListener goodsDetailRefreshListener, View v) {
        if (mPopupWindow == null) {
            mPopupWindow = new InstallmentPopup(getContext());
        }
        mPopupWindow.setData(goodsDetail, modelOut, goodsDetailRefreshListener);
        mPopupWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * GONE sets the height to 0 and anything else sets WRAP_CONTENT. The params are applied again
     * so the change takes effect in layout.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == View.GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
