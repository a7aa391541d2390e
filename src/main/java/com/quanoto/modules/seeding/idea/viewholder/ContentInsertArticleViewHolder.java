/*
 * Shows one article inserted into novel content. The cell's first article-info entry supplies an
 * id, which is sent to SeedingArticleManager.fetchNovelArticles with the inherited loadCallback.
 * bindData stores the returned list back on that same entry. updateView hands the first loaded
 * article to the article widget at contentWidth. Every method reads getArticleInfo().get(0)
 * directly, and only isHostDestroyed checks that this entry exists.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.seeding.idea.SeedingArticleManager;
import com.quanoto.modules.seeding.idea.model.novel.cell.NovelCell;
import com.quanoto.modules.seeding.idea.widget.NovelInsertArticleView;

import app.callbacks.StateListener;

import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ContentInsertArticleViewHolder extends BaseContentInsertViewHolder {
    public NovelInsertArticleView articleView;
    public static final int layoutId = -R.layout.seedingshow_novel_content_insert_article_view;

    @Override
    public void initViews() {
        this.loadingStateView = itemView.findViewById(R.id.cl_novel_insert_article_loading_state);
        this.articleView = itemView.findViewById(R.id.article_view);
    }

    @Override
    public void loadData() {
        // The fetch API takes a list, so the single article id is wrapped in a one-element list.
        List<Long> novelId = new ArrayList<>();
        novelId.add(getNovelCell().getArticleInfo().get(0).getId());
        SeedingArticleManager.fetchNovelArticles(novelId, loadCallback);
    }

    @Override
    public boolean hasMoreData() {
        // True when ListUtils reports the loaded list empty or its first slot is null; a false
        // result means the get(0) in updateView returns a real article.
        return ListUtils.isEmptyCollection(getNovelCell().getArticleInfo().get(0).getNovelArticleVoList())
                || getNovelCell().getArticleInfo().get(0).getNovelArticleVoList().get(0) == null;
    }

    public ContentInsertArticleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(int position) {
        super.bindItem(position);
    }

    @Override
    public void bindData(List data) {
        getNovelCell().getArticleInfo().get(0).setNovelArticleVoList(data);
    }

    @Override
    public StateListener getController() {
        return articleView;
    }

    @Override
    public boolean isHostDestroyed() {
        // The host counts as gone unless the item is a NovelCell with a non-empty article-info
        // list whose first entry is non-null, which is the entry the other methods index.
        return !(item instanceof NovelCell
                && !ListUtils.isEmptyCollection(((NovelCell)item).getArticleInfo())
                && ((NovelCell)item).getArticleInfo().get(0) != null);
    }

    @Override
    public void updateView() {
        articleView.setupView(contentWidth, getNovelCell().getArticleInfo().get(0).getNovelArticleVoList().get(0));
    }
}
