// Stand-in for part of the PHA (progressive hybrid app) container SDK (com.taobao.pha), which is not in
// the app: the splash the container shows while a manifest page loads: the page's name on a plain
// background (its icons are addresses; nothing is fetched here).
package com.taobao.pha.core.phacontainer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SplashFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);
        TextView name = new TextView(inflater.getContext());
        name.setTextColor(Color.BLACK);
        name.setTextSize(18);
        Bundle args = getArguments();
        name.setText(args != null ? args.getString("pha_container_splash_view_name") : null);
        root.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }
}
