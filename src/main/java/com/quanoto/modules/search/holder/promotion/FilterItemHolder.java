/*
 * Shows one ShortCutFilterNode as a 40 dp row of text that the user can toggle on and off. bindVM
 * sizes the row, looks up the name view and the line view, and fills in the name. It then hands
 * the node to setStatus, which paints the selected or unselected look. The click listener flips
 * the node's own selected flag and calls setStatus again. The state lives on the model rather than
 * on the holder, so a recycled holder shows the right look on its next bind.
 */
package com.quanoto.modules.search.holder.promotion;

import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.search.model.ShortCutFilterNode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import kotlin.jvm.internal.Intrinsics;

@ItemBinding(model = ShortCutFilterNode.class)
public final class FilterItemHolder extends BaseViewHolder<ShortCutFilterNode> {
    /**
     * Both view fields are looked up again on each bind and may be null, so every use below checks
     * them first.
     */
    private TextView tvName;
    private View viewLine;

    static {
        ReportUtil.addClassCallTime(514192534);
    }

    public FilterItemHolder(View itemView) {
        super(itemView);
    }

    /**
     * Picks one of two looks from the node's flag; a null node counts as unselected, the same as
     * isSelected() returning false.
     */
    public final void setStatus(ShortCutFilterNode shortCutFilterNode) {
        if (!Intrinsics.areEqual(shortCutFilterNode != null ? Boolean.valueOf(shortCutFilterNode.isSelected()) : null, Boolean.TRUE)) {
            // Unselected look: colour t_, no trailing icon, and the line removed from layout with
            // GONE rather than only made invisible.
            TextView colorView = this.tvName;
            if (colorView != null) {
                colorView.setTextColor(ContextCompat.getColor(getContext(), R.color.t_));
            }
            TextView iconView = this.tvName;
            if (iconView != null) {
                iconView.setCompoundDrawables(null, null, null, null);
            }
            View lineView = this.viewLine;
            if (lineView != null) {
                lineView.setVisibility(View.GONE);
            }
        } else {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.bb9);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its minimum size before it is placed in the right-hand slot below.
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            View lineView = this.viewLine;
            if (lineView != null) {
                lineView.setVisibility(View.VISIBLE);
            }
            TextView colorView = this.tvName;
            if (colorView != null) {
                colorView.setTextColor(ContextCompat.getColor(getContext(), R.color.p7));
            }
            TextView iconView = this.tvName;
            if (iconView != null) {
                iconView.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    @Override
    public void bindVM(final ShortCutFilterNode shortCutFilterNode, int position, AdapterContext searchAdapter) {
        // Forces the row height to 40 dp, converted to pixels, on every bind, whatever the layout
        // file sets.
        View view = this.itemView;
        ViewGroup.LayoutParams layoutParams = view != null ? view.getLayoutParams() : null;
        if (layoutParams != null) {
            layoutParams.height = DensityUtils.dpToPx(40);
        }
        // The views must be resolved before setStatus runs, because it reads these two fields.
        this.tvName = (TextView) getView(R.id.afp);
        this.viewLine = getView(R.id.afj);
        TextView textView = this.tvName;
        if (textView != null) {
            textView.setText(shortCutFilterNode != null ? shortCutFilterNode.getShowName() : null);
        }
        setStatus(shortCutFilterNode);
        // Each bind replaces the listener, so a click always acts on the node bound last; a click
        // on a null node changes nothing and the row stays unselected.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                boolean selected = true;
                if (shortCutFilterNode == null || !shortCutFilterNode.isSelected()) {
                    selected = false;
                }
                if (selected) {
                    shortCutFilterNode.setSelected(false);
                } else {
                    ShortCutFilterNode node = shortCutFilterNode;
                    if (node != null) {
                        node.setSelected(true);
                    }
                }
                FilterItemHolder.this.setStatus(shortCutFilterNode);
            }
        });
    }

    @Keep
    public static final class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(1045935699);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.n3;
        }
    }
}
