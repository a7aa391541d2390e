// Stand-in for the automatic click and page tracking that an analytics aspect weaves into click
// listeners and fragment callbacks (the calls stand first in onClick, onItemClick, onResume ...).
// This build has no analytics backend for it: every hook records nothing and returns.
package com.quanoto.modules.track.click;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

public class ClickTracker {

    private ClickTracker() {
    }

    // ---- clicks ----

    public static void trackClick(View view) {
    }

    public static void trackClick(DialogInterface dialog, int which) {
    }

    public static void trackViewClick(View view) {
    }

    public static void trackView(View view) {
    }

    public static void track(View view) {
    }

    public static void click(View view) {
    }

    public static void cl(View view) {
    }

    public static void onClick(View view) {
    }

    public static void onViewClick(View view) {
    }

    public static void trackDialogClick(DialogInterface dialog, int which) {
    }

    public static void trackItemClick(AdapterView<?> parent, View view, int position) {
    }

    public static void trackItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public static void trackItemSelected(AdapterView<?> parent, View view, int position) {
    }

    public static void trackRadioGroup(RadioGroup group) {
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
    }

    public static void trackCheckedChange(RadioGroup group) {
    }

    public static void trackGroupClick(ExpandableListView parent, View view, int groupPosition) {
    }

    public static void trackChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition) {
    }

    public static void trackMenuItemClick(Object host, MenuItem item) {
    }

    public static void trackMenuItem(Object host, MenuItem item) {
    }

    public static void trackOptionsItemSelected(Object host, MenuItem item) {
    }

    // ---- fragment (and dialog) life cycle; host is the fragment ----

    public static void trackResume(Object fragment) {
    }

    public static void trackHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void trackViewCreated(Object fragment, View view) {
    }

    public static void trackUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void trackUserVisibleChanged(Object fragment, boolean isVisibleToUser) {
    }

    public static void trackFragmentResume(Object fragment) {
    }

    public static void trackFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void trackFragmentViewCreated(Object fragment, View view) {
    }

    public static void trackFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void onFragmentViewCreated(Object fragment, View view) {
    }

    public static void onFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    /** A click dot with its category, control name, block and the dot's properties. */
    public static void trackClick(android.content.Context context, String category, String control, String block,
                                  java.util.Map<?, ?> properties) {
    }
}
