/*
 * Paged list of reply rows under one root, with prefix items kept apart from the paged feeds.
 * mergeNextPage appends a fetched page, skipping rows already present with the same type and
 * non-empty id, then adopts that page's context, more flag and reply count. delete and fixReplyNum
 * keep the counts and the paging cursor consistent after local deletions.
 */
package com.quanoto.modules.seeding.comment.model;

import android.text.TextUtils;

import com.quanoto.modules.brick.adapter.BaseItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util2.ListUtils;

public class SeedingCommentPage implements Serializable {
    public static boolean LOG;

    public List<BaseItem> feeds;
    public List<BaseItem> mPrefixList = Collections.emptyList();
    public SeedingCommentPageContext context;

    public boolean hasMore;

    public transient int replyNum;

    public transient SeedingCommentTargetEntity targetEntity;

    // 发送请求
    public transient boolean mLoadingFlag;

    public void clear() {
        if (feeds != null) {
            feeds.clear();
        }
        hasMore = false;
        mPrefixList.clear();
        replyNum = 0;
    }

    /**
     * Returns the item's former index in feeds, or -1 if it was not there; the item is removed
     * from both lists either way. feeds must be non-null.
     */
    public int delete(BaseItem item) {
        final int pos;
        if (feeds.contains(item)) {
            pos = feeds.indexOf(item);
            feeds.remove(pos);
        } else {
            pos = -1;
        }

        mPrefixList.remove(item);
        return pos;
    }

    public void fixReplyNum() {
        // With no more pages, replyNum is capped to what is loaded, e.g. 8 loaded with replyNum 10
        // becomes 8.
        if (!hasMore) {
            // 当前加载的总数
            //  如果当前加载的数据小于总数，则设置为当前加载的数
            final int totalCurSize = feeds.size() + mPrefixList.size();
            if (totalCurSize < replyNum) {
                replyNum = totalCurSize;
            }
        }

        // 本地全部删完但仍有下一页时，从第一页重新加载
        if (hasMore) {
            final int totalSize = feeds.size() + mPrefixList.size();
            // Setting offset to 1 and lastId to rootId makes the next request fetch the first page
            // again.
            if (totalSize == 0 && context != null) {
                context.offset = 1;
                context.lastId = context.rootId; // 加载第一页
            }
        }
    }

    public void mergeNextPage(SeedingCommentPage cursor) {
        // Cleared even when cursor is null, so a failed load can be started again.
        mLoadingFlag = false;

        if (cursor == null) {
            // error
            return;
        }
        if (feeds == null) {
            feeds = new ArrayList<BaseItem>();
        }
        List<BaseItem> appendFeeds = cursor.feeds;
        // 根据id再检查重复
        final int appendSize = ListUtils.sizeOf(appendFeeds);
        final int totalSize = ListUtils.sizeOf(feeds);

        // Each fetched row is compared only against rows that were present before this merge,
        // since totalSize is fixed first; rows with an empty id are always appended.
        appendCheck: for (int index = 0; index < appendSize; ++index) {
            BaseItem item = appendFeeds.get(index);
            final String id = item.getItemId();

            if (!TextUtils.isEmpty(id)) {
                for (int totalIndex = 0; totalIndex < totalSize; ++totalIndex) {
                    BaseItem current = feeds.get(totalIndex);
                    final String oldId = current.getItemId();

                    if (current.getItemType() == item.getItemType()
                            && id.equals(oldId)) {
                        continue appendCheck;
                    }
                }
            }
            feeds.add(item);
        }

        // Context, hasMore and replyNum are taken from the new page as a whole, replacing the
        // earlier values.
        context = cursor.context;
        hasMore = cursor.hasMore;
        replyNum = cursor.replyNum;
    }
}
