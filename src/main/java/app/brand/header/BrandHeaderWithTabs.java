/*
 * Brand header variant. It hides the tab strip and the search bar, gives the title search view a
 * hint, and on bindConfig shows the search view, hides the view tagged 4096, and cuts the config's
 * tab list down to key 2. The info line shows only the production place, and logo state is
 * ignored.
 */
package app.brand.header;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brands.branddetail.model.BasicBrandInfo;
import com.quanoto.modules.brands.branddetail.model.BrandConfigModel;
import com.quanoto.modules.brands.branddetail.model.BrandTabBean;
import com.bradelor.title.TitleLayout;

import app.util.ViewUtils2;
import app.util2.ListUtils;

import brand.data.BrandDetailDataLoader;

import java.util.List;

public class BrandHeaderWithTabs extends BrandHeaderHolder2 {

    public BrandHeaderWithTabs(View brandHeader, View.OnClickListener callback) {
        super(brandHeader, callback);

        // Hidden at construction, before any data is bound, and nothing in this class shows them
        // again.
        ViewUtils2.setViewsShown(false, tabLayout, searchBar);

        TitleLayout titleLayout = this.titleLayout;
        if (titleLayout != null) {
            View searchView = titleLayout.getSearchView();
            // The hint is set only when the search view is a TextView; other view types keep
            // theirs.
            if (searchView instanceof TextView) {
                ((TextView) searchView).setHint(R.string.b9t);
            }
        }
    }

    @Override
    public void bindConfig(final BrandDetailDataLoader dataLoader) {
        // With no context nothing is bound, and the tab list below is not pruned either.
        if (context == null)  return;

        titleLayout.getSearchView().setVisibility(View.VISIBLE);
        titleLayout.findViewWithTag(4096).setVisibility(View.GONE);
        ((ImageView) titleLayout.findViewWithTag(16)).setImageDrawable(
                context.getResources().getDrawable(R.drawable.bpw));

        final BrandConfigModel config = dataLoader.config;
        if (config == null)  return;

        // This is the config's own list, so the removals below change dataLoader.config for every
        // later reader.
        List<BrandTabBean> tabs = config.getTabs();
        if (ListUtils.isEmptyCollection(tabs)) return;

        // keep only the tab with key 2
        for (int i = tabs.size() - 1; i >= 0; --i) {
            // Walking from the end keeps unvisited indices valid after remove(i): keys [1, 2, 3]
            // lose 3, keep 2, lose 1, leaving [2]. Null entries are skipped and so stay in the
            // list.
            BrandTabBean bean = tabs.get(i);
            if (bean != null) {
                if (bean.getTabKey() != 2) {
                    tabs.remove(i);
                }
            }
        }
    }

    @Override
    public void bindBrandInfo(final BasicBrandInfo brandInfo) {
        // A null brandInfo becomes an empty string rather than being passed on as null.
        String infoStr = brandInfo != null ? brandInfo.getProductionPlace() : "";
        ViewUtils2.setTextVisibility(infoText, infoStr);
    }

    /**
     * Deliberately empty: this header keeps whatever logo the layout already shows.
     */
    @Override
    public void setLogoState(int state) {

    }

}
