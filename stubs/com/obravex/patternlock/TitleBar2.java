// Stand-in for the pattern-lock SDK's title bar contract (com.obravex.patternlock): a style may hand
// in its own bar; the lock screen puts its title and back area there.
package com.obravex.patternlock;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public interface TitleBar2 {

    View createView(LayoutInflater inflater, ViewGroup parent);

    TextView getTitleView();

    View getBackLayout();
}
