/*
 * Opens the search screen when the header search box is tapped, passing the box's current text as
 * the hint and this fragment as the source.
 */
package com.quanoto.spring.ui.category;

import android.content.Intent;
import android.view.View;

import com.quanoto.spring.ui.search.SearchKeyActivity;

class SearchClickListener implements View.OnClickListener {
    final CategoryFragment fragment;

    SearchClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), SearchKeyActivity.class);
        // This text is the hot key that SearchHotKeyCallback placed in the box, when one loaded.
        intent.putExtra("search_key_hint", fragment.searchText.getText());
        // 记录跳转来源
        intent.putExtra(SearchKeyActivity.sourceKey, "CategoryFragment");
        fragment.startActivity(intent);
    }
}
