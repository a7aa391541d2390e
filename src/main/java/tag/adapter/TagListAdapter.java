/*
 * RecyclerView adapter that lists Tag rows with icon, name and sub text, and reports taps to an
 * OnTagClickListener with the tag at the tapped position. type picks the layout rules in
 * onBindViewHolder. With 0, rows are spaced by 10dp margins. With 1, rows show a divider, the
 * first row gets a badge when the hosting TagAddActivity reports isNew, and rows are 13dp apart.
 * Rows for tags that ProductTagFactory excludes stay in the count but are hidden. setData keeps
 * the caller's list, and addTag and clearTags then change that same list and refresh the whole
 * view.
 */
package tag.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import app.util.StringHelper;

import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.idea.tag.TagAddActivity;
import com.quanoto.modules.seeding.idea.tag.item.Tag;

import producttag.ProductTagFactory;

import java.util.ArrayList;
import java.util.List;

public class TagListAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<Tag> tags = new ArrayList<>();
    public OnTagClickListener listener;
    public int type;

    public TagListAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public TagItemViewHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tag_list_item, parent, false);
        return new TagItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {
        TagItemViewHolder tagItemViewHolder = (TagItemViewHolder)holder;
        final Tag tag = tags.get(position);

        // Excluded tags are still counted in getItemCount, but their row is hidden and not
        // clickable.
        if (ProductTagFactory.isExcluded(tag)) {
            tagItemViewHolder.itemView.setVisibility(View.GONE);
            tagItemViewHolder.itemView.setOnClickListener(null);
            return;
        }
        // Visibility is reset because a recycled row may have been hidden for an excluded tag.
        tagItemViewHolder.itemView.setVisibility(View.VISIBLE);

        TagItemViewHolder.getNameView(tagItemViewHolder).setText(tag.getName());
        if (!StringHelper.isEmptyChars(tag.getIconUrl())) {
            ImageOptions2 options = new ImageOptions2();
            options = options.setDraweeView(TagItemViewHolder.getIconView(tagItemViewHolder))
                    .setUrl(tag.getIconUrl());
            // Loads the image sized to 37 scaled units on both sides; without a URL the default
            // icon replaces whatever a recycled row showed.
            ImageLoaderManager.displayImageSized(options, DensityUtils.scaleInt(37), DensityUtils.scaleInt(37));
        } else {
            TagItemViewHolder.getIconView(tagItemViewHolder).setImageResource(R.drawable.tag_default_icon);
        }
        if (!StringHelper.isEmptyChars(tag.getSubText())) {
            // An empty sub text clears the previous text.
            TagItemViewHolder.getSubTextView(tagItemViewHolder).setText(tag.getSubText());
        } else {
            TagItemViewHolder.getSubTextView(tagItemViewHolder).setText("");
        }

        // The position is read at tap time rather than bind time, so a shifted list reports the
        // tag now at that row; taps during a layout change are ignored.
        tagItemViewHolder.itemView.setOnClickListener(v -> {
            int adapterPosition = tagItemViewHolder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            Tag t = tags.get(adapterPosition);
            listener.onItemClick(adapterPosition, t);
        });

        // New params on each bind mean a recycled row never keeps stale margins, and types the
        // switch does not handle get zero margins.
        ViewGroup.MarginLayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (type) {
            case 0:
                // 加margin
                if (position == 0) {
                    layoutParams.setMargins(0, 0, 0, DensityUtils.dpToPx(10.0F));
                } else {
                    layoutParams.setMargins(0, DensityUtils.dpToPx(10.0F), 0, DensityUtils.dpToPx(10.0F));
                }
                break;
            case 1:
                // 显示divider
                TagItemViewHolder.getDividerView(tagItemViewHolder).setVisibility(View.VISIBLE);
                // 显示新建
                if (((TagAddActivity)context).isNew() && position == 0) {
                    TagItemViewHolder.getBadgeView(tagItemViewHolder).setVisibility(View.VISIBLE);
                } else {
                    TagItemViewHolder.getBadgeView(tagItemViewHolder).setVisibility(View.GONE);
                }

                // The first row keeps zero margins; later rows sit 13dp below the one above.
                if (position != 0) {
                    layoutParams.setMargins(0, DensityUtils.dpToPx(13.0F), 0, 0);
                }
                break;
        }
        // The params go on the inner container, not on itemView.
        TagItemViewHolder.getContainerView(tagItemViewHolder).setLayoutParams(layoutParams);
    }

    public void setData(List<Tag> response) {
        // Keeps the given list itself, not a copy.
        this.tags = response;
        notifyDataSetChanged();
    }

    public void addTag(Tag tag) {
        this.tags.add(tag);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.tags.size();
    }

    public void clearTags() {
        this.tags.clear();
        notifyDataSetChanged();
    }

    public interface OnTagClickListener {
        void onItemClick(int pos, Tag tag);
    }

    /**
     * Looks up each child view once per inflated row; the static getters hand them to
     * onBindViewHolder.
     */
    public static class TagItemViewHolder extends RecyclerView.ViewHolder {
        public QuanotoImageView iconView;
        public TextView nameView;
        public TextView subTextView;
        public TextView badgeView;
        public View dividerView;
        public LinearLayout containerView;

        public TagItemViewHolder(View itemView) {
            super(itemView);
            iconView = (QuanotoImageView)itemView.findViewById(R.id.iv_tag);
            nameView = (TextView)itemView.findViewById(R.id.tvc);
            subTextView = (TextView)itemView.findViewById(R.id.tv_comment);
            badgeView = (TextView)itemView.findViewById(R.id.iv_tag_new);
            dividerView = itemView.findViewById(R.id.view_tag_divider);
            containerView = (LinearLayout)itemView.findViewById(R.id.layout_tag_item);
        }

        public static TextView getNameView(TagItemViewHolder holder) {
            return holder.nameView;
        }

        public static QuanotoImageView getIconView(TagItemViewHolder holder) {
            return holder.iconView;
        }

        public static TextView getSubTextView(TagItemViewHolder holder) {
            return holder.subTextView;
        }

        public static View getDividerView(TagItemViewHolder holder) {
            return holder.dividerView;
        }

        public static TextView getBadgeView(TagItemViewHolder holder) {
            return holder.badgeView;
        }

        public static LinearLayout getContainerView(TagItemViewHolder holder) {
            return holder.containerView;
        }
    }
}
