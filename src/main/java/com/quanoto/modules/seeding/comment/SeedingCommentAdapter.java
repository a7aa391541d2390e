/*
 * Binds the comment list's mixed rows (comment content, sub-replies, toggles and titles) to view
 * holders, choosing the holder class by view type and inflating the layout whose id is the negated
 * view type. The listener passed in is shared by every holder it creates. It also offers position
 * lookups by view type or comment id. onToggleChanged splices a toggle row's reply page in
 * directly above that toggle, or removes it from there, and notifies RecyclerView of the exact
 * range.
 */
package com.quanoto.modules.seeding.comment;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.comment.model.SeedingCommentContent;
import com.quanoto.modules.seeding.comment.model.SeedingCommentToggle;
import com.quanoto.modules.seeding.comment.viewholder.SeedingCommentContentViewHolder;
import com.quanoto.modules.seeding.comment.viewholder.SeedingCommentTitleViewHolder;
import com.quanoto.modules.seeding.comment.viewholder.SeedingCommentToggleViewHolder;

import java.util.List;

import app.util2.ListUtils;
import app.seeding.comment.SeedingCommentCallback;

public class SeedingCommentAdapter extends BaseRvAdapter {
    public final SeedingCommentCallback listener;
    public int anchorPosition;

    public SeedingCommentAdapter(Context context, SeedingCommentCallback listener,
                                 List<? extends BaseItem> feeds) {
        super(context, feeds);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder.getItemViewType() == SeedingCommentContentViewHolder.contentViewType) {
            if (holder.item instanceof SeedingCommentContent) {
                SeedingCommentContent comment = (SeedingCommentContent) holder.item;
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        // Stays null for an unrecognised view type and is returned as is.
        BaseViewHolder holder = null;
        // 布局 id 取反即为 viewType
        if (viewType == SeedingCommentContentViewHolder.subReplyViewType
                || viewType == SeedingCommentContentViewHolder.contentViewType) {
            // Content rows and sub-reply rows share one holder class, but their view types differ,
            // so each inflates its own layout.
            holder = new SeedingCommentContentViewHolder(
                    inflater.inflate(-viewType, parent, false), listener);
        } else if (viewType == SeedingCommentToggleViewHolder.toggleViewType) {
            holder = new SeedingCommentToggleViewHolder(
                    inflater.inflate(-viewType, parent, false), listener);
        } else if (viewType == SeedingCommentTitleViewHolder.titleViewType) {
            holder = new SeedingCommentTitleViewHolder(
                    inflater.inflate(-viewType, parent, false), listener);
        }
        return holder;
    }

    /**
     * Scans forward from start, inclusive, and returns the first position whose view type is any
     * of types, or -1. For example, with row types [A, B, A], start 1 and types {A}, it returns 2.
     */
    public int findFirstPositionOfTypes(int start, int... types) {
        int len = getItemCount();
        for (int i = start; i < len; ++i) {
            int type = getItemViewType(i);
            for (int j : types) {
                if (type == j) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Only content rows are matched, and id must be non-null because equals is called on it.
     * Returns the first match or -1.
     */
    public int findPositionById(String id) {
        for (int i = 0, size = getItemCount(); i < size; ++i) {
            BaseItem item = getItem(i);
            if (item instanceof SeedingCommentContent) {
                SeedingCommentContent comment = (SeedingCommentContent) item;
                if (id.equals(comment.id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void onToggleChanged(boolean lastStatus, int position, SeedingCommentToggle item) {
        // Ignores the call when position no longer holds this exact toggle instance, for example
        // after the list has shifted.
        if (getItem(position) != item) {
            return;
        }
        List<BaseItem> list = item.toggle(lastStatus);
        int size = ListUtils.sizeOf(list);
        // Expanding inserts the page at the toggle's own position, pushing the toggle below the
        // new replies. For example, a toggle at 5 with 3 replies puts the replies at 5 to 7 and
        // the toggle at 8.
        if (lastStatus) {
            addItems(position, list);
            notifyItemRangeInserted(position, size);
        } else {
            // Collapsing takes the rows directly above the toggle, e.g. a toggle at 8 with 3 shown
            // removes 5 to 7. This happens only if the first row there is the first item the
            // toggle handed back.
            int start = position - size;
            if (size > 0 && list.get(0) == getItem(start)) {
                removeItems(start, size);
                notifyItemRangeRemoved(start, size);
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder2(parent, viewType);
    }
}
