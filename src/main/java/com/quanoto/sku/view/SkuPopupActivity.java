package com.quanoto.sku.view;

import com.quanoto.sku.SkuActivity;

/**
 * The sku (buy) layer opened as a popup: the same screen as {@link SkuActivity}, taking the same
 * extras, which {@link com.quanoto.sku.SkuNavigator} opens when it is asked for the popup form.
 */
public class SkuPopupActivity extends SkuActivity {

    /**
     * Highest height of the popup's content: the sku layer's own cap, 80% of the screen height.
     */
    public static int maxPopupHeight() {
        return SkuActivity.MAX_HEIGHT;
    }
}
