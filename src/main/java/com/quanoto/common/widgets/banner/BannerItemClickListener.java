/*
 * Click handler for views passed to setViewList: it shows a toast with the Banner's current page
 * index, then passes the clicked view and that index to the Banner's item click listener.
 */
package com.quanoto.common.widgets.banner;

import android.view.View;
import android.widget.Toast;

class BannerItemClickListener implements View.OnClickListener {
    final Banner banner;

    BannerItemClickListener(Banner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(banner.getContext(), "mCurrentItem = " + banner.currentItem,
                Toast.LENGTH_LONG).show();

        banner.itemClickListener.onBannerItemClick(v, banner.currentItem);
    }
}
