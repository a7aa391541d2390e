// Stand-in for a widget of the bradelor UI kit (com.bradelor), the maker's library.
// A GridView that measures to its whole content, for use inside scrolling containers.
package com.bradelor.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ShowContentGridView extends GridView {

    public ShowContentGridView(Context context) {
        super(context);
    }

    public ShowContentGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowContentGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expand = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expand);
    }
}
