/*
 * Horizontal tag strip that shows the given tags in a recycler list, or an empty placeholder when
 * there are none. A tap on the whole strip and the adapter's click listener both open the tag-add
 * screen with the current tag list.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.seeding.idea.tag.TagAddActivity;
import com.quanoto.modules.seeding.idea.tag.item.Tag;

import app.util2.ListUtils;

import tag.adapter.TagAddAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表
 */
public class SeedingTagListBarView extends FrameLayout {
    private View mRecyclerViewContainer;
    private RecyclerView mInnerRecyclerView;
    private View mEmptyContainer;
    private TagAddAdapter tagHorizontalRvAdapter;
    /**
     * Holds the list last passed to setData, null included, and is what the tag-add screen
     * receives on a click.
     */
    public List<Tag> mTagData = new ArrayList<>();

    public SeedingTagListBarView(Context context) {
        super(context);
        init();
    }

    public SeedingTagListBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingTagListBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.fore_show_item_view, this);

        mRecyclerViewContainer = findViewById(R.id.tv_clip_time);
        mInnerRecyclerView = (RecyclerView) findViewById(R.id.tv_cash_action);
        mEmptyContainer = findViewById(R.id.tv_cart_vip_link);

        // The adapter is created once and reused; each setData clears it before adding the new
        // tags.
        tagHorizontalRvAdapter = new TagAddAdapter(getContext(), 2);
        mInnerRecyclerView.setAdapter(tagHorizontalRvAdapter);
        tagHorizontalRvAdapter.clickListener = v -> {
            TagAddActivity.launchWithTag(getContext(), mTagData);
        };

        setOnClickListener(v -> TagAddActivity.launchWithTag(getContext(), mTagData));
    }

    public void setData(List<Tag> tags) {
        mTagData = tags;
        // A null list is treated as empty when choosing visibility, while mTagData keeps the null.
        if (tags == null) {
            tags = new ArrayList<>();
        }
        tagHorizontalRvAdapter.clearTags();
        if (ListUtils.isEmptyCollection(tags)) {
            mRecyclerViewContainer.setVisibility(GONE);
            mEmptyContainer.setVisibility(VISIBLE);
        } else {
            // Visibility is set only when it differs from the wanted state.
            if (mEmptyContainer.getVisibility() != GONE) {
                mEmptyContainer.setVisibility(GONE);
            }
            if (mRecyclerViewContainer.getVisibility() != VISIBLE) {
                mRecyclerViewContainer.setVisibility(VISIBLE);
            }
            // Tags are appended in list order after the clear, so the adapter holds exactly the
            // new list.
            for (Tag tag : mTagData) {
                tagHorizontalRvAdapter.addTag(tag);
            }
            for (int i = 0; i < mTagData.size(); ++i) {
                String name = mTagData.get(i).getName();
                int size = mTagData.size();
                String text = String.valueOf(mTagData.size());
            }
        }
    }

}
