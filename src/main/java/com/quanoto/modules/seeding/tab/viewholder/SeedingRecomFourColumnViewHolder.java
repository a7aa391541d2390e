/*
 * Binds an ImgButtonList into a SeedingRecomFourColumnView. The view is shown with the buttons and
 * the dot builder when the list has entries, and hidden otherwise.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.view.View;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.tab.model.header.ImgButtonList;
import com.quanoto.modules.seeding.tab.widget.SeedingRecomFourColumnView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.seeding.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SeedingRecomFourColumnViewHolder extends BaseViewHolder {
    public static final int TAG;
    /**
     * Public and assigned from outside; passed to setData as it stands at bind time.
     */
    public BaseDotBuilder mBaseDotBuilder;

    static {
        ReportUtil.addClassCallTime(-874215111);
        // the view type is the negated layout id
        TAG = -R.layout.seeding_recom_four_column_view_holder;
    }

    public SeedingRecomFourColumnViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bindItem(int position) {
        ImgButtonList imgButtonList = (ImgButtonList) item;
        SeedingRecomFourColumnView view = (SeedingRecomFourColumnView) itemView;
        // A null or empty list skips setData and hides the view, so earlier buttons are not shown.
        if (!CollectionUtils.isEmpty(imgButtonList.getImgButtonList())) {
            // Visibility is reset to VISIBLE on every filled bind, because a recycled view may
            // have been hidden by an earlier empty item.
            view.setVisibility(View.VISIBLE);
            view.setData(imgButtonList.getImgButtonList(), mBaseDotBuilder);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
