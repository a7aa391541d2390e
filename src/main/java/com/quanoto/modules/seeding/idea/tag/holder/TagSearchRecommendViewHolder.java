/*
 * Fetches recommended tags from an endpoint and shows them in a vertical list, collapsing the row
 * when the request fails or returns no tags. bindItem expands the row and starts the request with
 * the item's id as the endpoint. While waiting, the progress bar shows and the list is hidden. On
 * success showTags fills the adapter, and a tapped tag is handed to the hosting TagAddActivity.
 */
package com.quanoto.modules.seeding.idea.tag.holder;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.seeding.search.SeedingTagApi;

import com.quanoto.R;
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.seeding.idea.tag.TagAddActivity;
import com.quanoto.modules.seeding.idea.tag.item.Tag;
import com.quanoto.modules.seeding.idea.tag.item.TagSearchData;

import tag.adapter.TagListAdapter;

import app.util2.ListUtils;

import java.util.List;

public class TagSearchRecommendViewHolder extends BaseViewHolder {
    public RecyclerView recommendList;
    public ProgressBar progressBar;
    public TagListAdapter recommendAdapter;

    public TagSearchRecommendViewHolder(View itemView) {
        super(itemView);
        recommendList = (RecyclerView) itemView.findViewById(R.id.tag_recommend_list);
        progressBar = (ProgressBar) itemView.findViewById(R.id.tag_recommend_progress);
    }

    @Override
    public void bindItem(int position) {
        setContentVisible(true);
        // TagSearchRecommendViewHolderItem returns its api field as the item id, so that string
        // becomes the endpoint passed to fetchRecommendTags.
        loadRecommendTags(item.getItemId());
    }

    public final void loadRecommendTags(String api) {
        progressBar.setVisibility(View.VISIBLE);
        recommendList.setVisibility(View.GONE);
        // context must be a TagAddActivity, both for this cast and for adding clicked tags.
        SeedingTagApi.fetchRecommendTags(api, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<TagSearchData>() {
            @Override
            public void onSuccess(TagSearchData recommendData) {
                // A null response and an empty tag list both collapse the row. The progress bar is
                // hidden only on the path that has tags; on the other paths it disappears along
                // with the collapsed row.
                if (recommendData != null) {
                    List<Tag> tags = recommendData.getList();
                    if (ListUtils.isEmptyCollection(tags)) {
                        setContentVisible(false);
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    showTags(tags);
                } else {
                    setContentVisible(false);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                setContentVisible(false);
            }
        }, (TagAddActivity) context));
    }

    public final void showTags(List<Tag> tags) {
        // Each call replaces the adapter's data, reassigns the click listener and installs a new
        // layout manager, so showing tags again replaces the listener instead of adding a second
        // one.
        recommendList.removeAllViews();
        recommendList.setVisibility(View.VISIBLE);
        if (recommendAdapter == null) {
            recommendAdapter = new TagListAdapter(context, 0);
        }
        recommendAdapter.setData(tags);
        recommendList.setAdapter(recommendAdapter);
        recommendAdapter.listener = this::onTagClick;
        recommendList.setLayoutManager(new LinearLayoutManagerWrapper(context));
    }

    public void setContentVisible(boolean isVisible) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (isVisible) {
            // Unlike the history row, the visible state uses match-parent height. Hiding zeroes
            // both sizes so the row takes no space.
            params.height = RecyclerView.LayoutParams.MATCH_PARENT;
            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        itemView.setLayoutParams(params);
    }

    private void onTagClick(int id, Tag tag) {
        ((TagAddActivity) context).addTag(tag);
    }
}
