/*
 * Screen that shows live-broadcast lists in one of two layouts, chosen from the launch extras.
 * Reserved mode shows a three-tab pager of live, upcoming and replay lists; the other mode shows a
 * single list fragment for one live type. onCreate finds the title bar and view stub, then
 * initData reads the extras and inflates the matching layout into the stub. The flag and type read
 * there also decide the statistics page type. In the pager, selecting a page refreshes that
 * fragment and sends a page-view dot.
 */
package com.quanoto.modules.netlive.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewStub;

import com.quanoto.R;
import app.util.FragmentUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import app.common.modules.seeding.pager.TabFragmentPagerAdapter;
import com.quanoto.modules.netlive.fragment.LiveFeedFragment;
import com.bradelor.tab.SmartTabLayout;
import com.bradelor.title.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播台
 */
public class LiveFeedActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = LiveFeedActivity.class.getSimpleName();

    /**
     * Extra keys written by launchActivity and read back in initData.
     */
    private static final String INTENT_IN_INT_LIVE_TYPE = "live_type";
    private static final String INTENT_IN_BOOLEAN_RESERVED = "reserved";

    private ViewStub mViewStub;
    private List<Fragment> mFragments;
    private boolean mReserved;
    private int mLiveType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_feed_activity);
        initView();
        initData();
    }

    /**
     * Reserved mode always reports the same page type. Otherwise live types 0, 1 and 2 each map to
     * their own name, and any other value, including the -1 default, falls back to the base class
     * value.
     */
    @Override
    public String getStatisticPageType() {
        if (mReserved) {
            return "myBroadcastPage";
        } else {
            String liveType;
            switch (mLiveType) {
                case 0:
                    liveType = "forenoticePage";
                    break;
                case 1:
                    liveType = "beingBroadcastPage";
                    break;
                case 2:
                    liveType = "rebroadcastPage";
                    break;
                default:
                    liveType = super.getStatisticPageType();
                    break;
            }
            return liveType;
        }
    }

    /**
     * When reserved is true the live type has no effect, because both initData and
     * getStatisticPageType check the flag first.
     */
    public static void launchActivity(Context context, int liveType, boolean reserved) {
        Intent intent = new Intent(context, LiveFeedActivity.class);
        intent.putExtra(INTENT_IN_BOOLEAN_RESERVED, reserved);
        intent.putExtra(INTENT_IN_INT_LIVE_TYPE, liveType);
        context.startActivity(intent);
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.te);
        mViewStub = (ViewStub) findViewById(R.id.tf);
    }

    /**
     * Must run after initView, because both layout builders use the title bar and view stub found
     * there. The fragment list is created before the branch, so onPageSelected can check it in
     * either mode.
     */
    private void initData() {
        mFragments = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            mReserved = intent.getBooleanExtra(INTENT_IN_BOOLEAN_RESERVED, false);
            mLiveType = intent.getIntExtra(INTENT_IN_INT_LIVE_TYPE, -1);
            if (mReserved) {
                initMyReservedView();
            } else {
                initLiveFeedView(mLiveType);
            }
        } else {
            // With no intent the screen falls back to type -1, which gives the default title and a
            // list fragment built for -1.
            initLiveFeedView(-1);
        }
    }

    private void initMyReservedView() {
        mTitleLayout.setTitleText(getString(R.string.d3));
        mViewStub.setLayoutResource(R.layout.live_feed_reserved_pager);
        View root = mViewStub.inflate();
        ViewPager mViewPager = (ViewPager) root.findViewById(R.id.cd2);
        SmartTabLayout mSmartTabLayout = (SmartTabLayout) root.findViewById(R.id.cd1);
        // Page order is live, upcoming, replay (types 1, 0, 2). Only the first page gets true as
        // its third flag, and the titles below and the switch in onPageSelected follow the same
        // order.
        mFragments.add(LiveFeedFragment.newInstance(1, true, true));// 正在
        mFragments.add(LiveFeedFragment.newInstance(0, true, false));// 预告
        mFragments.add(LiveFeedFragment.newInstance(2, true, false));// 回播
        List<String> titleList = new ArrayList<String>();
        titleList.add(getString(R.string.a71));
        titleList.add(getString(R.string.a73));
        titleList.add(getString(R.string.a72));
        TabFragmentPagerAdapter liveBroadcastPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), mFragments, titleList);
        mViewPager.setAdapter(liveBroadcastPagerAdapter);
        // Keeps all three pages alive next to the current one, so switching tabs does not destroy
        // fragments.
        mViewPager.setOffscreenPageLimit(liveBroadcastPagerAdapter.getCount());
        mViewPager.addOnPageChangeListener(this);
        mSmartTabLayout.setCustomTabView(R.layout.ajt, R.id.dt5);
        mSmartTabLayout.setViewPager(mViewPager);
    }

    /**
     * 展示直播台视图
     *
     * @param type 直播类型
     */
    private void initLiveFeedView(int type) {
        handleTitle(type);
        mViewStub.setLayoutResource(R.layout.tb);
        mViewStub.inflate();
        // The view stub can be inflated only once, so initData calls exactly one of the two
        // builders. Here the single fragment is added under TAG into the container from the
        // inflated layout.
        LiveFeedFragment liveFeedFragment = (LiveFeedFragment) LiveFeedFragment.newInstance(type, false, true);
        FragmentUtils.addFragments(getSupportFragmentManager(), R.id.biy, liveFeedFragment, TAG);
    }

    private void handleTitle(int type) {
        int titleStrId = 0;
        switch (type) {
            case 0:// 预告
                titleStrId = R.string.a73;
                break;
            case 1:// 正在
                titleStrId = R.string.a71;
                break;
            case 2:// 回播
                titleStrId = R.string.a72;
                break;
            case -1:// 默认状态
                titleStrId = R.string.d0;
                break;
            default:
                break;
        }
        // A type outside 0, 1, 2 and -1 leaves titleStrId at 0 and keeps whatever title the layout
        // already shows.
        if (titleStrId != 0) {
            mTitleLayout.setTitleText(getString(titleStrId));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (!CollectionUtils.isEmpty(mFragments)) {
            // Only the reserved pager registers this listener. The modulo keeps the index inside
            // the list, and the selected fragment is asked to fetch data with true before the
            // page-view dot is sent.
            Fragment fragment = mFragments.get(position % mFragments.size());
            if (fragment instanceof LiveFeedFragment) {
                ((LiveFeedFragment) fragment).getData(true);
            }
            String idName;
            // Positions 0, 1 and 2 map to the live, upcoming and replay titles; any other position
            // sends an empty ID.
            switch (position) {
                case 0:
                    idName = getString(R.string.a71);
                    break;
                case 1:
                    idName = getString(R.string.a73);
                    break;
                case 2:
                    idName = getString(R.string.a72);
                    break;
                default:
                    idName = "";
                    break;
            }
            baseDotBuilder.attributeMap.put("ID", idName);
            baseDotBuilder.attributeMap.put("isReturn", "0");
            baseDotBuilder.pageViewDot(getStatisticPageType());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void statisticsTrack()
    {
        // In reserved mode the first tracking call is tagged with the live title, which matches
        // the pager's first page.
        if (mReserved) {
            baseDotBuilder.attributeMap.put("ID", getString(R.string.a71));
        }
        super.statisticsTrack();
    }
}
