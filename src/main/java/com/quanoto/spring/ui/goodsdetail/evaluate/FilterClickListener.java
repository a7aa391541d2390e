/*
 * Applies a comment label filter. It unhighlights all labels, takes the tapped label's index as
 * filterIndex, marks the fragment filtered, re-enables paging and reloads from page 1, then
 * highlights the tapped label.
 */
package com.quanoto.spring.ui.goodsdetail.evaluate;

import android.view.View;
import android.widget.TextView;

import com.quanoto.R;

class FilterClickListener implements View.OnClickListener {
    final EvaluateFragment fragment;
    final TextView tagView;

    FilterClickListener(EvaluateFragment evaluateFragment, TextView textView) {
        this.fragment = evaluateFragment;
        this.tagView = textView;
    }

    @Override
    public void onClick(View v) {
        this.fragment.clearFilterSelection();
        this.fragment.filterIndex = this.fragment.filterViews.indexOf(this.tagView);
        this.fragment.filtered = true;
        // Paging may have stopped on the previous filter's last page, so it is re-enabled for the
        // new result.
        this.fragment.canLoadMore = true;
        this.fragment.loadPage(1);
        this.tagView.setBackgroundResource(R.drawable.round_corner_red_2_border);
        this.tagView.setTextColor(this.fragment.getActivity().getResources().getColor(R.color.title_background));
    }
}
