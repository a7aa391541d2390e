/*
 * Recycler row holder for KLViewDataSimple data. The constructor looks up views by standard
 * Android ids. bindItem copies the item's short title, summary and two extra texts into those
 * views and loads its icon through ImageLoader. Taps on the background view go to clickListener
 * along with the tapped view's id, the adapter position and the bound item. Subclasses extend
 * bindItem or override decorateImageBuilder.
 */
package com.quanoto.modules.seeding.videomusic.model.holder;

import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.videomusic.data.KLViewDataSimple;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;
import app.core.lib.media.music.listener.ItemClickListener;
import app.core.lib.media.music.util.view.ViewBindings;

public class KLVideoMusicSimpleHolder extends BaseViewHolder implements View.OnClickListener {
    public View backgroundView;
    public QuanotoImageView iconView;
    /**
     * This is a public field assigned from outside; while it is null, clicks are ignored.
     */
    public ItemClickListener clickListener;
    public TextView titleView;
    public TextView summaryView;
    public TextView text1View;
    public TextView text2View;

    static {
        ReportUtil.addClassCallTime(-509813290);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public KLVideoMusicSimpleHolder(final View itemView) {
        super(itemView);

        backgroundView = itemView.findViewById(android.R.id.background);
        iconView = (QuanotoImageView) itemView.findViewById(android.R.id.icon);
        titleView = (TextView) itemView.findViewById(android.R.id.title);
        summaryView = (TextView) itemView.findViewById(android.R.id.summary);
        text1View = (TextView) itemView.findViewById(android.R.id.text1);
        text2View = (TextView) itemView.findViewById(android.R.id.text2);

        // Only the background view is made clickable, so a layout without android.R.id.background
        // produces no click events.
        if (backgroundView != null) {
            backgroundView.setOnClickListener(this);
        }
    }

    /**
     * bindItem ignores the return value, so an override must change the builder it receives rather
     * than return a new one.
     */
    public ImageRequestBuilder decorateImageBuilder(final ImageRequestBuilder builder) {
        return builder;
    }

    public final ItemClickListener getClickListener() {
        return clickListener;
    }

    public final TextView getSummaryView() {
        return summaryView;
    }

    public final TextView getTitleView() {
        return titleView;
    }

    @Override
    public void onClick(final View view) {
        if (view == null) {
            return;
        }
        // The position is read when the click happens, not saved at bind time, so it reflects any
        // moves since the row was bound.
        final int pos = getAdapterPosition();
        // The field is read once so the null check and the call use the same listener.
        final ItemClickListener listener = clickListener;
        if (listener != null) {
            listener.onItemClick(view.getId(), view, pos, item);
        }
    }

    @Override
    public void bindItem(final int dataPos) {
        // Items that are not KLViewDataSimple leave every view untouched, including the icon.
        if (item instanceof KLViewDataSimple) {
            ViewBindings.setText(titleView, ((KLViewDataSimple) item).getTitleShort());
            ViewBindings.setText(summaryView, ((KLViewDataSimple) item).getSummaryShort());
            ViewBindings.setText(text1View, ((KLViewDataSimple) item).getText1Short());
            ViewBindings.setText(text2View, ((KLViewDataSimple) item).getText2Short());

            ImageRequestBuilder builder = new ImageRequestBuilder();
            builder.setImageUrl(((KLViewDataSimple) item).getIcon());
            builder.setImageView(iconView);
            // The hook runs after the url and target view are set and before loading starts, so
            // subclasses can add options to the request.
            decorateImageBuilder(builder);
            ImageLoader.load(builder);
        }
    }
}
