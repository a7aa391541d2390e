/*
 * Shows a simpler goods detail row with the chosen SKU's properties and opens the SKU selection
 * layer on tap. setData stores the model, the goods id and the add-to-cart listener.
 * updateShowContent writes text only when the goods has multiple SKUs and one is chosen; otherwise
 * it keeps whatever was last shown. While attached, the row listens on the default EventBus and
 * feeds messages tagged with this context's hash code back into updateShowContent. Hiding the row
 * collapses its height.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.util.ColorUtils;
import app.activity2.ActivityResultListener;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.SkuReturn;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.sku.SkuNavigator;
import com.quanoto.sku.datamodel.InsuranceDataModel;
import com.quanoto.sku.datamodel.SkuDataModel;
import app.sku.ErrorToastHelper;
import app.sku.SkuBuyLayerHelper;
import com.bradelor.utils.DisplayUtils;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import de.greenrobot.event.EventBus;

public class GoodsDetailSkuView417 extends LinearLayout implements View.OnClickListener {
    private ActivityResultListener mAddCartListener;
    private long mCurrGoodsId;
    /**
     * Model last shown; setData, updateShowContent and applied SKU returns replace it, and onClick
     * reads it.
     */
    private SkuDataModel mSkuDataModel;
    private TextView mContentTv;
    private StringBuilder contentBuilder = new StringBuilder();
    private TextView mTitleTv;

    public GoodsDetailSkuView417(Context context) {
        this(context, null);
    }

    public GoodsDetailSkuView417(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailSkuView417(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates its own layout with 10dp side padding and sets RecyclerView layout params, which
     * the setVisibility override reads and writes.
     */
    private void initView() {
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_sku_view417, this);
        setOrientation(HORIZONTAL);
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        setPadding(DisplayUtils.dp2px(10.0F), 0, DisplayUtils.dp2px(10.0F), 0);
        mTitleTv = (TextView) findViewById(GoodsDetailResources.IdRes.activity_title);
        mContentTv = (TextView) findViewById(GoodsDetailResources.IdRes.activity_content);
        setOnClickListener(this);

    }

    /**
     * A null model hides the row. Otherwise the row is shown before updateShowContent runs, and
     * nothing in updateShowContent hides it again.
     */
    public void setData(SkuDataModel skuDataModel, ActivityResultListener addCartListener) {
        if (skuDataModel == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mSkuDataModel = skuDataModel;
            mCurrGoodsId = mSkuDataModel.goodsId;
            mAddCartListener = addCartListener;
            updateShowContent(skuDataModel);
        }
    }

    /**
     * Always adopts the model, but changes the title and the plain, unstyled text only for
     * multi-SKU goods with a chosen SKU; in every other case the views keep their previous
     * content.
     */
    private void updateShowContent(SkuDataModel skuDataModel) {
        mSkuDataModel = skuDataModel;
        if (skuDataModel.hasMultiSku && skuDataModel.currSelectedSku != null) {
            mContentTv.setVisibility(VISIBLE);
            mTitleTv.setText("已选");
            mContentTv.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.text_color_black));
            String text = skuDataModel.findSelectedPropertyStr();
            mContentTv.setText(text);
        }
    }

    /**
     * Opens the SKU layer unless an interception toast is shown, passing this context's hash code
     * so later events can be matched to this page; clicks before setData do nothing.
     */
    @Override
    @AutoDataInstrumented
    public void onClick(View view) {
        ClickTracker.trackClick(view);
        if (mSkuDataModel == null || mSkuDataModel.goodsDetail == null) {
            return;
        }
        GoodsDetail goodsDetail = mSkuDataModel.goodsDetail;
        if (goodsDetail == null || goodsDetail.goodsDetailInterception == null
                || !ErrorToastHelper.showErrorToast(getContext(), goodsDetail.goodsDetailInterception.skuChooseInterception, goodsDetail.goodsDetailInterception.skuChooseInterceptionDesc)) {
            SkuNavigator.openSkuLayer(getContext(), mSkuDataModel, 1,
                    0, null, null, getContext().hashCode(), null, null, null, mAddCartListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bus registration follows attachment, so only an attached row receives messages.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Codes 114, 110 and 117 each apply only when they name this page, through the goods id, mArg2
     * or pageKey. An insurance update stores the new insurance model but leaves the text
     * unchanged, since updateShowContent never reads insurance.
     */
    public void onEventMainThread(QuanotoMessage message) {
        if (message == null) {
            return;
        }
        switch (message.mWhat) {
            case 114:
                if (message.mObj != null) {
                    InsuranceDataModel insuranceDataModel = (InsuranceDataModel) message.mObj;
                    if (insuranceDataModel != null && mCurrGoodsId == insuranceDataModel.goodsId && getContext().hashCode() == message.mArg2) {
                        mSkuDataModel.insuranceDataModel = insuranceDataModel;
                        updateShowContent(mSkuDataModel);
                    }
                }
                break;
            case 110:
                if (message.mObj != null) {
                    SkuDataModel skuDataModel = (SkuDataModel) message.mObj;
                    if (skuDataModel != null && getContext().hashCode() == message.mArg2) {
                        updateShowContent(skuDataModel);
                    }
                }
                break;
            case 117:
                if (message.mObj != null) {
                    SkuReturn skuReturn = (SkuReturn) message.mObj;
                    if (skuReturn != null && TextUtils.equals(skuReturn.pageKey, String.valueOf(getContext().hashCode()))) {
                        mSkuDataModel = SkuBuyLayerHelper.applySkuReturn(getContext(), mSkuDataModel, skuReturn);
                        updateShowContent(mSkuDataModel);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the height to 0 when GONE and to wrap-content otherwise, so the hidden row takes no
     * space in its list.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = -2;
        }
        setLayoutParams(layoutParams);
    }
}
