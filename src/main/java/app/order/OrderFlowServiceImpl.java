package app.order;

import android.content.Context;

import com.quanoto.modules.selmefen.model.SelmeFenItem;

import java.util.ArrayList;
import java.util.List;

import order.logistics.OrderPdfHelper;
import selmefen.SelmeFenDisplay;

/**
 * Shows the titled tip list that goods detail asks for, with the order screens' tip dialog.
 */
public class OrderFlowServiceImpl implements SelmeFenDisplay {
    @Override
    public void show(Context ctx, String title, List<? extends SelmeFenItem> items, String dismissText) {
        OrderPdfHelper.showSelmeFenDialog(ctx, title, items == null ? null : new ArrayList<SelmeFenItem>(items), dismissText);
    }
}
