package com.quanoto.spring.ui.sortfirst;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One tab of the category page: the first-level category that the page hands in its arguments
 * ("tab_id", "tab_name"). The tree gives no request for a category's page content, so the tab shows
 * its category's name.
 */
public class SortFirstLevelFragment extends Fragment {
    private long tabId = -1;
    private String tabName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            tabId = args.getLong("tab_id", -1);
            tabName = args.getString("tab_name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView name = new TextView(inflater.getContext());
        name.setGravity(Gravity.CENTER);
        name.setText(tabName);
        return name;
    }

    public long getTabId() {
        return tabId;
    }

    public String getTabName() {
        return tabName;
    }
}
