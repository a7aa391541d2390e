package com.quanoto.modules.seeding.tab.manager;

import android.view.View;

import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.quanoto.modules.seeding.tab.SeedingCategoryFragment;
import com.quanoto.modules.seeding.video.PublishVideoManager;

/**
 * The focus tab's videos: the tab's list, the tab and the video playing in it; it follows the
 * user's video publishing while the tab lives (the tab lets it go when destroyed).
 */
public class FocusVideoManager implements PublishVideoManager.PublishListener {
    public View mPlayingView;
    public SeedingCategoryFragment mFragment;
    public PullToRefreshRecyclerView mRecyclerView;

    public FocusVideoManager(PullToRefreshRecyclerView recyclerView, SeedingCategoryFragment fragment) {
        mRecyclerView = recyclerView;
        mFragment = fragment;
        PublishVideoManager.INSTANCE.get().addListener(this);
    }
}
