/*
 * A list footer holder whose item layout is a QuanotoFooter. bindVM maps the model's single mType
 * to one footer state. LayoutId supplies the layout, and ItemBinding ties the holder to the model
 * class.
 */
package com.quanoto.modules.main.csection.holder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.base.ui.loading.QuanotoFooter;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import app.ui.corner.ListItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * Footer cell for the section list. Its whole item view is a QuanotoFooter.
 */
@ItemBinding(model = CSectionLoadMoreHolder.CSctionLoadMoreModel.class)
public class CSectionLoadMoreHolder extends BaseViewHolder<CSectionLoadMoreHolder.CSctionLoadMoreModel> {
    static {
        ReportUtil.addClassCallTime(1371583806);
    }

    public CSectionLoadMoreHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CSctionLoadMoreModel vm, int position, AdapterContext adapter) {
        // The layout root must be a QuanotoFooter, or this cast throws.
        QuanotoFooter footer = (QuanotoFooter) mItemView;
        // 1: loading, 2: all loaded, 3: no network, 4: hidden
        switch (vm.mType) {
            case 1:
                footer.loadMore();
                break;
            case 2:
                footer.loadAll();
                break;
            case 3:
                footer.noNetwork();
                break;
            // Only this case touches visibility. Any value outside 1 to 4 matches no case, so the
            // footer keeps its current state.
            case 4:
                footer.setVisibility(View.GONE);
                break;
        }
    }

    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(1300705963);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.y0;
        }
    }

    /**
     * The model carries only the footer state code.
     */
    public static class CSctionLoadMoreModel implements ListItem, Serializable {
        /**
         * Starts at 0 unless it is set. 0 matches no case in bindVM, so a default model leaves the
         * footer unchanged.
         */
        public int mType;

        static {
            ReportUtil.addClassCallTime(1931803117);
            ReportUtil.addClassCallTime(466277509);
        }
    }
}
