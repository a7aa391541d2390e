/*
 * Shows the installment row of goods detail, taking its title and HTML description from the
 * huabeiPromotion of the goods detail. Tapping the row opens an InstallmentPopup. setData takes a
 * SkuDataModel and hides the row unless both its goodsDetail and that detail's huabeiPromotion are
 * present. The click passes the goods detail, the SKU model and the track listener on to the
 * popup, which is created once per view and rebound on every click. setVisibility collapses the
 * height when hidden, so the row leaves no gap in the RecyclerView.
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

import com.bradelor.utils.DisplayUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import app.goods.track.GoodsTrackListener;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.HuabeiPromotion;
import com.quanoto.goodsdetail.popup.InstallmentPopup;
import com.quanoto.sku.datamodel.SkuDataModel;

/**
 * GoodsDetailInstallmentView
 * <p/>
 * 商品详情页分期购
 */
public class GoodsDetailInstallmentView extends LinearLayout {
    private TextView mTitleTv;
    private TextView mContentTv;
    /**
     * Holds the promotion from the latest successful setData; each bind overwrites it.
     */
    private HuabeiPromotion mHuabeiPromotion;
    /**
     * Created on the first click and reused, with setData called on it before every show.
     */
    private InstallmentPopup mPopupWindow;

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
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_installment_view, this);
        setOrientation(LinearLayout.HORIZONTAL);
        // Centers the title and content vertically within the row's wrap-content height.
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        setPadding(DisplayUtils.dp2px(15), 0, DisplayUtils.dp2px(15), 0);

        mTitleTv = (TextView) findViewById(GoodsDetailResources.IdRes.activity_title);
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
        // A missing huabeiPromotion also hides the row; only past this point is it made visible.
        if (goodsDetail == null || goodsDetail.huabeiPromotion == null) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }
        mHuabeiPromotion = goodsDetail.huabeiPromotion;
        mTitleTv.setText(mHuabeiPromotion.title);
        // The description is parsed as HTML. A blank description leaves the content text as it
        // was.
        if (StringUtils.isNotBlank(mHuabeiPromotion.desc)) {
            mContentTv.setText(Html.fromHtml(mHuabeiPromotion.desc));
        }
        // Each bind replaces the listener, so the popup gets this call's goods detail, model and
        // listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onInstallmentClick(goodsDetail, modelOut, goodsDetailRefreshListener, v);
            }
        });
    }

    /**
     * The popup is filled with the latest data before it is shown at the bottom of the root view.
     */
    final void onInstallmentClick(GoodsDetail goodsDetail, SkuDataModel modelOut, GoodsTrackListener goodsDetailRefreshListener, View v) {
        if (mPopupWindow == null) {
            mPopupWindow = new InstallmentPopup(getContext());
        }
        mPopupWindow.setData(goodsDetail, modelOut, goodsDetailRefreshListener);
        mPopupWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * GONE sets the layout height to 0 and other values restore WRAP_CONTENT. The params are
     * applied again so the RecyclerView relays the row.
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
