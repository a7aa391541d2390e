/*
 * Returns a fixed integer through CommViewHolder.ValueGetter, and @Keep asks build-time shrinking
 * to retain this class.
 */
package com.quanoto.goodsdetail.widget.banner.holder;

import androidx.annotation.Keep;

import com.quanoto.modules.brick.adapter.comm.CommViewHolder;

@Keep
public final class BannerDetailHolder424$_InnerType implements CommViewHolder.ValueGetter {
    @Override
    public int get() {
        return 2131493424;
    }
}
