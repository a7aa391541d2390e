// Stand-in for the Triver basic picker library's item view type (com.alibaba.triver.basic.picker.library),
// which the tree's providers implement but the tree does not hold: the layout of a picker item, how an
// item is bound, and how the selected (first) item is told apart.
package com.alibaba.triver.basic.picker.library;

import android.view.View;

public interface IViewProvider<T> {

    int resLayout();

    void onBindView(View view, T data);

    void updateView(View itemView, boolean isFirstItem);
}
