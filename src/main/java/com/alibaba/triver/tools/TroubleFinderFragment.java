/*
 * Hosts three tool pages, app info, start procedure and API call procedure, in a ViewPager driven
 * by a tab strip. onCreateView rebuilds the page list and attaches it through a
 * FragmentPagerAdapter on the child fragment manager. It then gives each tab a custom TextView and
 * restyles the titles as the selection changes: the selected one orange at 16dip, the rest white
 * at 14dip. The remaining overrides call the superclass and then report the lifecycle event to
 * click tracking.
 */
package com.alibaba.triver.tools;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.triver.content.TriverTabLayout;
import com.alibaba.triver.utils.CommonUtils;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class TroubleFinderFragment extends Fragment {

    private TriverTabLayout tabLayout;

    private ViewPager viewPager;

    /**
     * The list outlives view recreation, so onCreateView clears it first; otherwise a second call
     * would append another three pages.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(1752070787);
    }

    public static TroubleFinderFragment newInstance() {

        // Nothing in this class reads the arguments, so the bundle stays empty.
        Bundle args = new Bundle();

        TroubleFinderFragment fragment = new TroubleFinderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.triver_fragment_trouble_finder2, container, false);
        tabLayout = (TriverTabLayout) view.findViewById(R.id.tablayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        fragments.clear();
        fragments.add(AppInfoFragment.newInstance());
        fragments.add(AppStartProcedureFragment.newInstance());
        fragments.add(ApiCallProcedureFragment.newInstance());
        tabLayout.setupWithViewPager(viewPager, false);
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        PagerAdapter pagerAdapter = new PagerAdapter(fragments, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // The first title starts in the selected style because the pager opens on page 0; the
        // other two start in the unselected style.
        TextView textView1 = new TextView(getActivity());
        textView1.setText("小程序信息");
        textView1.setGravity(Gravity.CENTER);
        textView1.setTextColor(Color.parseColor("#FF7F00"));
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);

        TextView textView2 = new TextView(getActivity());
        textView2.setText("启动链路");
        textView2.setGravity(Gravity.CENTER);
        textView2.setTextColor(Color.WHITE);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);

        TextView textView3 = new TextView(getActivity());
        textView3.setText("API调用链路");
        textView3.setGravity(Gravity.CENTER);
        textView3.setTextColor(Color.WHITE);
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);


        // Indices 0 to 2 match the order of the three fragments added above, and the tabs are
        // looked up only after the adapter has been set.
        tabLayout.getTabAt(0).setCustomView(textView1);
        tabLayout.getTabAt(1).setCustomView(textView2);
        tabLayout.getTabAt(2).setCustomView(textView3);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FF7F00"));
        tabLayout.setSelectedTabIndicatorHeight(CommonUtils.dp2px(2));
        // The callbacks must mirror the initial styles set above. The cast to TextView holds
        // because all three tabs were given TextView custom views just before.
        tabLayout.addOnTabSelectedListener(new TriverTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TriverTabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                textView.setTextColor(Color.parseColor("#FF7F00"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            }

            @Override
            public void onTabUnselected(TriverTabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            }

            @Override
            public void onTabReselected(TriverTabLayout.Tab tab) {

            }
        });

        return view;
    }

    @Override
    @AutoDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ClickTracker.trackHiddenChanged(this, hidden);
    }

    @Override
    @AutoDataInstrumented
    public void onResume() {
        super.onResume();
        ClickTracker.trackResume(this);
    }

    @Override
    @AutoDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ClickTracker.trackViewCreated(this, view);
    }

    @Override
    @AutoDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ClickTracker.trackUserVisibleHint(this, isVisibleToUser);
    }

    class PagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;

        {
            ReportUtil.addClassCallTime(116771501);
        }

        public PagerAdapter(List<Fragment> fragmentList, FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0 pages; otherwise there is one page per fragment, in
            // list order.
            return (fragmentList == null || fragmentList.isEmpty()) ? 0 : fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance already created in onCreateView rather than building a new one.
            return fragmentList.get(position);
        }

    }
}
