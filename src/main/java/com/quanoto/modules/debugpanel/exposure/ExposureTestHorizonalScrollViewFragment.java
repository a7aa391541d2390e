/*
 * Builds a horizontal scroll test page of 100 generated text cells, each bound to the exposure
 * tracker with its own track, then registers the scroll view as a scroll container and runs one
 * exposure check. onCreateView only inflates the layout and caches the scroll view and its inner
 * row. onViewCreated depends on those cached fields, and the fragment lifecycle runs it after
 * onCreateView.
 */
package com.quanoto.modules.debugpanel.exposure;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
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

public final class ExposureTestHorizonalScrollViewFragment extends BaseFragment {

    private LinearLayout mScrollLayout;

    private HorizontalScrollView mScrollView;

    static {
        ReportUtil.addClassCallTime(68291246);
    }

    /**
     * Each call returns a new track with a fixed type and a single content item whose fields are
     * the same every time; only the id differs. Callers pass the cell's own text, so index 7 gives
     * id HORIZONTAL_SCROLL_VIEW:7.
     */
    private ExposureTrack getTestExposureTrack(String id) {
        ExposureTrack et = new ExposureTrack();
        et.setType("HORIZONTAL_SCROLL_VIEW");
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
        View view = inflater.inflate(R.layout.fragment_exposure_test_scoll_horizontal, container, false);
        View scrollView = view.findViewById(R.id.exposure_test_scroll_view);
        mScrollView = (HorizontalScrollView) scrollView;
        View scrollLayout = view.findViewById(R.id.exposure_test_scroll_container);
        mScrollLayout = (LinearLayout) scrollLayout;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout linearLayout = mScrollLayout;
        // Clears any children the layout declares, so the row ends up holding exactly the 100
        // generated cells.
        linearLayout.removeAllViews();
        int max = 99;
        // The bound is inclusive, so indices 0 through 99 produce 100 cells.
        for (int index = 0; index <= max; index++) {
            TextView textView = new TextView(getActivity());
            // The width wraps the text so cells sit side by side along the row, and the height is
            // 40 dp converted to pixels.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(40));
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            textView.setText("HORIZONTAL_SCROLL_VIEW:" + index);
            ExposureTracker.INSTANCE.bindView(textView, getTestExposureTrack("HORIZONTAL_SCROLL_VIEW:" + index));
            LinearLayout linearLayout1 = mScrollLayout;
            linearLayout1.addView(textView);
        }
        ExposureTracker tracker = ExposureTracker.INSTANCE;
        HorizontalScrollView horizontalScrollView = mScrollView;
        // Kotlin default-argument bridge: the third parameter keeps its default value
        ExposureTracker.bindScrollContainer(this, horizontalScrollView);
        HorizontalScrollView horizontalScrollView2 = mScrollView;
        // Runs after every cell has been bound and added, so the check sees the full row rather
        // than part of it.
        tracker.checkExposure(horizontalScrollView2);
    }

}
