/*
 * Base for a follow button on live-stream items: subclasses draw three states (followed, not
 * followed, hidden) and this class decides which one to show and handles the click. setData stores
 * the user model, one of two live-data sources and the list position, then picks the state from
 * login status, the user's followStatus and the helper's live, foreshow and playback flags. A
 * click first requires login and clicks again after a successful login; postFollow then sends a
 * follow request only when followStatus is 0, guarded by mIsPosting. On success it sets the status
 * to 1 and posts a WeexMessage over EventBus carrying the new status and live data.
 */
package com.quanoto.modules.seeding.live.follow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import account.AccountService
import account.ServiceRegistry
import app.util.ToastUtils
import app.activity2.ActivityResultListener
import com.quanoto.modules.brick.component.ActionCallbacks
import com.quanoto.modules.brick.component.RequestCallbacks
import com.quanoto.modules.seeding.SeedingErrorHandler
import com.quanoto.modules.seeding.follow.FollowStatusModel
import com.quanoto.modules.seeding.SeedingUserInfo
import com.quanoto.modules.seeding.live.status.LiveStatusDataHelper
import com.quanoto.modules.seeding.live.channel.model.LiveChannelModel
import com.quanoto.modules.seeding.live.play.LivePlayApi
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.modules.weex.event.WeexMessage
import de.greenrobot.event.EventBus

abstract class BaseLiveFollowView : FrameLayout {
    /**
     * Receives onFollow when a follow request is about to be sent.
     */
    private var mCallBack: FollowClickListener? = null

