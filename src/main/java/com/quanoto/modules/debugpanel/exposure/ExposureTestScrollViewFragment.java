/*
 * Vertical version of the scroll test: fills a ScrollView's inner column with 100 full-width text
 * rows and binds each to the exposure tracker with a track named after its text. It then registers
 * the ScrollView as a scroll container and runs one exposure check. onCreateView caches the
 * ScrollView and the column, and onViewCreated depends on both being set.
 */
package com.quanoto.modules.debugpanel.exposure;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.modules.track.exposure.ExposureTracker;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public final class ExposureTestScrollViewFragment extends BaseFragment {

    private LinearLayout mScrollLayout;

    private ScrollView mScrollView;

    static {
        ReportUtil.addClassCallTime(1323163452);
    }

    /**
     * Only the id changes between calls; the type and the single content item are the same each
     * time. For example, index 42 yields id SCROLL_VIEW:42.
     */
    private ExposureTrack getTestExposureTrack(String id) {
        ExposureTrack et = new ExposureTrack();
        et.setType("SCROLL_VIEW");
        et.setId(id);
        List<ExposureItem> exposureItemList = new ArrayList<>();
        ExposureItem item = new ExposureItem();
        item.trackid = "A";
        item.Zone = "A";
        item.resId = "0.0.0.0";
        exposureItemList.add(item);
        et.setExContent(exposureItemList);
        return et;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exposure_test_scoll, container, false);
        View scrollView = view.findViewById(R.id.exposure_test_scroll_view);
        mScrollView = (ScrollView) scrollView;
        View scrollLayout = view.findViewById(R.id.exposure_test_scroll_container);
        mScrollLayout = (LinearLayout) scrollLayout;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout linearLayout = mScrollLayout;
        // Removes any children the layout declares, so the column holds exactly the generated
        // rows.
        linearLayout.removeAllViews();
        int max = 99;
        // The bound is inclusive: indices 0 to 99, so 100 rows.
        for (int index = 0; index <= max; index++) {
            TextView textView = new TextView(getActivity());
            // Rows fill the column's width and are 40 dp tall once DensityUtils converts that to
            // pixels. The WindowManager constant is inherited from ViewGroup.LayoutParams and
            // means the same here.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(40));
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            textView.setText("SCROLL_VIEW:" + index);
            ExposureTracker.INSTANCE.bindView(textView, getTestExposureTrack("SCROLL_VIEW:" + index));
            LinearLayout linearLayout1 = mScrollLayout;
            linearLayout1.addView(textView);
        }
        ExposureTracker tracker = ExposureTracker.INSTANCE;
        ScrollView scrollView = mScrollView;
        // Kotlin default-argument bridge: the third parameter keeps its default value
        ExposureTracker.bindScrollContainer(this, scrollView);
        ScrollView scrollView2 = mScrollView;
        // Comes last, so every row is already bound and attached when the check runs.
        tracker.checkExposure(scrollView2);
    }

}
