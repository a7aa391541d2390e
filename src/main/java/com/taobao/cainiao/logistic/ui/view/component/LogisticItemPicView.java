/*
 * Fills a horizontal row with one ImageView per non-null goods item and loads each item's picture
 * URL into it; hasRadius is passed straight to the image loader.
 */
package com.taobao.cainiao.logistic.ui.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import com.taobao.milavan.logistic.response.model.LogisticsDetailGoodsDO;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

import app.util.DensityUtils;

/**
 * The goods pictures of a package in the detail page's header, one square picture per item of the package's goods
 * list (none when the package has no goods).
 */
public class LogisticItemPicView extends LinearLayout {

    public LogisticItemPicView(Context context) {
        this(context, null);
    }

    public LogisticItemPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(LogisticsPackageDO packageDO, boolean hasRadius) {
        // Clearing first lets setData be called again for a new package without the old pictures
        // staying. A null package or a null goods list leaves the row empty.
        removeAllViews();
        if (packageDO == null || packageDO.goodsList == null) {
            return;
        }
        int size = DensityUtils.dip2px(getContext(), 40f);
        for (LogisticsDetailGoodsDO goods : packageDO.goodsList) {
            // Null items are skipped, so three goods with one null among them give two pictures.
            if (goods == null) {
                continue;
            }
            ImageView picture = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            // Every picture gets the same right margin, the last one included.
            params.rightMargin = DensityUtils.dip2px(getContext(), 4f);
            addView(picture, params);
            LogisticDetailUIUtil.setImageByUrl(picture, goods.allPicUrl, hasRadius, 0);
        }
    }
}