    var mFollowModel: SeedingUserInfo? = null
    private var mLiveChannelModel: LiveChannelModel? = null
    /**
     * True while a follow request is in flight; each of the three request callbacks clears it, and
     * postFollow returns early while it is set, so repeated taps send one request.
     */
    var mIsPosting: Boolean = false
    var mFollowHelper: LiveStatusDataHelper? = null
    /**
     * The list position is only carried through into the event posted by postFollowEvent.
     */
    private var mPosition: Int = 0

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    open fun initView() {
        // When logged out, login is started with request code 0; on RESULT_OK with code 0,
        // performClick runs this listener again, now logged in, so the follow goes ahead without a
        // second tap.
        setOnClickListener {
            ClickTracker.trackClick(it)
            if (!ServiceRegistry.getService(AccountService::class.java).isLogin) {
                ServiceRegistry.getService(AccountService::class.java).login(context, null, 0, object : ActivityResultListener {
                    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        if (Activity.RESULT_OK == resultCode && requestCode == 0) {
                            performClick()
                        }
                    }
                })
            } else {
                postFollow()
            }
        }
    }

    /**
     * LiveStatusDataHelper传值
     */
    fun setData(followInMiddleModel: SeedingUserInfo?, followHelper: LiveStatusDataHelper?, position: Int) {
        // Helper variant; the live, foreshow and playback flags come from this helper, and its
        // roomId is used for the request.
        mFollowModel = followInMiddleModel
        mFollowHelper = followHelper
        mPosition = position
        setFollowViewStatus()
    }

    /**
     * LiveChannelModel传值
     */
    fun setData(followInMiddleModel: SeedingUserInfo?, liveChannelModel: LiveChannelModel?, position: Int) {
        // Channel-model variant; mFollowHelper is not set here, and its model becomes the
        // preferred livedData source in postFollowEvent.
        mFollowModel = followInMiddleModel
        mPosition = position
        mLiveChannelModel = liveChannelModel
        setFollowViewStatus()
    }

    fun setLiveListFollowCallback(liveListFollowCallback: FollowClickListener?) {
        mCallBack = liveListFollowCallback
    }

    private fun setFollowViewStatus() {
        // Logged out, only the helper flags decide, checked in order live, foreshow, playback, so
        // the first true flag wins: a helper with both isLive and isForeshow true shows the empty
        // view, and a null helper shows the unfollowed view.
        if (!ServiceRegistry.getService(AccountService::class.java).isLogin) {
            when {
                mFollowHelper?.isLive == true -> showEmptyView()
                mFollowHelper?.isForeshow == true -> showUnFocusView()
                mFollowHelper?.isPlayback == true -> showEmptyView()
                // mFollowHelper 为空时默认显示未关注状态
                mFollowHelper == null -> showUnFocusView()
                else -> showEmptyView()
            }
            return
        }
        // Logged in: -1 hides the button, 0 reuses the same flag ladder as the logged-out case, 1
        // or 2 shows followed; any other value, including a null model or status, calls no show
        // method and the view keeps its previous state.
        val followStatus = mFollowModel?.followStatus
        when (followStatus) {
            -1 -> {
                showEmptyView()
            }
            0 -> {
                when {
                    mFollowHelper?.isLive == true -> showEmptyView()
                    mFollowHelper?.isForeshow == true -> showUnFocusView()
                    mFollowHelper?.isPlayback == true -> showEmptyView()
                    // mFollowHelper 为空时默认显示未关注状态
                    mFollowHelper == null -> showUnFocusView()
                    else -> showEmptyView()
                }
            }
            1, 2 -> {
                showFocusedView()
            }
        }
    }

    private fun postFollow() {
        if (mIsPosting) return
        val followStatusModel = mFollowModel
        // Only a non-null model with status 0 sends a request; otherwise the click does nothing
        // beyond click tracking.
        if (followStatusModel != null && followStatusModel.followStatus == 0) {
            mIsPosting = true
            mCallBack?.onFollow()
            // roomId falls back to 0 both when there is no helper roomId (for example after the
            // channel-model setData) and when toLong throws on a non-numeric value.
            val roomId = if (mFollowHelper?.roomId != null) {
                try {
                    mFollowHelper?.roomId!!.toLong()
                } catch (e: Exception) {
                    0L
                }
            } else {
                0L
            }
            // On error or fail only the posting flag is cleared; the status stays 0 and the view
            // is unchanged, so the user can tap again.
            LivePlayApi.follow(roomId, mFollowModel?.openId, RequestCallbacks.LifefulRequestCallback1(object : ActionCallbacks.JsonCallback<Any> {
                override fun onError(code: Int, message: String?) {
                    mIsPosting = false
                    SeedingErrorHandler.getInstance().handleError(context, message, null)
                }

                override fun onFail(code: Int, message: String?) {
                    mIsPosting = false
                    ToastUtils.show(message)
                }

                // The model is set to 1 locally, but setFollowViewStatus is not called here; the
                // new state is only announced through postFollowEvent.
                override fun onSuccess(arg: Any?) {
                    mIsPosting = false
                    mFollowModel?.followStatus = 1
                    postFollowEvent(mFollowModel?.openId, 1, 1, mPosition, FollowStatusModel.getFollowType(1))
                }
            }, null))
        }
    }

    /**
     * Packs the follow result into a JSONObject with isLiveList always true, using the channel
     * model's liveSourceInfo if one was set and otherwise the helper's live item, and posts it on
     * the default EventBus.
     */
    fun postFollowEvent(openId: String?, followStatus: Int, specialFollowStatus: Int, position: Int, followType: Int) {
        val weexMessage = WeexMessage()
        weexMessage.mWhat = 300004
        val data = JSONObject()
        data["openId"] = openId
        data["followStatus"] = followStatus
        data["specialFollowStatus"] = specialFollowStatus
        data["followType"] = followType
        data["position"] = position
        data["isLiveList"] = true
        if (mLiveChannelModel != null) {
            data["livedData"] = mLiveChannelModel?.liveSourceInfo
        } else {
            data["livedData"] = mFollowHelper?.liveItem?.liveSourceInfo
        }
        weexMessage.mObj = data
        EventBus.getDefault().post(weexMessage)
    }

    /**
     * Implementations set the visuals for followed, not followed and hidden; setFollowViewStatus
     * calls at most one of them per update.
     */
    abstract fun showFocusedView()

    abstract fun showUnFocusView()

    abstract fun showEmptyView()
}
