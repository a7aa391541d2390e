/*
 * Builds the personal recommendation feed as the native view of a page component, and binds its
 * data again each time the component is bound. onCreateView must run before onBindData, since it
 * makes the contentWidget that onBindData uses.
 */
package lib.app.module.personal.magic.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder;
import com.quanoto.modules.main.manager.RecFeedManager2;
import com.quanoto.modules.personalcenter.magic.widget.PersonalFeedContentWidget;
import com.taobao.android.ultron.common.model.IDMComponent;

import lib.app.module.personal.brand.BrandFeedManager;

/**
 * The native view of the page's recommendation feed component: the personal feed (feed type 2),
 * as high as the page allows below its title bar, bound again with each component.
 */
public class RecFeedContentWidget extends AbsViewHolder {

    private PersonalFeedContentWidget contentWidget;

    public RecFeedContentWidget(ViewEngine engine) {
        super(engine);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        Context context = parent.getContext();
        contentWidget = new PersonalFeedContentWidget(context,
                RecFeedManager2.createFeedContentParam(2, RecFeedManager2.createPelriToManager(context)),
                new RecFeedManager2());
        // Takes the height the brand feed measured; while that height is 0 or less the list fills
        // its parent. For example, a maxHeight of 1200 gives a 1200 px list, and 0 gives
        // MATCH_PARENT. The height is read only once, when the view is made.
        int maxHeight = BrandFeedManager.getInstance().maxHeight;
        contentWidget.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                maxHeight > 0 ? maxHeight : ViewGroup.LayoutParams.MATCH_PARENT));
        return contentWidget;
    }

    @Override
    public void onBindData(IDMComponent component) {
        // Reloads the feed on every bind; the component's own data is not read.
        contentWidget.bindData();
    }
}
