package com.quanoto.modules.seeding.videomusic.model.holder;

import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.videomusic.data.KLViewDataSimple;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.core.lib.base.holder.BaseViewHolder;
import app.core.lib.base.image.ImageBuilder;
import app.core.lib.image.ImageLoader;
import app.core.lib.media.music.listener.ItemClickListener;
import app.core.lib.media.music.util.view.ViewBindings;

/**
 * Binds KLViewDataSimple fields into views with standard android ids. Any id missing from the
 * layout leaves its field null.
 */
public class KLVideoMusicSimpleHolder extends BaseViewHolder implements View.OnClickListener {
    public View backgroundView;
    public QuanotoImageView iconView;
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

        // Only the background view reports clicks. Without it in the layout, onItemClick is never
        // called.
        if (backgroundView != null) {
            backgroundView.setOnClickListener(this);
        }
    }

    /**
     * The return value is ignored by bindData, so overrides must change the given builder in
     * place.
     */
    public ImageBuilder decorateImageBuilder(final ImageBuilder builder) {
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
        // The position is read at click time, not bind time, so it matches the item's current
        // place in the adapter.
        final int pos = getAdapterPosition();
        // Read once so the null check and the call use the same listener.
        final ItemClickListener listener = clickListener;
        if (listener != null) {
            listener.onItemClick(view.getId(), view, pos, mBaseItem);
        }
    }

    @Override
    public void bindData(final int dataPos) {
        // Items that are not KLViewDataSimple bind nothing and keep the previous item's content.
        if (mBaseItem instanceof KLViewDataSimple) {
            ViewBindings.setText(titleView, ((KLViewDataSimple) mBaseItem).getTitleShort());
            ViewBindings.setText(summaryView, ((KLViewDataSimple) mBaseItem).getSummaryShort());
            ViewBindings.setText(text1View, ((KLViewDataSimple) mBaseItem).getText1Short());
            ViewBindings.setText(text2View, ((KLViewDataSimple) mBaseItem).getText2Short());

            ImageBuilder builder = new ImageBuilder();
            builder.setImageUrl(((KLViewDataSimple) mBaseItem).getIcon());
            builder.setImageView(iconView);
            // Runs after the url and view are set, so a subclass can change either before the
            // load.
            decorateImageBuilder(builder);
            ImageLoader.load(builder);
        }
    }
}
