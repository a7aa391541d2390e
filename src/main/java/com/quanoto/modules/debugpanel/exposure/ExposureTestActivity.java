/*
 * Debug screen with one content area and five buttons. Each button swaps in a fragment that tests
 * exposure tracking on a different kind of container: list, recycler, vertical scroll, horizontal
 * scroll or pager. Every click builds a new fragment instance and replaces whatever fills the
 * content area. So at most one test fragment shows at a time, and a fragment's state is not kept
 * when another one is chosen.
 */
package com.quanoto.modules.debugpanel.exposure;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ExposureTestActivity extends BaseActivity {

    static {
        ReportUtil.addClassCallTime(-1459890359);
    }

    private void showListFragment(View view) {
        // None of the show methods adds its transaction to the back stack, and commit only
        // schedules the transaction, so the swap happens after the click handler returns.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.exposure_test_content, new ExposureTestListViewFragment());
        transaction.commit();
    }

    private void showRecyclerFragment(View view) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.exposure_test_content, new ExposureTestRecyclerViewFragment());
        transaction.commit();
    }

    private void showScrollFragment(View view) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.exposure_test_content, new ExposureTestScrollViewFragment());
        transaction.commit();
    }

    private void showHorizontalScrollFragment(View view) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.exposure_test_content, new ExposureTestHorizonalScrollViewFragment());
        transaction.commit();
    }

    private void showViewPagerFragment(View view) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.exposure_test_content, new ExposureTestViewPagerFragment());
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because every findViewById below looks up a button in it;
        // a missing id would return null and fail on setOnClickListener.
        setContentView(R.layout.activity_exposure_debug_test);

        findViewById(R.id.exposure_test_btn_list_view).setOnClickListener((view) -> {
            showListFragment(view);
        });

        findViewById(R.id.exposure_test_btn_recycler_view).setOnClickListener((view) -> {
            showRecyclerFragment(view);
        });

        findViewById(R.id.exposure_test_btn_scroll_view).setOnClickListener((view) -> {
            showScrollFragment(view);
        });

        findViewById(R.id.exposure_test_btn_horizontal_scroll_view).setOnClickListener((view) -> {
            showHorizontalScrollFragment(view);
        });

        findViewById(R.id.exposure_test_btn_view_pager).setOnClickListener((view) -> {
            showViewPagerFragment(view);
        });
    }

}
