/*
 * Binds a LoadMoreModel to a LoadFootView footer, giving it full width and content height and then
 * showing the view that matches the model's state.
 */
package loadmore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

import com.quanoto.modules.brick.adapter.model.LoadMoreModel;

@ItemBinding(view = LoadFootView.class, model = LoadMoreModel.class, resId = -1, libraryHolder = 0)
public class LoadMoreFootHolder extends CommViewHolder<LoadMoreModel> {

    public LoadMoreFootHolder(View itemView) {
        super(itemView);
    }

    /**
     * 数据绑定
     *
     * @param position 当前位置
     */
    @Override
    public void bindVM(LoadMoreModel data, int position, CommAdapterHost adapter) {
        LoadFootView loadFootView = (LoadFootView) mItemView;
        // Layout params are set again on each bind, so the footer fills the parent's width inside
        // a LinearLayout.
        loadFootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // State 0 shows loading and state 3 shows all loaded; any other value hides the footer,
        // and placing default between the cases does not change which case matches.
        switch (data.state) {
            case 0:
                loadFootView.loadMore();
                break;
            default:
                loadFootView.hide();
                break;
            case 3:
                loadFootView.loadAll();
                break;
        }
    }
}
