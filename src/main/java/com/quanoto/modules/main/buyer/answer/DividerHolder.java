package com.quanoto.modules.main.buyer.answer;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.ViewHolderBinding;
import com.quanoto.modules.main.buyer.model.item.CommentDivider;
import com.quanoto.res.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * The annotation binds this holder to CommentDivider items in the brick adapter.
 */
@ViewHolderBinding(CommentDivider.class)
public final class DividerHolder extends BaseViewHolder<CommentDivider> {
    static {
        ReportUtil.addClassCallTime(1730940879);
    }

    public DividerHolder(View view) {
        super(view);
    }

    /**
     * Left empty because a divider shows no model data.
     */
    @Override
    public final void bindVM(CommentDivider commentDivider, int n, BrickAdapter brickAdapter) {
    }

    /**
     * Supplies the divider layout id through BaseViewHolder.IntGetter.
     */
    public static final class LayoudId implements BaseViewHolder.IntGetter {
        static {
            ReportUtil.addClassCallTime(1339682602);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public final int get() {
            return R.layout.home_dialog_buyer_recycler_item_divider;
        }
    }

}
