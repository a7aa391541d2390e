package com.quanoto.modules.account.common.widget;

import android.view.View;

/**
 * Click on a link of a {@link LinkClickableTextView}. Returns true when it handled the link;
 * otherwise the link opens as a protocol page.
 */
public interface LinkClickListener {
    boolean onClick(View widget, String url);
}
