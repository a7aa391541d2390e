/*
 * A view contract for showing a titled list of items with a dismiss label, given a context.
 */
package selmefen;

import android.content.Context;

import account.BaseView;

import com.quanoto.modules.selmefen.model.SelmeFenItem;

import java.util.List;

public interface SelmeFenDisplay extends BaseView {
    void show(Context ctx, String title, List<? extends SelmeFenItem> items, String dismissText);
}
