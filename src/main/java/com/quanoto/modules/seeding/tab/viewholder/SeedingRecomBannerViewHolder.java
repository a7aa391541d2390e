/*
 * Binds a BannerItemList into a SeedingRecomBannerView. The view is shown with the list and the
 * dot builder when the list has entries, and hidden otherwise.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.view.View;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.tab.model.header.BannerItemList;
import com.quanoto.modules.seeding.tab.widget.SeedingRecomBannerView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.seeding.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SeedingRecomBannerViewHolder extends BaseViewHolder {
    public static final int TAG;
    /**
     * Public and assigned from outside; passed to setData as it stands at bind time.
     */
    public BaseDotBuilder mBaseDotBuilder;

    static {
        ReportUtil.addClassCallTime(286990921);
        // the view type is the negated layout id
        TAG = -R.layout.seeding_recom_banner_view_holder;
    }

    public SeedingRecomBannerViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bindItem(int position) {
        BannerItemList banner = (BannerItemList) item;
        SeedingRecomBannerView view = (SeedingRecomBannerView) itemView;
        // A null or empty list skips setData and hides the view, so earlier banners are not shown.
        if (!CollectionUtils.isEmpty(banner.getBannerList())) {
            // Visibility is reset to VISIBLE on every filled bind, because a recycled view may
            // have been hidden by an earlier empty item.
            view.setVisibility(View.VISIBLE);
            view.setData(banner.getBannerList(), mBaseDotBuilder);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
