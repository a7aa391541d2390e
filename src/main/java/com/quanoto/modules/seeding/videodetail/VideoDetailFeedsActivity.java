/*
 * Shows a video feed screen as a pager with up to two pages: a recommended feed built from intent
 * extras, and a channel page. The intent flags noTab and isChannel decide which pages are added,
 * whether the tabs are visible and which page opens first. mCurrentPos records the selected page,
 * and getStatisticPageID reads it together with the first page's fragment to report the page ID.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy. In between, a
 * login message rebinds tracking on the camera button and a tab message switches the pager to the
 * channel page.
 */
package com.quanoto.modules.seeding.videodetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.seeding.videoaggregation.VideoChannelFragment;
import com.quanoto.modules.seeding.videoaggregation.model.VideoAggreationRequestData;
import com.quanoto.modules.seeding.videodetail.model.VideoFeedParam;
import com.quanoto.modules.seeding.videodetail.msg.VideoTabMsg;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.bradelor.tab.SmartTabLayout;
import com.bradelor.tab.v4.FragmentPagerItems;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import shared.kit.modules.seeding.track.view.ViewTrackHelper;
import com.quanoto.modules.track.TrackUtils;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.util.ActivityUtils;
import app.util.StatusBarHelper;
import com.quanoto.base.util.StringUtils;
import com.bradelor.tab.v4.FragmentStatePagerItemAdapter;

