/*
 * Supplies a TabLayout with one SaleTabItem per ActivitySchemeTypeVo. Each tab is sized to its
 * content width and fills the strip's height. The tab count comes straight from the list, with a
 * null list giving no tabs.
 */
package search.brand;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.base.ui.flex.TabItem;
import com.quanoto.base.ui.flex.TabLayout;
import com.quanoto.modules.brands.branddetail.ui.sale.SaleTabItem;
import com.quanoto.modules.search.model.ActivitySchemeTypeVo;

import java.util.List;

public class SaleTabAdapter implements TabLayout.TabAdapter {
    public Context            context;
    public List<ActivitySchemeTypeVo> tabs;

    public SaleTabAdapter(Context context, List<ActivitySchemeTypeVo> tabs) {
        this.context = context;
        this.tabs     = tabs;
    }

    @Override
    public TabItem createItemView(int position, ViewGroup parent) {
        // A new tab view is built on each call. The parent argument is not used to create or
        // attach it.
        SaleTabItem item = new SaleTabItem(context);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        item.setLayoutParams(params2);
        item.setTabData(tabs.get(position));

        return item;
    }

    @Override
    public int getCount() {
        // A null tab list yields zero tabs, so createItemView is not asked for any position.
        return tabs == null ? 0 : tabs.size();
    }

}
