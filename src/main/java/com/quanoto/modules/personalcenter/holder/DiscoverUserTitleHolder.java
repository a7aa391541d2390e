/*
 * Binds a DiscoverUserTitleModel row by writing its title into a text view; LayoutID supplies the
 * layout.
 */
package com.quanoto.modules.personalcenter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.personalcenter.model.DiscoverUserTitleModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
@ItemBinding(model = DiscoverUserTitleModel.class)
public class DiscoverUserTitleHolder extends BaseViewHolder<DiscoverUserTitleModel> {

    static {
        ReportUtil.addClassCallTime(1801528080);
    }

    public DiscoverUserTitleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(DiscoverUserTitleModel model,  int position, AdapterContext adapter) {
        LinearLayout root = getView(R.id.cht);
        TextView tvTitle = getView(R.id.af_);

        // On every bind the root gets fresh plain ViewGroup.LayoutParams of match-parent width
        // (-1) and wrap-content height (-2), replacing whatever params it had.
        root.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        // A null model keeps whatever title the view showed before.
        if (model != null) {
            tvTitle.setText(model.getTitle());
        }
    }

    /**
     * Gives R.layout.t_ as this holder's layout.
     */
    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1320144647);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.t_;
        }
    }
}
