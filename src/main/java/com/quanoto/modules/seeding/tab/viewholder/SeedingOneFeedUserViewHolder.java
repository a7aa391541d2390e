/*
 * Binds a SeedingOneFeedUserModel into a SeedingOneFeedUserView by handing over only the model's
 * entity.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.view.View;

import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.tab.model.SeedingOneFeedUserModel;
import com.quanoto.modules.seeding.tab.widget.SeedingOneFeedUserView;
import com.quanoto.seeding.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SeedingOneFeedUserViewHolder extends BaseViewHolder {
    public static final int TAG;

    static {
        ReportUtil.addClassCallTime(689138654);
        // the view type is the negated layout id
        TAG = -R.layout.seeding_one_feed_user_view_holder;
    }

    public SeedingOneFeedUserViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bindItem(int position) {
        SeedingOneFeedUserModel userModel = (SeedingOneFeedUserModel) item;
        SeedingOneFeedUserView userView = (SeedingOneFeedUserView) itemView;
        // The view gets the entity alone, not the wrapper model, and the holder keeps no state of
        // its own between binds.
        userView.setData(userModel.getEntity());
    }
}
