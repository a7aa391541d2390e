/*
 * Extends the idea detail list with one extra ranking row type, creating that holder itself and
 * passing every other view type to the parent adapter.
 */
package com.quanoto.modules.seeding.ranking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.idea.IdeaDetailAdapter;
import com.quanoto.modules.seeding.ranking.holder.GarsaZaTypeViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class RankingAdapter extends IdeaDetailAdapter {
    static {
        ReportUtil.addClassCallTime(-1657001273);
    }

    public RankingAdapter(Context context, List<? extends BaseItem> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        // Rank rows: the view type is LAYOUT_ID, a negated layout id, so its negation is inflated.
        if (viewType == GarsaZaTypeViewHolder.LAYOUT_ID) {
            // Passing the parent with attachToRoot false applies the row's layout params without
            // adding it, since RecyclerView attaches the view itself.
            View view = inflater.inflate(-GarsaZaTypeViewHolder.LAYOUT_ID, parent, false);
            viewHolder = new GarsaZaTypeViewHolder(view);
        } else {
            // Any other type falls through to IdeaDetailAdapter, so this list accepts the same
            // item types as the idea detail list plus rank rows.
            viewHolder = super.onCreateViewHolder(parent, viewType);
        }
        return viewHolder;
    }
}
