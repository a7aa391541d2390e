/*
 * View holder for a logistics section header. It caches its title view in the constructor and
 * shows the LogisticsModel's tip text in it.
 */
package com.quanoto.modules.pay.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.pay.model.LogisticsModel;

@ItemBinding(model = LogisticsModel.class)
public class LogisticsTitleHolder extends CommViewHolder<LogisticsModel> {
    private TextView mTitle;

    @SuppressWarnings("unused")
    public LogisticsTitleHolder(View itemView) {
        super(itemView);
        // initView must run before any bind, because bindVM uses mTitle with no null check.
        initView();
    }

    @Override
    public void bindVM(LogisticsModel model, int position, CommAdapterHost host) {
        // A null model returns early and leaves the previous title text in place.
        if (model == null) return;
        mTitle.setText(model.tip);
    }

    private void initView() {
        mTitle = getView(R.id.tv_express_name);
    }

    @Keep
    public static class LayoutId implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.layout_id_16;
        }
    }
}
