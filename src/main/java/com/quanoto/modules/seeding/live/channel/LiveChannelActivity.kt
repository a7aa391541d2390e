/*
 * Hosts a two-tab pager of live-stream lists in which both tabs use the same fragment class and
 * differ only in the request path and page name put into their argument bundles. onCreate builds
 * the pager items, attaches the adapter, the tab strip and this activity as page-change listener,
 * then registers with EventBus; onDestroy unregisters. Changing tabs toggles swipe-back and tracks
 * a skip action, getStatisticPageType reports which tab is current, and a LiveForeshowEvent
 * switches the pager to the second tab.
 */
package com.quanoto.modules.seeding.live.channel

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.quanoto.annotation.page.StatisticPage
import com.quanoto.base.util.ActivityUtils
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.seeding.live.channel.model.LiveForeshowEvent
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.seeding.SeedingResources
import com.bradelor.tab.SmartTabLayout
import com.bradelor.tab.v4.FragmentPagerItems
import pager.CachedFragmentStatePagerAdapter
import com.bradelor.title.TitleLayout
import de.greenrobot.event.EventBus

@StatisticPage
class LiveChannelActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    /**
     * 直播频道Fragment Adapter
     */
    private lateinit var mFragmentAdapter: CachedFragmentStatePagerAdapter

    /**
     * PAGE_NAME and REQUEST_URL are the keys under which onCreate stores each tab's arguments; the
     * two page constants are both those bundle values and the strings getStatisticPageType
     * returns.
     */
    companion object {
        const val PAGE_NAME = "pageName"
        const val REQUEST_URL = "url"

        /**
         * 频道页
         */
        const val LIVE_CHANNEL_PAGE = "liveChannelPage"
        /**
         * 预告页
         */
        const val LIVE_PLAN_PAGE = "livePlanPage"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(SeedingResources.layout.live_channel_activity)
        // The order of the adds fixes the pager positions: the channel tab is position 0 and the
        // plan tab position 1, and onPageSelected, getStatisticPageType and onEventMainThread
        // hard-code those indices, so reordering the tabs means updating all three.
        val creator = FragmentPagerItems.with(this)

        // 频道页
        val liveChannelBundle = Bundle()
        liveChannelBundle.putString(REQUEST_URL, "/gw/live/home/index")
        liveChannelBundle.putString(PAGE_NAME, LIVE_CHANNEL_PAGE)
        creator.addFragmentWithArguments("直播精选", LiveChannelFragment::class.java, liveChannelBundle)
        // 预告页
        val livePlanBundle = Bundle()
        livePlanBundle.putString(REQUEST_URL, "/gw/live/trail/index")
        livePlanBundle.putString(PAGE_NAME, LIVE_PLAN_PAGE)
        creator.addFragmentWithArguments("直播预告", LiveChannelFragment::class.java, livePlanBundle)

        // The adapter is built from creator.items only after both tabs are added, so the pager
        // gets exactly these two pages.
        mFragmentAdapter = CachedFragmentStatePagerAdapter(supportFragmentManager, creator.items)
        findViewById<ViewPager>(SeedingResources.id.live_channel_view_page).adapter = mFragmentAdapter
        findViewById<ViewPager>(SeedingResources.id.live_channel_view_page).addOnPageChangeListener(this)
        findViewById<SmartTabLayout>(SeedingResources.id.live_channel_stl).setCustomTabView(SeedingResources.layout.live_channel_tab_layout, SeedingResources.id.live_channel_tab_tv)
        findViewById<SmartTabLayout>(SeedingResources.id.live_channel_stl).setNeedBold(true, SeedingResources.id.live_channel_tab_tv)
        findViewById<SmartTabLayout>(SeedingResources.id.live_channel_stl).setViewPager(findViewById<ViewPager>(SeedingResources.id.live_channel_view_page))
        // mTitleLayout is not declared in this class, so the title view is handed to the inherited
        // field.
        mTitleLayout = findViewById<TitleLayout>(SeedingResources.id.live_channel_title)
        ActivityUtils.setTransparentStatusBar(this)
        // Registration enables onEventMainThread below and is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Swipe-back is off only on position 1, the plan tab, and on for the channel tab; a skip
     * action is tracked on every tab change.
     */
    override fun onPageSelected(position: Int) {
        // 频道页可以侧滑，预告页不能侧滑
        setSwipeBackEnable(position != 1)
        val actionBuilder = SkipAction().startBuild()
        TrackHelper.trackAction(this, actionBuilder.commit())
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun getStatisticPageType(): String {
        // Because of the safe call, a missing pager yields null, null == 0 is false, and the
        // method falls through to LIVE_PLAN_PAGE; any position other than 0 also reports the plan
        // page.
        return if (findViewById<ViewPager>(SeedingResources.id.live_channel_view_page)?.currentItem == 0) {
            LIVE_CHANNEL_PAGE
        } else {
            LIVE_PLAN_PAGE
        }
    }

    override fun shouldExposure(): Boolean {
        return true
    }

    override fun shouldFlowTrack(): Boolean {
        // Flow tracking follows the inherited baseDotBuilder's track flag.
        return baseDotBuilder.track
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name; setting
     * currentItem to 1 selects the plan tab and, if the tab changes, runs onPageSelected, which
     * turns swipe-back off.
     */
    fun onEventMainThread(event: LiveForeshowEvent) {
        findViewById<ViewPager>(SeedingResources.id.live_channel_view_page).currentItem = 1
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isRegistered check keeps unregister from being called for an instance that never
        // reached the register call in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
