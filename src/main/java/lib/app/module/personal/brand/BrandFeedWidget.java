package lib.app.module.personal.brand;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder;
import com.quanoto.modules.personalcenter.brandflow.BrandFeedContentWidgetV2;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * The native view of the page's brand feed component: the brand list, as high as BrandFeedManager
 * allows, loaded from its first page whenever the component is bound.
 */
public class BrandFeedWidget extends AbsViewHolder {

    private BrandFeedContentWidgetV2 contentWidget;

    public BrandFeedWidget(ViewEngine engine) {
        super(engine);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        contentWidget = new BrandFeedContentWidgetV2(parent.getContext());
        contentWidget.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight()));
        BrandFeedManager.getInstance().bind(contentWidget);
        return contentWidget;
    }

    @Override
    public void onBindData(IDMComponent component) {
        ViewGroup.LayoutParams params = contentWidget.getLayoutParams();
        if (params != null && params.height != listHeight()) {
            params.height = listHeight();
            contentWidget.setLayoutParams(params);
        }
        contentWidget.bindData();
    }

    /** MATCH_PARENT until the page has measured the height left below its title bar. */
    static int listHeight() {
        int maxHeight = BrandFeedManager.getInstance().maxHeight;
        return maxHeight > 0 ? maxHeight : ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
