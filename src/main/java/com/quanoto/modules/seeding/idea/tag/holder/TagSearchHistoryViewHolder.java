/*
 * Shows recent tag searches as a horizontal row and lets the user clear them. bindItem rebuilds
 * the row from SearchHistory.getRecentTags on each bind. setContentVisible collapses the whole row
 * whenever there is nothing to show. The clear button empties the views, collapses the row and
 * wipes the stored history.
 */
package com.quanoto.modules.seeding.idea.tag.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import search.history.SearchHistory;

import com.quanoto.base.ui.recyclerview.HorizontalRecyclerView;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.idea.tag.item.Tag;

import tag.adapter.TagAddAdapter;

import app.util2.ListUtils;

import java.util.List;

public class TagSearchHistoryViewHolder extends BaseViewHolder {
    public HorizontalRecyclerView historyList;
    public TagAddAdapter historyAdapter;

    public TagSearchHistoryViewHolder(View itemView) {
        super(itemView);
        historyList = (HorizontalRecyclerView) itemView.findViewById(R.id.tag_history_list);
        ImageView clearBtn = (ImageView) itemView.findViewById(R.id.tag_history_clear);
        // The row is collapsed before the stored history is cleared, so a later bind finds an
        // empty list and keeps it collapsed.
        clearBtn.setOnClickListener(v -> {
            if (historyList != null) {
                historyList.removeAllViews();
                setContentVisible(false);
                SearchHistory.clearTagHistory();
            }
        });
    }

    @Override
    public void bindItem(int position) {
        if (historyAdapter == null) {
            historyAdapter = new TagAddAdapter(context, 1);
        }
        historyList.setAdapter(historyAdapter);
        List<Tag> historyTags = SearchHistory.getRecentTags();
        if (!ListUtils.isEmptyCollection(historyTags)) {
            setContentVisible(true);
            historyList.removeAllViews();
            for (Tag tag : historyTags) {
                historyAdapter.addTag(tag);
            }
            // Even with a non-empty history, the row is hidden if the adapter reports zero tags
            // after the adds.
            if (historyAdapter.getTagCount() == 0) {
                setContentVisible(false);
            }
        } else {
            setContentVisible(false);
        }
    }

    public void setContentVisible(boolean isVisible) {
        // Hiding sets GONE and also zeroes width and height, so the row takes no space in the
        // list; showing restores wrap-content height and full width. The cast assumes the item
        // view sits in a RecyclerView.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (isVisible) {
            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        itemView.setLayoutParams(params);
    }
}
