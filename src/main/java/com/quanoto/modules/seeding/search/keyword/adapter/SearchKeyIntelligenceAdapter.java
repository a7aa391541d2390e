/*
 * Builds the view holders for the keyword suggestion list. View type 513 inflates the suggestion
 * item layout. When the inflated view's context is the search activity, the holder gets that
 * activity as its suggestion listener and the activity's static tracking params. Any other view
 * type falls back to the base adapter.
 */
package com.quanoto.modules.seeding.search.keyword.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.search.keyword.SeedingSearchKeyActivity;
import com.quanoto.modules.seeding.search.keyword.viewholder.IntelligenceItemViewHolder;
import com.quanoto.seeding.SeedingR;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SearchKeyIntelligenceAdapter extends BaseRvAdapter {

    static {
        ReportUtil.addClassCallTime(-1168839311);
    }

    public SearchKeyIntelligenceAdapter(Context context, List<? extends BaseItem> list) {
        super(context, list);
    }

    @Override
    public final BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // suggested keyword item
            case 513:
                // The parent is null here, so the item root's own layout params are not applied
                // against the list.
                View view = inflater.inflate(SeedingR.SeedingLayoutRes.seeding_intelligence_key_item_view,
                        null);
                IntelligenceItemViewHolder intelligenceItemViewHolder = new IntelligenceItemViewHolder(view);
                // Holders created under any other context keep whatever listener and tracking
                // extras their class gives them by default.
                if (view.getContext() instanceof SeedingSearchKeyActivity) {
                    SeedingSearchKeyActivity seedingSearchKeyActivity = (SeedingSearchKeyActivity) view.getContext();
                    intelligenceItemViewHolder.suggestionListener = seedingSearchKeyActivity;
                    intelligenceItemViewHolder.trackExtras = seedingSearchKeyActivity.getStaticParams();
                }
                return intelligenceItemViewHolder;
            // Unknown view types are left entirely to the base adapter.
            default:
                return super.createItemViewHolder(parent, viewType);
        }
    }
}
