package com.quanoto.modules.personalcenter.adapter;

import android.text.TextUtils;
import android.view.View;

import com.quanoto.core.center.router.Router;
import com.quanoto.modules.personalcenter.model.brand.SmallBrandDetail;

/**
 * A tap on a brand of the small looping strip opens that brand's page (its H5 address), as the
 * strip's title opens its own address; a brand without an address only takes the tap.
 */
final class BrandClickListener implements View.OnClickListener {
    private final AuthenticSmallBrandAdapter mAdapter;
    private final SmallBrandDetail mBrandDetail;

    BrandClickListener(AuthenticSmallBrandAdapter adapter, SmallBrandDetail brandDetail, int position) {
        mAdapter = adapter;
        mBrandDetail = brandDetail;
    }

    @Override
    public void onClick(View v) {
        String url = mBrandDetail.getBrandH5PageUrl();
        if (!TextUtils.isEmpty(url)) {
            Router.with(mAdapter.mContext).url(url).start();
        }
    }
}
