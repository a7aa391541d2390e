/*
 * Shows the title row above recommendations, using the model's title or a string resource when the
 * title is empty.
 */
package com.quanoto.order.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.order.model.recommend.RecommendTitleModel;

@ItemBinding(model = RecommendTitleModel.class)
public class RecommendTitleHolder extends CommViewHolder<RecommendTitleModel> {
    private TextView recommendTitle;

    public static class LayoutId implements ValueGetter {
        @Override
        public int get() {
            return R.layout.k_;
        }
    }

    public RecommendTitleHolder(View itemView) {
        super(itemView);
        recommendTitle = getView(R.id.ckg);
    }

    @Override
    public void bindVM(RecommendTitleModel model, int position, CommAdapterHost host) {
        // A null or empty title falls back to R.string.hl, so the row never shows blank text.
        if (!TextUtils.isEmpty(model.title)) {
            recommendTitle.setText(model.title);
        } else {
            recommendTitle.setText(getContext().getString(R.string.hl));
        }
    }
}
