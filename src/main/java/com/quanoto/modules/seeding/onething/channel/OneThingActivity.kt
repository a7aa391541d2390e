/*
 * Hosts a OneThingFragment full screen and hands it selected launch-intent extras. onCreate copies
 * some extras straight into a Bundle and builds others into objects: a Discussion when the caller
 * came from the mine page, or a VideoFeedParam when a source type is given. It then creates and
 * adds the fragment. Back presses go to the fragment first, and isDeleting can block all touch
 * input. When the activity was opened with a refresh source, the shared ad preload service is
 * reset on destroy.
 */
package com.quanoto.modules.seeding.onething.channel

import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import com.quanoto.annotation.page.PageName
import account.ServiceRegistry
import com.quanoto.base.service.ad.AdPreloadService
import com.quanoto.base.util.ActivityUtils
import app.util.FragmentUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.seeding.SeedingUserInfo
import com.quanoto.modules.seeding.tab.model.Discussion
import com.quanoto.modules.seeding.videoaggregation.model.VideoAggreationRequestData
import com.quanoto.modules.seeding.videodetail.model.VideoFeedParam
import com.quanoto.seeding.R

@PageName
class OneThingActivity : BaseActivity() {
    // While true, all touch events are swallowed
    @JvmField
    var isDeleting: Boolean = false

    var oneThingFragment: OneThingFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_fragment_container)
        val bundle = Bundle()
        if (null != intent) {
            // Both refresh sources get a 200 ms fade-in and have the source forwarded to the
            // fragment; onDestroy repeats this check to decide on the ad reset.
            if ("refresh" == intent.getStringExtra("source") || "auto_refresh" == intent.getStringExtra("source")) {
                overridePendingTransition(R.anim.alpha_in_200, -1)
                bundle.putString("source", intent.getStringExtra("source"))
            }
            if (null != intent.getStringExtra("one_thing_param")) {
                bundle.putString("one_thing_param", intent.getStringExtra("one_thing_param"))
            }
            // The id parsed from the launch URI goes under the same key as the ID constant.
            if (null != StringUtils.getIdFromUri(intent.data)) {
                bundle.putString("ONE_ID", StringUtils.getIdFromUri(intent.data))
            }

            // A Discussion passed in directly wins; otherwise one is built only when
            // isFromMinePage is "1" and an openid or lastTime string is non-empty.
            if (null != intent.getSerializableExtra(DISCUSSION_DATA)) {
                bundle.putSerializable(DISCUSSION_DATA, intent.getSerializableExtra(DISCUSSION_DATA))
            } else {
                if ("1" == intent.getStringExtra(IS_FROM_MINE_PAGE) && (!TextUtils.isEmpty(intent.getStringExtra("openid")) || !TextUtils.isEmpty(intent.getStringExtra(
                                LAST_TIME)))) {
                    val discussion = Discussion()
                    // lastTime is read as a String here; a non-numeric value leaves publishTime
                    // unchanged.
                    intent.getStringExtra(LAST_TIME)?.toLongOrNull()?.let { discussion?.publishTime = it }
                    val userInfo = SeedingUserInfo()
                    userInfo.openid = intent.getStringExtra("openid")
                    discussion?.userInfo = userInfo
                    bundle.putSerializable(DISCUSSION_DATA, discussion)
                }
            }

            // With follow == 1, lastTime is read as a Long, and -1 is forwarded when it is absent.
            if (intent.getIntExtra(FOLLOW, 0) == 1) {
                bundle.putLong(LAST_TIME, intent.getLongExtra(LAST_TIME, -1))
            }
            if (intent.getStringExtra("ABTestId") != null) {
                bundle.putString("ABTestId", intent.getStringExtra("ABTestId"))
            }
            if (intent.getStringExtra("scmInfo") != null) {
                bundle.putString("scmInfo", intent.getStringExtra("scmInfo"))
            }
            // -1 marks sourceType as absent, so the video parameter is only built when the caller
            // set one.
            if (intent.getIntExtra("sourceType", -1) != -1) {
                val videoFeedParam = VideoFeedParam()
                videoFeedParam.sourceType = intent.getIntExtra("sourceType", -1)
                videoFeedParam.requestData = intent.getSerializableExtra("requestData") as VideoAggreationRequestData?
                bundle.putSerializable("video_param", videoFeedParam)
            }
        }

        // The reference is kept so onBackPressed can delegate to the fragment.
        oneThingFragment = OneThingFragment.newInstance(bundle)
        FragmentUtils.addFragments(supportFragmentManager, R.id.fragment_container, oneThingFragment, TAG)

        ActivityUtils.setImmersive(this)

        // shouldFlowTrack is overridden below to return false, so flow tracking is off for this
        // page.
        baseDotBuilder.track = shouldFlowTrack()
    }

    companion object {
        const val IS_FROM_MINE_PAGE = "isFromMinePage"
        const val LAST_TIME = "lastTime"
        const val FOLLOW = "follow"
        const val DISCUSSION_DATA = "DISCUSSION_DATA"
        const val TAG = "OneThingActivity"
        const val ID = "ONE_ID"
        const val SOURCE = "source"
        const val PARAM = "one_thing_param"
    }

    override fun isCommonLaunchAnim(): Boolean {
        return false
    }

    override fun shouldFlowTrack(): Boolean {
        return false
    }

    override fun isSwipeBackDisableForever(): Boolean {
        return true
    }

    override fun onBackPressed() {

        if (null != oneThingFragment) {
            // A true return means the fragment handled the press, so the activity stays open.
            if (oneThingFragment!!.onBackPressed()) {
                return
            }
        }
        super.onBackPressed()
    }

    override fun getStatisticPageType(): String? {
        return "tree_video"
    }

    override fun shouldExposure(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        if ("refresh" == intent.getStringExtra("source") || "auto_refresh" == intent.getStringExtra("source")) {
            ServiceRegistry.getService(AdPreloadService::class.java).reset()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        // When isDeleting is true, the short-circuit skips super, so no view sees the event but it
        // still counts as consumed.
        return isDeleting || super.dispatchTouchEvent(ev)

    }
}
