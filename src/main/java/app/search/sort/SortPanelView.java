/*
 * Contract for a sort and filter panel: it shows a tab's fields and order options, reports to a
 * SortChangeListener, carries tracking parameters and binds to an anchor and drawer.
 */
package app.search.sort;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.quanoto.modules.search.model.Field;

import java.util.List;

public interface SortPanelView {

    void showFilters(int tabPosition, List<Field> fieldList, List<Field> multiOrders, boolean hasChoose);

    void setListener(SortChangeListener listener);

    void setTrackParams(String spm, String pageName, String sortTypeTitle, String id);

    int getPosition();

    void setPosition(int position);


    void setFields(List<Field> list);

    int getTabId();

    void bindViews(View anchor, DrawerLayout drawerLayout);

}
