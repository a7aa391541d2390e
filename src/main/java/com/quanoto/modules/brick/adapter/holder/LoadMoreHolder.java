/*
 * Binds the footer row of a paged list. The holder casts its item view to LoadFootView, makes it
 * full width, and switches the footer according to the model's state.
 */
package com.quanoto.modules.brick.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.model.LoadMoreModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ItemBinding(libraryHolder = 0, model = LoadMoreModel.class, resId = -1, view = LoadFootView.class)
public class LoadMoreHolder extends BaseViewHolder<LoadMoreModel> {
    static {
        ReportUtil.addClassCallTime(-1377591643);
    }

    public LoadMoreHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(LoadMoreModel model, int position, AdapterContext adapterContext) {
        LoadFootView loadFootView = (LoadFootView) this.mItemView;
        // These are MATCH_PARENT width and WRAP_CONTENT height, and they are applied again on
        // every bind.
        loadFootView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        int state = model.state;
        // State 0 shows the loading footer and 3 shows the all-loaded footer. Every other value, 2
        // included, hides the footer.
        if (state == 0) {
            loadFootView.loadMore();
        } else if (state == 2) {
            loadFootView.hide();
        } else if (state != 3) {
            loadFootView.hide();
        } else {
            loadFootView.loadAll();
        }
    }
}