public final class VideoDetailFeedsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private FragmentStatePagerItemAdapter mFragmentAdapter;
    /**
     * Stays "0" when the intent data carries no target ID, and onCreate then turns tracking off
     * until the window focus changes.
     */
    private String mId = "0";
    private int mSource;
    /**
     * -1 means no page has been recorded yet; onCreate sets it to 1 when opening on the channel
     * tab, and onPageSelected updates it after that.
     */
    private int mCurrentPos = -1;
    private boolean mIsChannel;
    private boolean mNoTab;

    static {
        ReportUtil.addClassCallTime(976696432);
        ReportUtil.addClassCallTime(-1619191764);
        ReportUtil.addClassCallTime(-1201612728);
    }

    @Override
    public String getStatisticPageID() {
        // Returns null when the channel page is the only page, or when tabs are shown and a page
        // other than the first is selected. -1 is treated like page 0, because nothing has been
        // recorded yet.
        if ((mNoTab && mIsChannel) || (!mNoTab && mCurrentPos != 0 && mCurrentPos != -1)) {
            return null;
        }
        String statisticPageID = null;
        // Page 0 holds the feed fragment whenever that page was added; on a channel-only screen
        // the instanceof check fails and mId is used.
        final Fragment fragment = mFragmentAdapter.getPage(0);
        if (fragment instanceof VideoDetailFeedsFragment) {
            statisticPageID = ((VideoDetailFeedsFragment) fragment).getStatisticPageID();
        }
        if (statisticPageID == null) {
            statisticPageID = mId;
        }
        return statisticPageID;
    }

    @Override
    public String getStatisticPageType() {
        // A feed-only screen always reports the video page type; with tabs, the type follows the
        // pager's current item, so item 1 gives the channel type.
        if (mNoTab && !mIsChannel) {
            return "communityvideopage";
        } else if (!mNoTab) {
            final ViewPager viewPager = (ViewPager) findViewById(R.id.bei);
            if (viewPager != null && viewPager.getCurrentItem() == 0) {
                return "communityvideopage";
            }
        }
        return "communityvideochannelpage";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.applyStatusBarStyle(this);
        ActivityUtils.setupWindow(this);
        EventBus.getDefault().register(this);
        setContentView(R.layout.mu);
        mTitleLayout = (TitleLayout) findViewById(R.id.bef);
        // The target ID is kept only if it is non-empty, otherwise mId keeps its "0" default.
        if (StringUtils.isNotEmpty(StringUtils.getTargetID(getIntent().getData()))) {
            mId = StringUtils.getTargetID(getIntent().getData());
        }
        mSource = getIntent().getIntExtra("source", 0);
        // Tracking is off when no target ID was given; onWindowFocusChanged switches it back on.
        baseDotBuilder.track = !"0".equals(mId);
        final VideoFeedParam videoFeedParam = new VideoFeedParam();
        videoFeedParam.isFromTab = getIntent().getBooleanExtra("fromTab", false);
        videoFeedParam.id = mId;
        videoFeedParam.sourceType = getIntent().getIntExtra("sourceType", -1);
        videoFeedParam.requestData = (VideoAggreationRequestData) getIntent().getSerializableExtra("requestData");
        mIsChannel = getIntent().getBooleanExtra("isChannel", false);
        mNoTab = getIntent().getBooleanExtra("noTab", false);
        findViewById(R.id.bee).setOnClickListener(this);
        final ImageView videoDetailFeedTitleCamera = (ImageView) findViewById(R.id.bed);
        ViewTrackHelper.bindTrack(videoDetailFeedTitleCamera, true, true,
                new SkipAction().startBuild().buildZone("拍摄").commit(), 0, 16, null);
        final FragmentPagerItems.Builder creator = FragmentPagerItems.with(this);
        // Pages added by flag: noTab false adds both pages; noTab true with isChannel false adds
        // only the feed; noTab true with isChannel true adds only the channel.
        if (!mNoTab || !mIsChannel) {
            final Bundle bundle = new Bundle();
            bundle.putSerializable("video_param", videoFeedParam);
            creator.addFragmentWithArguments("推荐", VideoDetailFeedsFragment.class, bundle);
        }
        if (!mNoTab || mIsChannel) {
            final Bundle bundle = new Bundle();
            // The channel fragment receives the title bar height, so its content can start below
            // the title.
            bundle.putInt("paddingTop", StatusBarHelper.getTitleHeight(mTitleLayout));
            creator.addFragmentWithArguments("频道", VideoChannelFragment.class, bundle);
        }

        mFragmentAdapter = new FragmentStatePagerItemAdapter(getSupportFragmentManager(), creator.items);
        final ViewPager videoDetailFeedViewPager = (ViewPager) findViewById(R.id.bei);
        videoDetailFeedViewPager.setAdapter(mFragmentAdapter);
        videoDetailFeedViewPager.addOnPageChangeListener(this);
        // 2097152: tag of the title's tab layout
        final SmartTabLayout smartTabLayout = (SmartTabLayout) mTitleLayout.findViewWithTag(2097152);
        smartTabLayout.setCustomTabView(R.layout.g5, R.id.bea);
        smartTabLayout.setNeedBold(true, R.id.bea);
        smartTabLayout.setViewPager(videoDetailFeedViewPager);
        // Without tabs the tab strip and the title's right-hand group are hidden. With tabs and
        // isChannel, the pager opens on page 1 and the position is recorded here.
        if (mNoTab) {
            smartTabLayout.setVisibility(View.GONE);
            // 262144: tag of the title's right view group
            mTitleLayout.findViewWithTag(262144).setVisibility(View.GONE);
        } else if (mIsChannel) {
            videoDetailFeedViewPager.setCurrentItem(1);
            mCurrentPos = 1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so that no events are delivered after destroy.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(final View v) {
    }

    public final void onEventMainThread(QuanotoMessage quanotoMessage) {
        // A message whose mWhat is 100, received while the user is logged in, repeats the camera
        // tracking binding done in onCreate.
        if (quanotoMessage != null
                && quanotoMessage.mWhat == 100
                && ServiceRegistry.getService(AccountService.class).isLogin()) {
            final ImageView videoDetailFeedTitleCamera = (ImageView) findViewById(R.id.bed);
            ViewTrackHelper.bindTrack(videoDetailFeedTitleCamera, true, true,
                    new SkipAction().startBuild().buildZone("拍摄").commit(), 0, 16, null);
        }
    }

    @Override
    public void onPageScrolled(final int position, final float v, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // Swipe-back is disabled while the channel page (position 1) is shown.
        setSwipeBackEnable(position != 1);
        mCurrentPos = position;
        BaseAction.ActionBuilder actionBuilder = new SkipAction().startBuild();
        // Moving to page 1 tracks a skip carrying the feed's statistic ID, with the same fallback
        // to mId as getStatisticPageID; moving to any other page tracks a null ID.
        if (position == 1) {
            final Fragment fragment = mFragmentAdapter.getPage(0);
            String statisticPageID = null;
            if (fragment instanceof VideoDetailFeedsFragment) {
                statisticPageID = ((VideoDetailFeedsFragment) fragment).getStatisticPageID();
            }
            if (statisticPageID == null) {
                statisticPageID = mId;
            }
            actionBuilder.buildID(statisticPageID);
        } else {
            actionBuilder.buildID(null);
        }
        TrackUtils.track(this, actionBuilder.commit());
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, gained or lost, so tracking turns on even when onCreate
        // turned it off.
        baseDotBuilder.track = true;
    }

    @Override
    public boolean shouldFlowTrack() {
        return baseDotBuilder.track;
    }

    public final void onEventMainThread(VideoTabMsg videoTabMsg) {
        // Type 1 moves the pager to position 1; other types and null messages are ignored.
        if (videoTabMsg != null && videoTabMsg.type == 1) {
            ((ViewPager) findViewById(R.id.bei)).setCurrentItem(1);
        }
    }
}
