package com.quanoto.modules.order;

import android.content.Context;

import com.quanoto.modules.selmefen.model.SelmeFenItem;

import order.logistics.OrderPdfHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the tips of a goods or an order (the built tips dialog of OrderPdfHelper).
 */
public class OrderJumpUtils {

    /** The tips dialog with the title and its items; nothing is shown for an empty list. */
    public static void jump(Context context, String title, List<? extends SelmeFenItem> tipItems, String goodsId) {
        OrderPdfHelper.showSelmeFenDialog(context, title, tipItems == null ? null : new ArrayList<SelmeFenItem>(tipItems), "");
    }
}
