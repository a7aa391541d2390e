package com.quanoto.modules.main.controller;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanoto.modules.main.csection.locate.DirectToCPopView;
import com.quanoto.modules.main.csection.locate.ToCPopViewModel;

/**
 * Offers the guess-like section at the foot of the page: a pop view (holding its model) goes on
 * top of the page's root, unless that root already shows one.
 */
public class ToCPopShowTask implements Runnable {

    private final ToCPopViewModel viewModel;
    private final ViewGroup container;

    public ToCPopShowTask(ToCPopViewModel viewModel, ViewGroup container) {
        this.viewModel = viewModel;
        this.container = container;
    }

    @Override
    public void run() {
        if (container == null || viewModel == null) {
            return;
        }
        int count = container.getChildCount();
        if (count > 0 && container.getChildAt(count - 1) instanceof DirectToCPopView.ToCPopView) {
            return;
        }
        DirectToCPopView.ToCPopView popView = new DirectToCPopView.ToCPopView(container.getContext());
        popView.setTag(viewModel);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        container.addView(popView, params);
    }
}
