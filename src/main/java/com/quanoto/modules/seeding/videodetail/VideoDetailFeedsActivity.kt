/*
 * Shows a video feed screen made of up to two pager tabs: a recommendation feed fragment and a
 * channel fragment. onCreate reads the target id and launch flags from the intent and picks the
 * tabs from noTab and isChannel. It then wires the adapter and the tab strip found inside the
 * title layout, and may open on the channel tab. Page changes update mCurrentPos, swipe-back and a
 * skip-action track. The statistic page type and id follow from mNoTab, mIsChannel and the current
 * page. EventBus registration in onCreate is paired with unregistering in onDestroy, which lets
 * the two main-thread handlers run in between.
 */
package com.quanoto.modules.seeding.videodetail

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import com.quanoto.base.msg.QuanotoMessage
import account.AccountService
import account.ServiceRegistry
import com.quanoto.base.util.ActivityUtils
import app.util.StatusBarHelper
import com.quanoto.base.util.StringUtils
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.seeding.CommentNavigator
import com.quanoto.modules.seeding.SeedingConstants
import com.quanoto.modules.seeding.video.model.EditDurationConfig
import com.quanoto.modules.seeding.videoaggregation.VideoChannelFragment
import com.quanoto.modules.seeding.videoaggregation.model.VideoAggreationRequestData
import com.quanoto.modules.seeding.videodetail.model.VideoFeedParam
import com.quanoto.modules.seeding.videodetail.msg.VideoTabMsg
import com.quanoto.modules.track.ActionTracker
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.seeding.R
import com.bradelor.tab.SmartTabLayout
import com.bradelor.tab.v4.FragmentPagerItems
import com.bradelor.tab.v4.FragmentStatePagerItemAdapter
import com.bradelor.title.TitleLayout
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil
import de.greenrobot.event.EventBus

