/*
 * A QaListPage for the case where there are no questions or answers. It supplies no adapter and
 * sets the tip text in initView. Whenever page info arrives, it shows only the tip view and hides
 * the list and loading views.
 */
package com.quanoto.modules.onething.qalist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 无问答
 *
 */

public final class NonePage extends QaListPage {

    public NonePage(Context context) {
        super(context);
    }

    public NonePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final QaListAdapter getAdapter(Context context) {
        return null;
    }

    @Override
    public final void initView() {
        // The parent's setup runs first so the tip view exists before its text is set.
        super.initView();
        getMTipViewTxt().setText("暂时还没有问答");
    }

    @Override
    public final int getQuestionOrAnswer() {
        return 0;
    }

    @Override
    public final void setPageInfo(QaPageInfo pageInfo) {
        // The pageInfo argument is ignored. The same three visibilities are applied on every call.
        getMTipView().setVisibility(View.VISIBLE);
        getMListView().setVisibility(View.GONE);
        getMLoadingView().setVisibility(View.GONE);
    }
}
