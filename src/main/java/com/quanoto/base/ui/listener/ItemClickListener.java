package com.quanoto.base.ui.listener;

import android.view.View;

/**
 * Click on one item of a list, grid or tab strip: the clicked view and its position.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