class VideoDetailFeedsActivity : BaseActivity(), ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * -1 means no page has been selected yet; getStatisticPageID treats -1 the same as page 0.
     */
    private var mCurrentPos: Int = -1
    private lateinit var mFragmentAdapter: FragmentStatePagerItemAdapter
    /**
     * "0" stays when the intent data yields no non-blank target id, and the track flag below is
     * then turned off.
     */
    private var mId: String = "0"
    private var mIsChannel: Boolean = false
    private var mNoTab: Boolean = false
    private var mSource: Int = 0
    private val kolaTrackActionMotion = ActionTracker()

    companion object {
        init {
            ReportUtil.addClassCallTime(976696432)
            ReportUtil.addClassCallTime(-1201612728)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this)
        ActivityUtils.setupWindow(this)
        EventBus.getDefault().register(this)
        setContentView(R.layout.video_detail_feeds_activity)
        mTitleLayout = findViewById<TitleLayout>(R.id.video_detail_feed_title)
        val data = intent.data
        if (StringUtils.isNotBlank(StringUtils.getTargetID(data))) {
            mId = StringUtils.getTargetID(intent.data)
        }
        mSource = intent.getIntExtra("source", 0)
        // Tracking starts enabled only when a real id was found; onWindowFocusChanged later forces
        // it on.
        baseDotBuilder.track = ("0" != mId)
        val videoParam = VideoFeedParam().apply {
            this.isFromTab = intent.getBooleanExtra("fromTab", false)
            this.id = mId
            this.sourceType = intent.getIntExtra("sourceType", -1)
            this.requestData = intent.getSerializableExtra("requestData") as VideoAggreationRequestData?
        }
        mIsChannel = intent.getBooleanExtra("isChannel", false)
        mNoTab = intent.getBooleanExtra("noTab", false)
        findViewById<ImageView>(R.id.video_detail_feed_title_portrait).setOnClickListener(this)
        EditDurationConfig.bindCameraView(findViewById<ImageView>(R.id.video_detail_feed_title_camera), true, true, SkipAction().startBuild().buildZone("拍摄").commit())
        val add = FragmentPagerItems.with(this)
        // Tab choice: noTab false adds both tabs; noTab true with isChannel true adds only the
        // channel tab; noTab true with isChannel false adds only the feed tab. For example,
        // noTab=true and isChannel=true gives one page, the channel, at index 0.
        if (!mNoTab || !mIsChannel) {
            val args = Bundle().apply {
                putSerializable("video_param", videoParam)
            }
            add.add("推荐", VideoDetailFeedsFragment::class.java, args)
        }
        if (!mNoTab || mIsChannel) {
            val args = Bundle().apply {
                // The channel fragment gets the title height as top padding so its content starts
                // below the title.
                putInt("paddingTop", StatusBarHelper.getTitleHeight(mTitleLayout))
            }
            add.add("频道", VideoChannelFragment::class.java, args)
        }
        mFragmentAdapter = FragmentStatePagerItemAdapter(supportFragmentManager, add.create())
        findViewById<ViewPager>(R.id.video_detail_feed_view_pager).adapter = mFragmentAdapter
        findViewById<ViewPager>(R.id.video_detail_feed_view_pager).addOnPageChangeListener(this)
        // TitleTag.TAB_LAYOUT
        val tabLayout = findViewById<TitleLayout>(R.id.video_detail_feed_title).findViewWithTag<View>(2097152) as SmartTabLayout
        tabLayout.setCustomTabView(R.layout.video_detail_feed_tab_layout, R.id.video_detail_feed_tab_tv)
        tabLayout.setNeedBold(true, R.id.video_detail_feed_tab_tv)
        tabLayout.setViewPager(findViewById<ViewPager>(R.id.video_detail_feed_view_pager))
        // With noTab the strip and the right view group are hidden; otherwise, when isChannel is
        // set, both tabs exist and the pager opens on index 1 with mCurrentPos set to match.
        if (mNoTab) {
            tabLayout.visibility = View.GONE
            // TitleTag.RIGHT_VIEW_GROUP
            findViewById<TitleLayout>(R.id.video_detail_feed_title).findViewWithTag<View>(262144).visibility = View.GONE
        } else if (mIsChannel) {
            val contentView = findViewById<ViewPager>(R.id.video_detail_feed_view_pager)
            contentView.currentItem = 1
            mCurrentPos = 1
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Any focus change sets the flag true whatever the id, so shouldFlowTrack returns true
        // from then on.
        baseDotBuilder.track = true
    }

    override fun getStatisticExtraMap(): Map<String, String>? {
        // The isgg extra is added only for that source; any other source keeps the base class map.
        return if (mSource == SeedingConstants.Source.ISGG) {
            hashMapOf("isgg" to "1")
        } else {
            super.getStatisticExtraMap()
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Swipe-back is turned off on index 1, the channel tab when both tabs exist.
        setSwipeBackEnable(position != 1)
        this.mCurrentPos = position
        val builder = SkipAction().startBuild()
        if (position == 1) {
            // The id comes from the fragment at index 0 when it is a VideoDetailFeedsFragment with
            // a non-null id; otherwise it falls back to mId.
            var statisticPageID: String? = (mFragmentAdapter.getPage(0) as? VideoDetailFeedsFragment)?.getStatisticPageID() ?: mId
            builder.buildID(statisticPageID)
            if (mSource == SeedingConstants.Source.ISGG) {
                builder.buildExtKey("isgg", "1")
            }
        } else {
            builder.buildID(null)
        }

        kolaTrackActionMotion.track(this, builder.commit())
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    @AutoDataInstrumented
    override fun onClick(click: View) {
        ClickTracker.trackClick(click)
        when (click.id) {
            R.id.video_detail_feed_title_portrait ->
                CommentNavigator.openMinePage(click, SkipAction().startBuild().buildZone("我的").commit())
        }
    }

    fun onEventMainThread(message: QuanotoMessage?) {
        // The camera button is rebound only for message code 100 while a user is logged in.
        if (message?.mWhat == 100 && ServiceRegistry.getService(AccountService::class.java).isLogin()) {
            EditDurationConfig.bindCameraView(findViewById<ImageView>(R.id.video_detail_feed_title_camera), true, true, SkipAction().startBuild().buildZone("拍摄").commit())
        }
    }

    fun onEventMainThread(msg: VideoTabMsg?) {
        if (msg == null) {
            return
        }
        // Only type 1 acts, moving the pager to index 1.
        if (msg.type == 1) {
            findViewById<ViewPager>(R.id.video_detail_feed_view_pager).currentItem = 1
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getStatisticPageType(): String {
        // With noTab the type follows isChannel. Otherwise it follows the pager: item 0 gives
        // "communityvideopage", and any other item or a missing pager gives
        // "communityvideochannelpage".
        if (mNoTab) {
            return if (mIsChannel) "communityvideochannelpage" else "communityvideopage"
        } else {
            val contentView = findViewById<ViewPager>(R.id.video_detail_feed_view_pager)
            return contentView?.let {
                if (it.currentItem == 0) "communityvideopage" else "communityvideochannelpage"
            } ?: "communityvideochannelpage"
        }
    }

    override fun shouldFlowTrack(): Boolean = baseDotBuilder.track

    override fun getStatisticPageID(): String? {
        // An id is returned only while the feed is showing: noTab with only the feed tab, or both
        // tabs with no page selected or page 0. For example, mNoTab=false with mCurrentPos=1
        // returns null.
        if ((mNoTab && !mIsChannel) || (!mNoTab && (mCurrentPos == -1 || mCurrentPos == 0))) {
            return (mFragmentAdapter.getPage(0) as? VideoDetailFeedsFragment)?.getStatisticPageID() ?: mId
        } else {
            return null
        }
    }
}
