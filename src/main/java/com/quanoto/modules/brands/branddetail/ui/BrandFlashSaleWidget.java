/*
 * Shows a brand flash sale block with a countdown, an optional interest description and up to
 * three goods cells, all filled in by setData. initView inflates the layout and collects the three
 * goods widgets into mGoodsList in order, and updateView then fills them by index. setData keeps
 * the model in mFlashSaleModel, which both updateView and updateCountDown read, so neither may run
 * before a non-null model has been set. Clicks on two header views reach the ItemClickListener
 * through onClick, while the goods cells are wired separately by setOnItemCilckListener.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.base.ui.countdown.CountDownWidget;
import com.quanoto.modules.brands.feeds.model.BrandFeedsHeaderModel;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import app.ui.touch.ItemClickListener;

import app.util.DensityUtils;

import app.util2.ListUtils;

import config.AppConfig2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BrandFlashSaleWidget extends FrameLayout implements View.OnClickListener {
    private CountDownWidget mCountDownWidget;
    private TextView mDescription;
    /**
     * Last model passed to setData; it is replaced only when the new model has flash sale goods.
     */
    private BrandFeedsHeaderModel.BrandStreetVoBean.FlashSaleVoBean.FlashSaleItemVosBean mFlashSaleModel;
    /**
     * Holds the three goods widgets in view_3, view_4, view_5 order; updateView writes to them by
     * position.
     */
    private List<BrandFlashSaleGoodsWidget> mGoodsList;
    private ItemClickListener mItemClickListener;

    private void initGoodsView(int i) {
        BrandFlashSaleGoodsWidget brandFlashSaleGoodsWidget = (BrandFlashSaleGoodsWidget) findViewById(i);
        this.mGoodsList.add(brandFlashSaleGoodsWidget);
    }

    private void initView(Context context) {
        this.mGoodsList = new ArrayList();
        inflate(context, R.layout.brand_flash_sale_widget, this);
        initGoodsView(R.id.brand_flash_sale_widget_view_3);
        initGoodsView(R.id.brand_flash_sale_widget_view_4);
        initGoodsView(R.id.brand_flash_sale_widget_view_5);
        this.mDescription = (TextView) findViewById(R.id.description_3);
        this.mCountDownWidget = (CountDownWidget) findViewById(R.id.count_down_widget);
        // The widget registers itself as its own click listener, but onClick forwards only the
        // view_1 and view_2 ids, so taps elsewhere on the widget are consumed without a callback.
        setOnClickListener(this);
        findViewById(R.id.brand_flash_sale_widget_view_1).setOnClickListener(this);
        findViewById(R.id.brand_flash_sale_widget_view_2).setOnClickListener(this);
    }

    private void updateView() {
        // A blank brandInterest leaves the previous description text in place.
        if (!TextUtils.isEmpty(this.mFlashSaleModel.brandInterest)) {
            this.mDescription.setText(this.mFlashSaleModel.brandInterest);
        }
        updateCountDown();
        if (!ListUtils.isEmptyCollection(this.mFlashSaleModel.timeBuyGoodsVos)) {
            // Truncating to three matches the three entries in mGoodsList, so the index loop below
            // cannot run past them.
            if (this.mFlashSaleModel.timeBuyGoodsVos.size() > 3) {
                this.mFlashSaleModel.timeBuyGoodsVos = this.mFlashSaleModel.timeBuyGoodsVos.subList(0, 3);
            }
            // Square cell size is the screen width less scaleInt(75), split three ways; if those
            // return 1080 and 225, each cell is 285 by 285.
            int screenWidth = (int) ((DensityUtils.getScreenWidth() - DensityUtils.scaleInt(75)) / 3.0f);
            int i = 0;
            for (ListSingleGoods listSingleGoods : this.mFlashSaleModel.timeBuyGoodsVos) {
                this.mGoodsList.get(i).setData(listSingleGoods, screenWidth, screenWidth);
                i++;
            }
        }
    }

    public BrandFlashSaleWidget(Context context) {
        super(context);
        initView(context);
    }

    public BrandFlashSaleWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public BrandFlashSaleWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view.getId() == R.id.brand_flash_sale_widget_view_1 || view.getId() == R.id.brand_flash_sale_widget_view_2) {
            if (this.mItemClickListener != null) {
                // Integer.MIN_VALUE is passed as the position instead of an item index.
                this.mItemClickListener.onItemClick(view, Integer.MIN_VALUE);
            }
        }
    }

    public void setData(BrandFeedsHeaderModel.BrandStreetVoBean.FlashSaleVoBean.FlashSaleItemVosBean flashSaleItemVosBean) {
        // A null model or an empty flashSaleGoodsVos hides the widget and keeps the earlier model.
        if (flashSaleItemVosBean != null && !ListUtils.isEmptyCollection(flashSaleItemVosBean.flashSaleGoodsVos)) {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            this.mFlashSaleModel = flashSaleItemVosBean;
            updateView();
        } else {
            setVisibility(View.GONE);
        }
    }

    public void setOnItemCilckListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
        Iterator<BrandFlashSaleGoodsWidget> it = this.mGoodsList.iterator();
        while (it.hasNext()) {
            // Each goods cell reports a click with a null view and Integer.MIN_VALUE; the listener
            // is read from the field at click time.
            it.next().setOnClickListener(view -> this.mItemClickListener.onItemClick(null, Integer.MIN_VALUE));
        }
    }

    public void showTitle(boolean z) {
        if (!ListUtils.isEmptyCollection(this.mGoodsList)) {
            Iterator<BrandFlashSaleGoodsWidget> it = this.mGoodsList.iterator();
            while (it.hasNext()) {
                it.next().showTitle(z);
            }
        }
    }

    public void updateCountDown() {
        // Remaining time is endTime minus now minus the configured timeOffset; with endTime 10,000
        // ms ahead and an offset of 500, the countdown gets 9,500. This method is public, but it
        // needs mFlashSaleModel to be set first.
        this.mCountDownWidget.updateCountDown((this.mFlashSaleModel.endTime - System.currentTimeMillis()) - AppConfig2.getInstance().timeOffset);
    }
}
