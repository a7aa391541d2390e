/*
 * Lists tags vertically, with each row showing an icon, a name and optional subtext, and reports
 * taps through ItemClickListener with the row's current position and tag. The mode value changes
 * only the row decoration: mode 1 adds a divider, a new badge on the first row, spacing and
 * exposure tracking, while mode 0 only adjusts margins. setData keeps the caller's list object
 * itself, so later clear and addTag calls modify that same list.
 */
package com.quanoto.modules.seeding.idea.tag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.idea.tag.TagAddActivity;
import com.quanoto.modules.seeding.idea.tag.item.Tag;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import common.framework.base.util.DensityUtil;
import com.quanoto.base.util.StringUtils;
import common.framework.business.image.ImageLoader;
import common.framework.business.imageloader.request.ImageRequest;
import common.framework.business.seeding.idea.tag.util.TagValidator;
import common.framework.business.statistics.exposure.ExposureManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签area列表
 */
public class TagRvAdapter extends RecyclerView.Adapter {
    public Context context;
    public int mode;
    public List<Tag> tags = new ArrayList<>();
    public ItemClickListener listener;

    /**
     * Optional; when set, mode 1 rows are registered for exposure tracking on every bind.
     */
    public ExposureManager exposureTracker;

    static {
        ReportUtil.addClassCallTime(1400790313);
    }

    public TagRvAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public void setData(List<Tag> data) {
        tags = data;
        notifyDataSetChanged();
    }

    public static class TagRvHolder extends RecyclerView.ViewHolder {
        public QuanotoImageView iconView;
        public TextView nameView;
        public TextView subTextView;
        public TextView newBadgeView;
        public View dividerView;
        public LinearLayout container;

        static {
            ReportUtil.addClassCallTime(597999535);
        }

        public TagRvHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.dvg);
            nameView = itemView.findViewById(R.id.dvm);
            subTextView = itemView.findViewById(R.id.dvy);
            newBadgeView = itemView.findViewById(R.id.dve);
            dividerView = itemView.findViewById(R.id.au2);
            container = itemView.findViewById(R.id.dvk);
        }

        /**
         * Fills the given track in place and returns it. The recorded position is the layout
         * position at the moment of the call, stored as a string.
         */
        public ExposureTrack buildExposureTrack(ExposureTrack track) {
            track.setAction("exposure");
            track.setActionType("搜索结果曝光");
            List<ExposureItem> list = new ArrayList();
            ExposureItem item1 = new ExposureItem();
            item1.Zone = "搜索结果";
            item1.position = String.valueOf(getLayoutPosition());
            list.add(item1);
            track.setType("addTagPage");
            track.setExContent(list);
            return track;
        }
    }

    /**
     * Taps are ignored while the row has no adapter position; otherwise the current index and tag
     * are passed on. The listener must be set before any row can be tapped.
     */
    private void onTagClick(TagRvHolder h, View v) {
        int pos = h.getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        Tag tag = tags.get(pos);
        listener.onItemClick(pos, tag);
    }

    public void clear() {
        tags.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public void addTag(Tag tag) {
        tags.add(tag);
        notifyDataSetChanged();
    }

    @Override
    public TagRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.agv, parent, false);
        return new TagRvHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagRvHolder h = (TagRvHolder) holder;
        Tag tag = tags.get(position);
        if (TagValidator.isInvalid(tag)) {
            return;
        }
        h.nameView.setText(tag.getName());
        // A non-blank icon URL is loaded at 37dp square; otherwise the row falls back to a bundled
        // drawable.
        if (!StringUtils.isBlank(tag.getIconUrl())) {
            ImageRequest builder = new ImageRequest();
            builder.setImageView(h.iconView);
            builder.setImageUrl(tag.getIconUrl());
            ImageLoader.loadImage(builder, DensityUtil.dpToPxInt(37), DensityUtil.dpToPxInt(37));
        } else {
            h.iconView.setImageResource(R.drawable.bi0);
        }
        // Setting an empty string keeps a recycled row from showing the previous tag's subtext.
        if (!StringUtils.isBlank(tag.getSubText())) {
            h.subTextView.setText(tag.getSubText());
        } else {
            h.subTextView.setText("");
        }
        h.itemView.setOnClickListener(v -> onTagClick(h, v));
        // New layout params are built on every bind so margins from a previously bound position do
        // not carry over.
        LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Mode 1 requires the context to be a TagAddActivity because the cast runs on each bind.
        // The badge shows only on row 0, and only while that activity reports isNew.
        if (mode == 1) {
            h.dividerView.setVisibility(View.VISIBLE);
            if (((TagAddActivity) context).isNew() && position == 0) {
                h.newBadgeView.setVisibility(View.VISIBLE);
            } else {
                h.newBadgeView.setVisibility(View.GONE);
            }
            // Rows after the first get a 13dp top gap; row 0 has none.
            if (position != 0) {
                containerParam.setMargins(0, DensityUtil.dpToPx(13.0F), 0, 0);
            }
            if (exposureTracker != null){
                View view = holder.itemView;
                ExposureTrack exposureTrack = new ExposureTrack();
                h.buildExposureTrack(exposureTrack);
                exposureTracker.bindExposure(view, exposureTrack);
            }
        } else if (mode == 0) {
            // In mode 0, row 0 has only a 10dp bottom margin and every later row has 10dp above
            // and below, so adjacent rows sit 20dp apart.
            if (position == 0) {
                containerParam.setMargins(0, 0, 0, DensityUtil.dpToPx(10.0F));
            } else {
                containerParam.setMargins(0, DensityUtil.dpToPx(10.0F), 0, DensityUtil.dpToPx(10.0F));
            }
        }
        h.container.setLayoutParams(containerParam);
    }

    public interface ItemClickListener {
        void onItemClick(int position, Tag tag);
    }
}
