/*
 * Binds one share option into a row view and routes taps to an optional listener. bind fills the
 * title and icon, shows the tag text and tag icon only when the item provides them, and installs a
 * click handler that passes the bound item to dispatchClick.
 */
package com.quanoto.modules.share.core.window;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import app.recycler.GenericViewHolder;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShareOptionHolder extends GenericViewHolder<ShareMeta.ShareOption> {

    /**
     * May be null, in which case taps are ignored.
     */
    public ItemClickListener clickListener;

    static {
        ReportUtil.addClassCallTime(-1265108310);
    }

    public ShareOptionHolder(ViewGroup viewGroup, int resId, ItemClickListener listener) {
        super(viewGroup, resId);
        clickListener = listener;
    }

    /**
     * Reads the field into a local once so the null check and the call use the same listener.
     */
    private void dispatchClick(ShareMeta.ShareOption item,View view) {
        ItemClickListener listener = this.clickListener;
        if (listener != null) {
            listener.onClick(view, item);
        }
    }

    @Override
    public void bind(ShareMeta.ShareOption item, int position) {
        super.bind(item, position);
        // A null item leaves the text, icons and click handler from any earlier bind untouched.
        if (item == null) {
            return;
        }
        // The lambda captures this item, so a later bind with another item installs a new handler
        // pointing at that item.
        itemView.setOnClickListener(v->dispatchClick(item, v));
        TextView title = (TextView) getView(R.id.dm_);
        ImageView icon = (ImageView) getView(R.id.dm7);
        TextView tag = (TextView) getView(R.id.dm8);
        ImageView tagIcon = (ImageView) getView(R.id.dm9);
        title.setText(item.title);
        icon.setImageResource(item.iconResId);
        // TextUtils.isEmpty is true for both null and "", so either hides the tag; visibility is
        // set in both branches so a tag hidden by an earlier bind reappears.
        if (TextUtils.isEmpty(item.tag)) {
            tag.setVisibility(View.GONE);
        } else {
            tag.setVisibility(View.VISIBLE);
            tag.setText(item.tag);
        }

        // A resource id of 0 means no tag icon.
        if (item.tagResId == 0) {
            tagIcon.setVisibility(View.GONE);
        } else {
            tagIcon.setVisibility(View.VISIBLE);
            tagIcon.setImageResource(item.tagResId);
        }
    }

    public interface ItemClickListener {
        void onClick(View view, ShareMeta.ShareOption item);
    }
}
