/*
 * Opens a promotion link from a cart row when tapped, after logging a cart-purchase tracking event
 * with that link. Nothing happens while the adapter is in edit mode or when the link is empty.
 */
package com.quanoto.spring.ui.cart;

import android.text.TextUtils;
import android.view.View;

import com.quanoto.common.utils.LinkUtil;
import com.quanoto.spring.common.stat.SessionState;

class ActivityLinkClickListener implements View.OnClickListener {

    final CartAdapter adapter;
    final String      link;

    ActivityLinkClickListener(CartAdapter adapter, String link) {
        this.adapter = adapter;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        // Row taps are not used for navigation while editing, so links are not opened here.
        if (adapter.mode != CartAdapter.Mode.MODE_EDIT) {
            if (!TextUtils.isEmpty(link)) {
                if (null != link) {
                    SessionState.trackEventWithParams("购物车购买", "活动", link, null);
                }
                LinkUtil.openLink(adapter.fragment.getActivity(), link);
            }
        }
    }
}
