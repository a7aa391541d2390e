/*
 * Routes a click on a banner background image to that background's link. Nothing happens when the
 * background or its link is null or empty.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.tab.model.header.BannerBackgroundVo;

/**
 * Click on a banner background image: opens the background's link (nothing without one).
 */
public class BannerClickListener implements View.OnClickListener {
    private final BannerBackgroundVo mBackgroundVo;

    public BannerClickListener(BaseViewHolder holder, BannerBackgroundVo backgroundVo) {
        mBackgroundVo = backgroundVo;
    }

    @Override
    public void onClick(View view) {
        // A null background counts as having no link, so the click returns without throwing.
        String link = mBackgroundVo == null ? null : mBackgroundVo.getLink();
        if (TextUtils.isEmpty(link)) {
            return;
        }
        // The router starts from the context of the clicked view.
        Router.with(view.getContext()).url(link).start();
    }
}
