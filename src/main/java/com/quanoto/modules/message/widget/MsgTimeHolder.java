/*
 * A list row for a time entry whose look comes from the layout returned by the nested _InnerType
 * provider. Neither the constructor nor bindVM reads the TimeModel, the position or the context,
 * so the row shows the same content whatever model it is bound to.
 */
package com.quanoto.modules.message.widget;

import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import common.core.modules.message.model.TimeModel;
import com.quanoto.R;

@ItemBinding(model = TimeModel.class)
public final class MsgTimeHolder extends BaseViewHolder<TimeModel> {
    static {
        ReportUtil.addClassCallTime(-1869958962);
    }

    // Supplies the layout resource used for this holder.
    public static final class _InnerType implements LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-683747673);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.msg_time_holder;
        }
    }

    public MsgTimeHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(TimeModel timeModel, int i2, AdapterContext bindContext) {
    }
}
