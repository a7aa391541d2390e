/*
 * Shows a horizontal row of tags whose behavior depends on mode: mode 0 puts new tags at the front
 * and removes a tag when it is tapped, mode 1 appends them and hands a tapped tag to the host, and
 * mode 2 appends them and sends taps to the optional clickListener. addTag2 filters through
 * TagValidator and canAddTag before inserting, and in mode 0 changeListener hears about
 * insertions, limits and the list becoming empty. The same mode picks both the row layout and the
 * click action, so it should not change once rows exist.
 */
package com.quanoto.modules.seeding.idea.tag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.seeding.idea.tag.TagAddActivity;
import com.quanoto.modules.seeding.idea.tag.item.Tag;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;
import common.framework.business.seeding.idea.tag.helper.TagAddHelper;
import common.framework.business.seeding.idea.tag.util.TagValidator;

import java.util.ArrayList;
import java.util.List;

public class TagHorizontalRvAdapter extends RecyclerView.Adapter {

    public Context context;
    public int mode; // 0:DELETE_MODE 1:ADD_MODE 2:NO_DELETE_MODE
    public List<Tag> tags = new ArrayList<>();
    public TagChangeListener changeListener;
    /**
     * When true, mode 0 allows at most 3 tags instead of 5; see canAddTag.
     */
    public boolean useSmallLimit = false;
    public View.OnClickListener clickListener;

    static {
        ReportUtil.addClassCallTime(1448346597);
    }

    public TagHorizontalRvAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public TagHorizontalRvAdapter(Context context, int mode, boolean limit) {
        this.context = context;
        this.mode = mode;
        useSmallLimit = limit;
    }

    public static class HorizontalRvHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        static {
            ReportUtil.addClassCallTime(-241046381);
        }

        public HorizontalRvHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.dvm);
        }
    }

    /**
     * The tag is passed to the host only when the context is a TagAddActivity.
     * TagAddHelper.onTagAdded runs whenever the clicked row still has a position.
     */
    private void onSelectClick(RecyclerView.ViewHolder holder, View v) {
        int pos = holder.getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        Tag tag = tags.get(pos);
        if (context instanceof TagAddActivity) {
            TagAddActivity addActivity = (TagAddActivity) context;
            addActivity.addTag(tag);
        }
        TagAddHelper.onTagAdded(context);
    }

    /**
     * No NO_POSITION check is needed here because removeTag treats -1 as out of range. onEmpty
     * fires only after the last tag is gone, and changeListener must be set for that call.
     */
    private void onDeleteClick(RecyclerView.ViewHolder holder, View v) {
        int pos = holder.getAdapterPosition();
        removeTag(pos);
        if (tags.isEmpty()) {
            changeListener.onEmpty();
        }
    }

    public void clear() {
        tags.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public int getTagCount() {
        return tags.size();
    }

    public void addTag2(Tag tag) {
        if (TagValidator.isInvalid(tag)) {
            return;
        }
        if (!canAddTag(tag)) {
            return;
        }

        if (mode == 0) {
            // D
            tags.add(0, tag);
            // The first tag into an empty list gets a full refresh; every later one is reported as
            // a single insertion at index 0.
            if (getTagCount() == 1) {
                notifyDataSetChanged();
            } else {
                notifyItemInserted(0);
            }
            // onInserted is called only in mode 0, so changeListener is required there but not by
            // the other modes' add path.
            changeListener.onInserted();
        } else if (mode == 1) {
            // A
            tags.add(tag);
            notifyDataSetChanged();
        } else if (mode == 2) {
            // NODelete
            tags.add(tag);
            notifyDataSetChanged();
        }
    }

    /**
     * Rejects a tag whose name equals an existing tag's name, then, in mode 0 only, rejects it
     * when the list is already at its cap. For example, with useSmallLimit true and three distinct
     * tags, a fourth new name calls onLimitReached and returns false, while a duplicate name
     * returns false without any callback.
     */
    public boolean canAddTag(Tag tag) {
        boolean can = true;

        for (Tag t : tags) {
            if (tag.getName().equals(t.getName())) {
                can = false;
            }
        }

        if (can) {
            if (useSmallLimit) {
                if (mode == 0 && tags.size() == 3) {
                    // 达到小限制上限，取消添加
                    changeListener.onLimitReached();
                    can = false;
                }
            } else {
                if (mode == 0 && tags.size() == 5) {
                    // 达到大限制上线，取消添加
                    changeListener.onLimitReached();
                    can = false;
                }
            }
        }

        return can;
    }

    /**
     * Positions outside the list, including RecyclerView.NO_POSITION, are ignored.
     */
    public void removeTag(int pos) {
        if (pos >= tags.size() || pos < 0) {
            return;
        }
        tags.remove(pos);
        notifyItemRemoved(pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HorizontalRvHolder h = (HorizontalRvHolder) holder;
        View itemView = h.itemView;
        TextView nameView = h.nameView;

        if (!StringUtils.isBlank(tags.get(position).getName())) {
            nameView.setText(tags.get(position).getName());
        }

        nameView.forceLayout();
        nameView.invalidate();

        // The lambdas read getAdapterPosition at click time instead of capturing position, so a
        // tap still reaches the right tag after earlier rows are inserted or removed.
        if (mode == 0) {
            // D
            itemView.setOnClickListener(v -> onDeleteClick(holder, v));
        } else if (mode == 1) {
            // A
            itemView.setOnClickListener(v -> onSelectClick(holder, v));
        } else if (mode == 2) {
            // NODelete
            if (clickListener != null) {
                itemView.setOnClickListener(clickListener);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if (mode == 0) {
            // D
            itemView = LayoutInflater.from(context).inflate(R.layout.ah1, parent, false);
        } else if (mode == 1) {
            // A
            itemView = LayoutInflater.from(context).inflate(R.layout.ah0, parent, false);
        } else if (mode == 2) {
            // NoDelete
            itemView = LayoutInflater.from(context).inflate(R.layout.agz, parent, false);
        }
        return new HorizontalRvHolder(itemView);
    }

    /**
     * Callbacks used only in mode 0: onInserted after a tag is added, onLimitReached when
     * canAddTag hits the cap, and onEmpty when a delete leaves no tags.
     */
    public interface TagChangeListener {
        void onEmpty();

        void onInserted();

        void onLimitReached();
    }
}
