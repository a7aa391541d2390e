/*
 * Binds the children of one style directory to a RecyclerView list of paster rows, one row per
 * child node. The adapter listens to the directory's observable child list so list changes reach
 * the view, and it uses each node's runtime id as a stable id. Each row shows a cover image, a
 * progress bar while loading, a status badge, and a goods marker when the metadata has an itemId.
 * Clicking a row logs the selection and passes the item to CatalogNavigation.tryActivate, which
 * selects it or starts loading it.
 */
package com.taobao.taopai.business.module.capture;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.drabelor.api.assets.AssetDescriptor;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.databinding.AdapterListChangedCallback;
import com.taobao.taopai.dlc.ContentItem;
import com.taobao.taopai.dlc.ContentNode;
import com.taobao.taopai.dlc.StyleContentDirectory;

public class PasterItemAdapter extends RecyclerView.Adapter<PasterItemAdapter.PasterVH> {
    private final DrabelorParams params;
    private final StyleContentDirectory node;
    private final AdapterListChangedCallback<ObservableList<ContentNode>> onListChanged;
    private final CatalogNavigation navigation;

    public PasterItemAdapter(CatalogNavigation navigation, StyleContentDirectory node, DrabelorParams params) {
        this.node = node;
        this.params = params;
        this.navigation = navigation;
        this.onListChanged = new AdapterListChangedCallback<>(this);
        // The callback forwards changes to the child list to this adapter, so inserted or removed
        // nodes update the rows.
        node.getChildNodes().addOnListChangedCallback(onListChanged);
        // Stable ids come from getItemId below, which lets RecyclerView keep rows matched to nodes
        // when the list changes.
        setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(PasterVH holder, int position) {
        // Every child is cast to ContentItem; a child of another node type would throw
        // ClassCastException here.
        final ContentItem item = (ContentItem) node.getChildNodes().get(position);
        // Selection is read only at bind time, so a row shows a new selection only after it is
        // rebound.
        final boolean current = navigation.isCurrent(item);
        holder.onBind(item, current);
    }

    @Override
    public PasterVH onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = inflate(parent, R.layout.drabelor_paster_item);
        return new PasterVH(view);
    }

    private View inflate(ViewGroup parent, int id) {
        return LayoutInflater.from(parent.getContext())
                .inflate(id, parent, false);
    }

    @Override
    public int getItemCount() {
        return node.getChildNodes().size();
    }

    @Override
    public long getItemId(int position) {
        return node.getChildNodes().get(position).getRuntimeId();
    }

    public class PasterVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView icon;
        public ProgressBar pb;
        public ImageView status;
        public ImageView goods;

        public PasterVH(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_paster_icon);
            pb = itemView.findViewById(R.id.paster_pb);
            status = itemView.findViewById(R.id.iv_paster_status);
            goods = itemView.findViewById(R.id.iv_paster_goods);
            itemView.setOnClickListener(this);
        }

        public void onBind(ContentItem item, boolean current) {
            PasterItemBean bean = item.getMetadata();
            final boolean hasContent = item.hasContent();
            final boolean loading = item.isLoading();
            // The badge shows when the row is current, drawn in the activated state, or when it is
            // neither loading nor loaded. For example, current=false, loading=false and
            // hasContent=false makes it visible but not activated. While loading, the progress bar
            // shows instead.
            final boolean statusVisible = current || (!loading && !hasContent);

            // The exposure is logged on every bind, so a row scrolled back into view is logged
            // again.
            RecordPageTracker.TRACKER.onEmojiExposure(bean.tid, node.getName(), params);
            status.setActivated(current);
            status.setVisibility(statusVisible ? View.VISIBLE : View.GONE);
            pb.setVisibility(loading ? View.VISIBLE : View.GONE);

            TPAdapterInstance.mImageAdapter.setImage(bean.coverUrl, icon);
            icon.setContentDescription(bean.name);

            // itemId decides both whether the goods marker shows and whether the second exposure
            // event is logged.
            goods.setVisibility(bean.itemId == null ? View.GONE : View.VISIBLE);
            if (bean.itemId != null) {
                RecordPageTracker.TRACKER.onEmojiItemExposure(bean.tid, bean.itemId, params);
            }
        }

        @Override
        public void onClick(View v) {
            // A row being removed or waiting for layout has no adapter position, so its click is
            // ignored.
            int position = getAdapterPosition();
            if (RecyclerView.NO_POSITION == position) {
                return;
            }
            final ContentItem item = (ContentItem) node.getChildNodes().get(position);
            final PasterItemBean assetDescriptor = item.getMetadata();
            RecordPageTracker.TRACKER.onEmojiSelected(assetDescriptor.tid, node.getName(), params);
            // The position is passed so navigation can later notify this exact row when the
            // selection moves away from it or onto it.
            navigation.tryActivate(node, item, position);
        }
    }
}
