package com.quanoto.spring.ui.goodsdetail.widget;

import android.view.View;

/**
 * Tap on the FAQ tab's first-use hint: opens the FAQ tab as a tap on the tab itself would.
 */
public class FaqGuideListener implements View.OnClickListener {

    private final GraphicDetailTabView tabView;

    public FaqGuideListener(GraphicDetailTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onClick(View v) {
        if (tabView.faqButton != null && tabView.faqButton.isEnabled()) {
            tabView.onClick(tabView.faqButton);
        }
    }
}
