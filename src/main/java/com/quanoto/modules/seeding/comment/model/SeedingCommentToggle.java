/*
 * Reply-expansion row under a root comment that pages through a local reply cache. mAppendList
 * holds every reply fetched so far and mInsertList the ones currently shown. toggle(true) moves up
 * to ten more replies into the shown list, while toggle(false) hands back all shown replies for
 * removal and starts over empty. getSeedingItem snapshots the cache as a SeedingCommentPage for
 * loading more, and updateCache takes the result back. Each change ends in updateModel, which sets
 * the title and icon.
 */
package com.quanoto.modules.seeding.comment.model;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.comment.viewholder.SeedingCommentToggleViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util2.ListUtils;

/**
 * 收起/展开/全部回复/加载更多
 *
 */
public class SeedingCommentToggle implements BaseItem {
    public final SeedingCommentTargetEntity mArticleAuthor;
    // 以上属性，不会改变

    // 加载更多的分页上下文
    public final SeedingCommentPageContext pageContext;
    public boolean hasMore = false;

    /** Cache */
    private final transient List<BaseItem> mPrefixList;
    private final transient List<BaseItem> mAppendList; // 包含全部回复的内容
    // 当前ui中加载的全部数据
    private transient List<BaseItem> mInsertList = new ArrayList<BaseItem>();
    // 回复总数
    public transient int mTotalSize;

    /**
     * Drawable chosen by updateModel to match the current title.
     */
    public int mIconRes;

    public transient boolean loading = false;
    /** 展示逻辑 */
    public transient boolean isExpand = false;
    /** ui：是否触发加载更多 */
    public transient boolean disableLoad = false;

    public transient final String rootId;

    public String title;


    public SeedingCommentToggle(
            String rootId,
            SeedingCommentTargetEntity articleAuthor,
            SeedingCommentPageContext pageContext,
            List<BaseItem> prefixList,
            List<BaseItem> appendList) {
        isExpand = hasMore = loading = false;

        this.rootId = rootId;
        this.mArticleAuthor = articleAuthor;
        this.pageContext = pageContext;

        // Copies the caller's lists, so later changes the caller makes do not reach this cache.
        mAppendList = new ArrayList<BaseItem>();

        if (ListUtils.isNotEmpty(appendList)) {
            mAppendList.addAll(appendList);
        }

        if (ListUtils.isEmptyCollection(prefixList)) {
            mPrefixList = Collections.EMPTY_LIST;
        } else {
            mPrefixList = new ArrayList<>();
            mPrefixList.addAll(prefixList);
        }
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return SeedingCommentToggleViewHolder.toggleViewType;
    }

    public SeedingCommentPage getSeedingItem() {
        // Each call builds a fresh page with copied feed and prefix lists, but shares pageContext
        // and the author entity by reference.
        SeedingCommentPage page = new SeedingCommentPage();
        page.feeds = new ArrayList<BaseItem>();

        if (ListUtils.sizeOf(mAppendList) > 0) {
            page.feeds.addAll(mAppendList);
        }

        final int prefixSize = ListUtils.sizeOf(mPrefixList);
        if (prefixSize > 0) {
            page.mPrefixList = new ArrayList<BaseItem>(prefixSize);
            page.mPrefixList.addAll(mPrefixList);
        }

        page.targetEntity = mArticleAuthor;
        page.context = pageContext;
        page.hasMore = hasMore;
        page.mLoadingFlag = false;

        page.replyNum = mTotalSize;
        return page;
    }

    public void updateCache(SeedingCommentPage cursor) {
        // loading is cleared even on a null result. hasMore and the total are always taken from
        // the result, but fetched feeds replace the cache only when they hold more rows: 12
        // fetched against 10 cached replaces the cache, while 10 against 12 keeps it.
        loading = false;

        if (cursor == null) {
            return;
        }

        hasMore = cursor.hasMore;
        mTotalSize = cursor.replyNum;

        final int newSize = ListUtils.sizeOf(cursor.feeds);
        final int totalSize = ListUtils.sizeOf(mAppendList);

        if (totalSize < newSize) {
            mAppendList.clear();
            mAppendList.addAll(cursor.feeds);
        }

        updateModel();
    }

    /**
     * Copies the next slice of up to ten cached replies after those already shown and marks it as
     * shown; with 10 of 25 shown it returns items 10 to 19, then 20 to 24.
     */
    private List<BaseItem> getInsertPage() {
        // 本地分页读
        final int pageSize = 10;

        int insertSize = mInsertList.size();
        int end = Math.min(insertSize + pageSize, mAppendList.size());

        final int curPageSize = end - insertSize + 1;
        if (curPageSize == 0) {
            return Collections.EMPTY_LIST;
        }

        List<BaseItem> buffer = new ArrayList<BaseItem>(curPageSize);
        for (int start = insertSize; start < end;  ++start) {
            buffer.add(mAppendList.get(start));
        }

        mInsertList.addAll(buffer);
        return buffer;
    }

    public List<BaseItem> toggle(boolean isExpand) {
        this.isExpand = isExpand;
        List<BaseItem> list;
        // Expanding returns only the newly shown page, which the adapter inserts above this row.
        // Collapsing returns the whole shown list and starts a new empty one, so the size of the
        // returned list is the number of rows the adapter removes.
        if (isExpand) {
            // 本地加载的分页
            // 展开
            list = getInsertPage();
        } else {
            // 收起
            if (mInsertList.isEmpty()) {
                list = Collections.EMPTY_LIST;
            } else {
                list = mInsertList;
                mInsertList = new ArrayList<BaseItem>();
            }
        }
        updateModel(); // 设置文本
        return list;
    }

    private void updateModel() {
        // 如果已经全部显示，显示收起
        // 展开的内容中，如果不存在下一页，显示收起
        if (isLoadAll()) {
            title = "收起全部回复";
            mIconRes = R.drawable.seeding_comment_toggle_img_2;
        } else {
            title = "查看全部" + mTotalSize + "回复";
            mIconRes = R.drawable.seeding_comment_toggle_img_1;
        }
    }

    public boolean isCacheInsertFinished() {
        // Compares counts only, not the items themselves.
        return mInsertList.size() == mAppendList.size();
    }

    public boolean isLoadAll() {
        return !hasMore && isCacheInsertFinished();
    }

    public void insertLocalReply(SeedingCommentContent content) {
        // When more pages remain, only the total grows. With no more pages the reply joins the
        // cache, and it is also shown if every cached reply already is, which keeps
        // isCacheInsertFinished true.
        if (!hasMore) {
            if (isCacheInsertFinished()) {
                mInsertList.add(content);
            }
            mAppendList.add(content);
        }
        mTotalSize += 1;
        updateModel();
    }

    // 删除它局部的缓存
    public void deleteReply(SeedingCommentContent content) {
        mInsertList.size();
        mInsertList.remove(content);
        mInsertList.size();

        mPrefixList.remove(content);
        mAppendList.remove(content);
        mTotalSize -= 1;

        updateModel();
    }
}
