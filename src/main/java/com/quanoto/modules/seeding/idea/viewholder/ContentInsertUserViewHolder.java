/*
 * Shows one user card inserted into novel content. loadData wraps the user info's open id in a
 * list and fetches through SeedingArticleManager.fetchNovelUsers. bindData stores the result on
 * the user info, and updateView renders its first entry at contentWidth. hasMoreData and
 * isHostDestroyed test the entry and the user info that the other methods read directly.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.seeding.idea.SeedingArticleManager;
import com.quanoto.modules.seeding.idea.model.novel.cell.NovelCell;
import com.quanoto.modules.seeding.idea.widget.NovelInsertUserView;

import app.callbacks.StateListener;

import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ContentInsertUserViewHolder extends BaseContentInsertViewHolder {
    public NovelInsertUserView userView;
    public static final int layoutId = -R.layout.seedingshow_novel_content_insert_user_view;

    @Override
    public void initViews() {
        this.loadingStateView = itemView.findViewById(R.id.cl_novel_insert_user_loading_state);
        this.userView = itemView.findViewById(R.id.user_view);
    }

    @Override
    public void loadData() {
        List<String> openId = new ArrayList<>();
        // The fetch takes a list, and only this one open id is sent.
        openId.add(getNovelCell().getUserInfo().getOpenId());
        SeedingArticleManager.fetchNovelUsers(openId, loadCallback);
    }

    @Override
    public boolean hasMoreData() {
        // True when the loaded user list is empty or its first entry is null.
        return ListUtils.isEmptyCollection(getNovelCell().getUserInfo().getNovelUserVoList())
                || getNovelCell().getUserInfo().getNovelUserVoList().get(0) == null;
    }

    public ContentInsertUserViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(int position) {
        super.bindItem(position);
    }

    @Override
    public void bindData(List data) {
        getNovelCell().getUserInfo().setNovelUserVoList(data);
    }

    @Override
    public StateListener getController() {
        return userView;
    }

    @Override
    public boolean isHostDestroyed() {
        // Requires a NovelCell whose user info is non-null, since every other method dereferences
        // it.
        return !(item instanceof NovelCell && ((NovelCell)item).getUserInfo() != null);
    }

    @Override
    public void updateView() {
        userView.setupView(contentWidth, getNovelCell().getUserInfo().getNovelUserVoList().get(0));
    }
}
