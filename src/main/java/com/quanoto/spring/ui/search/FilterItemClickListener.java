/*
 * Handles a tap on a category row in the left list. It makes that category current on the popup,
 * points the right list at its values, then refreshes both lists.
 */
package com.quanoto.spring.ui.search;

import android.view.View;

import com.quanoto.spring.model.search.Filter;

class FilterItemClickListener implements View.OnClickListener {

    final FilterPopupWindow.FilterAdapter adapter;

    final int position;

    final Filter filter;

    FilterItemClickListener(FilterPopupWindow.FilterAdapter adapter, int position, Filter filter) {
        this.adapter = adapter;
        this.position = position;
        this.filter = filter;
    }

    @Override
    public void onClick(View v) {
        adapter.popup.selectedIndex = position;
        adapter.popup.fields = filter.getFieldList();
        adapter.popup.filterType = filter.getFilterType();
        adapter.popup.selectedFilterName = filter.getName();
        if (adapter.popup.searchFilterList != null) {
            // Looks up the already-applied value for this category type. If several entries share
            // the type, the last one wins; if none match, selectedFieldId keeps its previous
            // value.
            for (SearchActivity.SelectedFilter f : adapter.popup.searchFilterList) {
                if (adapter.popup.filterType == f.type) {
                    adapter.popup.selectedFieldId = f.id;
                }
            }
        }
        // The left list redraws its highlight for the new position, and the right list shows the
        // new fields with their tick.
        adapter.popup.filterAdapter.notifyDataSetChanged();
        adapter.popup.fieldAdapter.notifyDataSetChanged();
    }
}
