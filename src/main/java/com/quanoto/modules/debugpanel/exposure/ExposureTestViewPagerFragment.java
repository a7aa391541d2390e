/*
 * Shows a ViewPager of ten pre-built text pages and reports page exposure through
 * ExposurePagerAdapter, which gets each page's view and track from this subclass. The pager is
 * registered as a container in onCreateView, and onViewCreated then builds the pages and sets the
 * adapter. The page views stay in a list for the fragment's lifetime and are added to or removed
 * from the pager as it needs them.
 */
package com.quanoto.modules.debugpanel.exposure;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quanoto.modules.track.exposure.ExposurePagerAdapter;
import com.quanoto.modules.track.exposure.ExposureTracker;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ExposureTestViewPagerFragment extends BaseFragment {

    public ViewPager mViewPager;

    static {
        ReportUtil.addClassCallTime(-208393836);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exposure_test_view_pager, container, false);
        mViewPager = view.findViewById(R.id.exposure_test_view_pager);
        ExposureTracker.INSTANCE.bindContainer(this, mViewPager);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<TextView> textViewList = new ArrayList<>();
        // The bound is inclusive, so pages 0 to 9 are built.
        int max = 9;
        for(int i = 0; i <= max; i++) {
            TextView textView = new TextView(getContext());
            textView.setText("VIEW_PAGER:" + i);
            textViewList.add(textView);
        }
        TextPagerAdapter adapter = new TextPagerAdapter(getContext(), textViewList);
        mViewPager.setAdapter(adapter);

    }

    public ExposureTrack getTestExposureTrack(String id) {
        ExposureTrack et = new ExposureTrack();
        et.setType("VIEW_PAGER");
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

    public class TextPagerAdapter extends ExposurePagerAdapter {

        public Context context;
        public List<TextView> pages;

        public TextPagerAdapter(Context ctx, List<TextView> pages) {
            this.context = ctx;
            this.pages = pages;
        }

        @Override
        public ExposureTrack getExposureTrack(int position) {
            // The track id matches the page text; for example, position 4 gives VIEW_PAGER:4.
            return getTestExposureTrack("VIEW_PAGER:" + position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Compares by identity: a page matches only when its key object is the view itself.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view must be removed here because the same TextView instance is added again if
            // the page is re-created, and Android rejects adding a view that still has a parent.
            container.removeView((TextView) object);
        }

        @Override
        public View createItemView(ViewGroup container, int position) {
            // Returns the stored view instead of inflating a new one, so the same instance and its
            // text are reused each time the page is re-created.
            TextView textView = pages.get(position);
            container.addView(textView);
            return textView;
        }
    }
}
