// Stand-in for the pattern-lock SDK's default title bar (com.obravex.patternlock): a back area and a
// centred title.
package com.obravex.patternlock;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DefaultTitleBar implements TitleBar2 {

    private TextView mTitle;
    private View mBackLayout;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(PatternResources.Layouts.view_pattern_title_bar, parent, false);
        mTitle = (TextView) view.findViewById(PatternResources.Ids.tv_pattern_title);
        mBackLayout = view.findViewById(PatternResources.Ids.ll_pattern_back);
        return view;
    }

    @Override
    public TextView getTitleView() {
        return mTitle;
    }

    @Override
    public View getBackLayout() {
        return mBackLayout;
    }
}
