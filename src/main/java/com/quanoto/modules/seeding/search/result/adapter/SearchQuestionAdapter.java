/*
 * Provides a RecyclerView adapter for question search results, where every row is a
 * SeedingSearchQuestionViewHolder wrapping a new SeedingSearchQuestionView, whatever the item
 * type. Each holder gets a listener that, on a row click, fills the shared static
 * BaseDotBuilder.jumpAttributeMap with the row's zone, position, topic id and target page type,
 * followed by mBaseDotBuilder's common attributes.
 */
package com.quanoto.modules.seeding.search.result.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.search.result.viewholder.SeedingSearchQuestionViewHolder;
import com.quanoto.modules.seeding.search.result.widget.SeedingSearchQuestionView;
import com.quanoto.modules.seeding.tab.model.TopicDisplay;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchQuestionAdapter extends BaseRvAdapter {
    /**
     * Read only inside the click listener, so it must be assigned before any row is clicked; the
     * constructor leaves it unset.
     */
    public BaseDotBuilder mBaseDotBuilder;

    static {
        ReportUtil.addClassCallTime(-1193785823);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        // Delegates directly, so every item type gets the same question row.
        return createItemViewHolder(parent, itemType);
    }

    public SearchQuestionAdapter(Context context) {
        super(context, null);
    }

    @Override
    public final BaseViewHolder createItemViewHolder(ViewGroup parent, int itemType) {
        SeedingSearchQuestionViewHolder viewHolder = new SeedingSearchQuestionViewHolder(new SeedingSearchQuestionView(context));
        viewHolder.dotListener = new SeedingSearchQuestionViewHolder.ViewHolderDotListener() {
            @Override
            public final void onDotClick(int pos, TopicDisplay topicDisplay) {
                BaseDotBuilder.jumpAttributeMap.put("zone", "列表");
                // Position is stored 1-based: adapter position 0 is recorded as "1".
                BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(pos + 1));
                BaseDotBuilder.jumpAttributeMap.put("nextId", topicDisplay.getId());
                BaseDotBuilder.jumpAttributeMap.put("nextType", "communityQuestionDetailPage");
                // Copied last, so any common attribute using the key zone, position, nextId or
                // nextType overwrites the row value just set.
                BaseDotBuilder.jumpAttributeMap.putAll(mBaseDotBuilder.commAttributeMap);
            }
        };
        return viewHolder;
    }

}
