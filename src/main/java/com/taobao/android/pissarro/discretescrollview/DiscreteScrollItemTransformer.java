package com.taobao.android.pissarro.discretescrollview;

import android.view.View;

/** Changes an item by its place: 0 in the middle, -1 and 1 one item width to the left and right. */
public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
