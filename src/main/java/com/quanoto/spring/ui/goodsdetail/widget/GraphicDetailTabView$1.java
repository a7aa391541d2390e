/*
 * A tour-guide listener that only keeps a reference to the GraphicDetailTabView passed to its
 * constructor.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import com.quanoto.framework.ui.tourguideview.TourGuide;

public final class GraphicDetailTabView$1 implements TourGuide.GuideListener {
    final /* synthetic */ GraphicDetailTabView tabView;

    public GraphicDetailTabView$1(GraphicDetailTabView tabView) {
        this.tabView = tabView;
    }
}
