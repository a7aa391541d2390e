/*
 * Click handler that selects its stored position in the adapter, which then updates the checked
 * flags and redraws the list.
 */
package com.quanoto.ui.quanoto.category;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {

    final CategoryAdapter adapter;
    final int position;

    CategoryClickListener(final CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;

    }

    @Override
    public void onClick(View v) {
        adapter.setSelectedPosition(position);
    }

}
