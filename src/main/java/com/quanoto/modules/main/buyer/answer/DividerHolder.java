/*
 * Renders CommentDivider items as a fixed divider row: the ItemBinding annotation names
 * CommentDivider as its model, bindVM leaves the view untouched, and the nested provider supplies
 * the layout id.
 */
package com.quanoto.modules.main.buyer.answer;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.main.buyer.model.item.CommentDivider;
import com.quanoto.res.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ItemBinding(model = CommentDivider.class)
public final class DividerHolder extends BaseViewHolder<CommentDivider> {
    static {
        ReportUtil.addClassCallTime(1730940879);
    }

    public DividerHolder(View view) {
        super(view);
    }

    /**
     * Empty because the divider row shows no data; the item, its position and the adapter context
     * are all ignored.
     */
    @Override
    public final void bindVM(CommentDivider commentDivider, int n, AdapterContext brickAdapter) {
    }

    /**
     * Supplies the divider layout id through BaseViewHolder.LayoutIdProvider.
     */
    public static final class LayoudId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(1339682602);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public final int get() {
            // This fixed layout resource is the only thing that decides how the divider row looks.
            return R.layout.home_dialog_buyer_recycler_item_divider;
        }
    }

}
