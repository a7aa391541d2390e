/*
 * RecyclerView adapter that shows Tag chips in one of three modes chosen by type: 0 removes a chip
 * when clicked, 1 passes the clicked tag to the hosting TagAddActivity, 2 shows chips with a
 * shared click listener. addTag filters tags through ProductTagFactory exclusion and canAddTag.
 * canAddTag rejects duplicate names and, in mode 0, caps the list at 3 or 5 tags depending on
 * limited. The TagAddListener is called directly on additions, on the list becoming empty and on
 * reaching the cap, so mode 0 needs it set before use.
 */
package tag.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.StringHelper;

import com.quanoto.modules.seeding.idea.tag.TagAddActivity;
import com.quanoto.modules.seeding.idea.tag.item.Tag;

import producttag.ProductTagFactory;

import java.util.ArrayList;
import java.util.List;

public class TagAddAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<Tag> tags = new ArrayList<>();
    public TagAddListener listener;
    /**
     * Chooses the mode 0 cap in canAddTag: 3 when true, 5 when false.
     */
    public boolean limited = false;

    public interface TagAddListener {
        void onTagAdded();
        void onTagsEmptied();
        void onLimitReached();
    }

    //0删除，1添加，2普通展示
    public int type;

    /**
     * Shared click handler attached to items in mode 2 only.
     */
    public View.OnClickListener clickListener;

    public TagAddAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public TagAddAdapter(Context context, int type, boolean limited) {
        this.context = context;
        this.type = type;
        this.limited = limited;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Any type other than 0, 1 or 2 leaves view null and throws.
        if (this.type == 0) {
             view = LayoutInflater.from(context).inflate(R.layout.tag_chip_remove, parent, false);
        } else if (this.type == 1) {
             view = LayoutInflater.from(context).inflate(R.layout.tag_chip_add, parent, false);
        } else if (this.type == 2) {
             view = LayoutInflater.from(context).inflate(R.layout.tag_chip_plain, parent, false);
        }
        if (view == null) {
            throw new IllegalArgumentException("view == null");
        }
        return new TagAddViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // 改Holder为指定的ViewHolder
        TagAddViewHolder tagAddViewHolder = (TagAddViewHolder)holder;
        View itemView = tagAddViewHolder.itemView;
        TextView label = tagAddViewHolder.label;

        Tag tag = this.tags.get(position);
        // An empty name clears whatever text the label already holds.
        if (!StringHelper.isEmptyChars(tag.getName())) label.setText(tag.getName());
        else label.setText("");
        // Asks the reused label to lay out and redraw again after its text changes.
        label.forceLayout();
        label.invalidate();
        if (this.type == 0) {
            // 删除标签
            itemView.setOnClickListener(v -> {
                // getAdapterPosition can be NO_POSITION (-1) during layout changes; removeAt
                // ignores that and any index past the end.
                removeAt(holder.getAdapterPosition());
                if (tags.isEmpty()) {
                    listener.onTagsEmptied();
                }
            });
        } else if (this.type == 1) {
            // 添加标签
            itemView.setOnClickListener(v -> {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                Tag clickedTag = tags.get(adapterPosition);
                // In any other host the click does nothing.
                if (context instanceof TagAddActivity) {
                    ((TagAddActivity)context).addTag(clickedTag);
                }
            });
        } else if (this.type == 2) {
            // 普通展示
            if (clickListener != null) {
                itemView.setOnClickListener(clickListener);
            }
        }
    }

    public void addTag(Tag tag) {
        // Excluded and rejected tags are dropped without notice here, though canAddTag may already
        // have told the listener the cap was hit.
        if (ProductTagFactory.isExcluded(tag) || !canAddTag(tag)) return;

        if (this.type == 0) {
            this.tags.add(0, tag);
            // Going from zero to one item uses a full refresh; later additions animate an insert
            // at the top.
            if (getTagCount() == 1) {
                notifyDataSetChanged();
            } else {
                notifyItemInserted(0);
            }
            listener.onTagAdded();
        } else if (this.type == 1) {
            // Modes 1 and 2 append at the end, refresh everything and never call the listener.
            this.tags.add(tag);
            notifyDataSetChanged();
        } else if (this.type == 2) {
            this.tags.add(tag);
            notifyDataSetChanged();
        }
    }

    public boolean canAddTag(Tag tag) {
        boolean canAdd = true;
        // Duplicates are matched by name, and the loop checks every tag even after a match.
        for (Tag existingTag : this.tags) {
            if (tag.getName().equals(existingTag.getName())) {
                canAdd = false;
            }
        }
        if (!canAdd) return false;
        // The duplicate test comes first, so a duplicate at the cap returns false without
        // onLimitReached. With limited set and three tags in mode 0, a fourth distinct tag is
        // refused and the listener is told; modes 1 and 2 have no cap.
        if (limited) {
            if (this.type == 0 && this.tags.size() == 3) {
                listener.onLimitReached();
                return false;
            } else {
                return true;
            }
        } else {
            if (this.type == 0 && this.tags.size() == 5) {
                listener.onLimitReached();
                return false;
            } else {
                return true;
            }
        }
    }

    public void removeAt(int position) {
        if (position >= this.tags.size() || position < 0) return;
        this.tags.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return this.tags.size();
    }

    public int getTagCount() {
        return this.tags.size();
    }

    public void clearTags() {
        this.tags.clear();
        notifyDataSetChanged();
    }

    public class TagAddViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public TagAddViewHolder(View itemView) {
            super(itemView);
            label = (TextView)itemView.findViewById(R.id.tvc);
        }
    }
}
