/*
 * Binds one ShareOption to a row of title, logo, tag text and tag icon views, and forwards row
 * clicks to an optional listener.
 */
package com.quanoto.modules.share.core.window;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.modules.share.core.model.ShareMeta;

import app.recycler.GenericViewHolder;

public class ShareOptionViewHolder extends GenericViewHolder<ShareMeta.ShareOption> {

    public OnShareOptionClickListener listener;

    public ShareOptionViewHolder(ViewGroup parent, int layoutId, OnShareOptionClickListener listener) {
        super(parent, layoutId);
        this.listener = listener;
    }

    /**
     * A click is dropped silently when no listener is set.
     */
    private void notifyItemClick(ShareMeta.ShareOption item, View v) {
        if (listener != null) {
            listener.onClick(v, item);
        }
    }

    @Override
    public void bind(final ShareMeta.ShareOption item, int position) {
        super.bind(item, position);
        // A null item returns before any view is touched, so a recycled row keeps its earlier
        // content and click target.
        if (item == null) {
            return;
        }

        // The click handler is replaced on each bind so it captures the current item rather than
        // one bound to this recycled row earlier.
        itemView.setOnClickListener(v -> notifyItemClick(item, v));

        TextView titleTV = (TextView) getView(R.id.title_tv_8);
        ImageView logoIV = (ImageView) getView(R.id.logo_iv);
        TextView tagTV = (TextView) getView(R.id.tag_tv);
        ImageView tagLogoIV = (ImageView) getView(R.id.tag_logo_iv);

        titleTV.setText(item.title);
        logoIV.setImageResource(item.iconResId);

        // Both branches set visibility explicitly because recycled rows may still show a tag from
        // a previous item; a null or empty tag hides the text.
        if (TextUtils.isEmpty(item.tag)) {
            tagTV.setVisibility(View.GONE);
        } else {
            tagTV.setVisibility(View.VISIBLE);
            tagTV.setText(item.tag);
        }

        // A resource id of 0 means no tag icon, since 0 is never a valid Android resource id, so
        // the icon view is hidden.
        if (item.tagResId == 0) {
            tagLogoIV.setVisibility(View.GONE);
        } else {
            tagLogoIV.setVisibility(View.VISIBLE);
            tagLogoIV.setImageResource(item.tagResId);
        }
    }

    public interface OnShareOptionClickListener {
        void onClick(View v, ShareMeta.ShareOption item);
    }
}
