/*
 * Shows a "see more" item with a title and subtitle from a LinkItem, and forwards taps to the
 * adapter host through sendAction with the tapped position and a zero argument. The host is stored
 * only in bindVM, so a tap before any bind does nothing.
 */
package com.quanoto.goodsdetail.widget.item.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.UTTrackHelper;

import dc.LinkItem;

@ItemBinding(model = LinkItem.class)
public class SeeMoreHolder extends CommViewHolder<LinkItem> {

    @Keep
    public static final class _InnerType implements ValueGetter {
        @Override
        public int get() {
            // layout resource id
            return R.layout.see_more_holder;
        }
    }

    private CommAdapterHost mAdapter;
    private TextView mMoreTv;
    private TextView mMoreBottomTv;

    public SeeMoreHolder(View itemView) {
        super(itemView);
        mMoreTv = (TextView) itemView.findViewById(R.id.more_tv);
        mMoreBottomTv = (TextView) itemView.findViewById(R.id.more_bottom_tv);

        itemView.setOnClickListener(v -> {
            int pos = getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && mAdapter != null) {
                sendAction(mAdapter, pos, 0);
            }
        });
    }


    @Override
    public void bindVM(LinkItem model, int position, CommAdapterHost host) {
        // A null model returns early and leaves the earlier host, size and texts in place.
        if (model == null) {
            return;
        }
        mAdapter = host;

        // Layout params are rebuilt on every bind, so a recycled view takes the size of its
        // current model; one model field sets both width and height.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(model.sortOrder, model.sortOrder);
        itemView.setLayoutParams(params);

        mMoreTv.setText(model.title);
        mMoreBottomTv.setText(model.subtitle);

        // Three model fields are passed as the exposure arguments on every bind.
        UTTrackHelper.exposeSimple(itemView, model.iconUrl, model.linkUrl, model.description);
    }
}
