/*
 * A RelativeLayout subclass that only forwards the two standard constructors and adds no layout,
 * data or behavior of its own.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GoodsViewOne extends RelativeLayout {

    public GoodsViewOne(Context context) {
        super(context);
    }

    public GoodsViewOne(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
