/*
 * Opens a horizontal module's link when its check-all control is tapped. The URL is captured when
 * the row is bound, and the adapter's context is used.
 */
package com.quanoto.spring.ui.home;

import android.view.View;

import com.quanoto.common.utils.LinkUtil;
import com.quanoto.spring.common.widget.kaolawidget.ImageHorizontalView;

class ImageHorizontalClickListener implements ImageHorizontalView.OnCheckAllListener {
    final HomeAdapter adapter;
    final String url;

    ImageHorizontalClickListener(HomeAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onCheckAll(View view) {
        LinkUtil.openLink(adapter.context, url);
    }
}
