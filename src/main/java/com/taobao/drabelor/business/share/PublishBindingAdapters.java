/*
 * Sets the add-goods button's label and activated state from how many goods are linked.
 */
package com.taobao.drabelor.business.share;

import android.content.res.Resources;
import android.widget.TextView;

public class PublishBindingAdapters {
    
    /**
     * A count of zero shows the plain add-goods text and leaves the button inactive; any other
     * count, e.g. 3, is formatted into the label string and activates the button.
     */
    public static void setLinkedGoodsCount(TextView button, int count) {
        Resources resources = button.getContext().getResources();
        String primaryText;
        if (count == 0) {
            primaryText = resources.getString(R.string.drabelor_share_add_goods);
        } else {
            primaryText = resources.getString(R.string.drabelor_share_add_goods_label, count);
        }
        button.setText(primaryText);
        button.setActivated(count != 0);
    }
}
