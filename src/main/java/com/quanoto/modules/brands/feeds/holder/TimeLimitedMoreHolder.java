/*
 * Shows a fixed 100dp by 100dp tile; a tap reports an action and then routes to the model's url.
 */
package com.quanoto.modules.brands.feeds.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brands.feeds.model.TimeLimitedMoreModel;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

import app.util.DensityUtils;
import router.RouterInitializer;

@ItemBinding(model = TimeLimitedMoreModel.class)
public class TimeLimitedMoreHolder extends CommViewHolder<TimeLimitedMoreModel> {

    public TimeLimitedMoreHolder(View itemView) {
        super(itemView);
        // The view may have no layout params before it is attached, and then it keeps its inflated
        // size; dpToPx turns the 100dp into pixels.
        if (itemView.getLayoutParams() != null) {
            itemView.getLayoutParams().width = DensityUtils.dpToPx(100.0F);
            itemView.getLayoutParams().height = DensityUtils.dpToPx(100.0F);
        }
    }

    @Override
    public void bindVM(final TimeLimitedMoreModel model, final int pos, final CommAdapterHost adapter) {
        // The listener is replaced on each bind. With a null model a tap does nothing; otherwise
        // it sends 0 and -100, then routes to model.url.
        itemView.setOnClickListener(view -> {
            if (model != null) {
                sendAction(adapter, 0, -100);
                RouterInitializer.createRouter(getContext()).setUrl(model.url).start();
            }
        });
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.comm_holder_time_limited_more;
        }
    }
}
