/*
 * Activity variant of EightGoodsNewView. It inflates its own layout resource, sets goods type 3
 * after the parent's init, and paints the image label background white before each data bind.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoto.res.AppResources;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 活动用 类型3
 */
public class EightGoodsActivityView extends EightGoodsNewView {
    static {
        ReportUtil.addClassCallTime(667744269);
    }

    public EightGoodsActivityView(Context context) {
        super(context);
    }

    public EightGoodsActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EightGoodsActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        super.init();
        // Called after super.init(), so type 3 overrides any goods type the parent init set.
        setGoodsType(3);
    }

    @Override
    public int getLayoutId() {
        return AppResources.layout.eight_goods_activity_view;
    }

    @Override
    public void setData(ListSingleGoods listSingleGoods) {
        // Skipped when mEightGoodsImageLabel is null. Otherwise the white background is applied
        // before super.setData binds the goods.
        if (mEightGoodsImageLabel != null) {
            mEightGoodsImageLabel.setBackgroundColor(getResources().getColor(AppResources.color.white));
        }
        super.setData(listSingleGoods);
    }
}
