/*
 * Shows a fixed header row for EmptyFocusUserModel. bindVM ignores the model and only resets the
 * root's layout params, and LayoutID supplies the layout.
 */
package com.quanoto.modules.personalcenter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.modules.personalcenter.model.EmptyFocusUserModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
@ItemBinding(model = EmptyFocusUserModel.class)
public class FocusUserEmptyHeaderHolder extends BaseViewHolder<EmptyFocusUserModel> {

    static {
        ReportUtil.addClassCallTime(1751563555);
    }

    public FocusUserEmptyHeaderHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(EmptyFocusUserModel model, int position, AdapterContext adapter) {
        // The root gets plain ViewGroup.LayoutParams of match-parent width (-1) and wrap-content
        // height (-2) on each bind; the model, position and adapter are unused.
        LinearLayout root = getView(R.id.drawer_fist_container);
        root.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
    }

    /**
     * Gives R.layout.a7k as this holder's layout.
     */
    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-647283642);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.a7k;
        }
    }
}
