/*
 * Shows a video picker after making sure the native transcoding library and duration limits are
 * available. onCreate reads the limits from intent extras, with PermissionConfig values as
 * defaults, and then loads the library. On success, goNext either shows the picker fragment or,
 * while the maximum duration is still zero, first fetches and saves permissions and re-reads the
 * limits. Once a VideoClickEvent arrives through EventBus, the chosen video and tag data are sent
 * on to VideoEditActivity. Touches are swallowed while videoDetection is set.
 */
package com.quanoto.modules.seeding.videopicker

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.quanoto.R
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.seeding.idea.tag.item.Tag
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo
import com.quanoto.modules.seeding.video.model.ArticlePermissions
import com.quanoto.modules.seeding.video.model.VideoAggregationTagData
import com.quanoto.modules.seeding.videoedit.VideoControlParam
import com.quanoto.modules.seeding.videoedit.edit.VideoEditActivity
import lib.shared.business.nativelib.NativeLibLoader
import com.quanoto.modules.brick.component.RequestCallbacks.RequestCallback2 as DataCallback
import common.core.business.seeding.video.permission.PermissionConfig
import common.core.business.seeding.video.permission.PermissionManager
import app.log2.ErrorReporter as ExceptionReporter
import com.quanoto.core.center.router.Router as PageRouter
import com.quanoto.core.center.router.RouterBuilder
import com.quanoto.annotation.page.PageAnnotation as PageInfo
import app.util.ToastUtils as ToastUtil
import de.greenrobot.event.EventBus

@PageInfo
public class VideoPickerActivity : BaseActivity() {
    public var mTagData: VideoAggregationTagData? = null
    public var mVideoInfo: PublishVideoIdeaInfo = PublishVideoIdeaInfo()
    public var controlParam: VideoControlParam? = null
    // While set, all touch events are swallowed
    public var videoDetection:Boolean = false
    /**
     * Taken from the "activity_source" extra, default 0, and passed unchanged to the editor.
     */
    private var mActivitySource: Int = 0

    public override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Returns true without dispatching, so no view receives the touch.
        if(videoDetection == true){
            return videoDetection
        }
        return super.dispatchTouchEvent(ev)
    }

    fun goNext() {
        // A zero maximum is taken to mean the limits are not known yet, so permissions are fetched
        // first.
        if (mVideoInfo.maxDuration == 0) {
            showLoadingNoTranslate()
            PermissionManager.requestPermissions(object : DataCallback<ArticlePermissions?> {
                public override fun onSuccess(t: ArticlePermissions?) {
                    // Saving before initData lets the re-read pick up the new PermissionConfig
                    // defaults; if the maximum is still zero, the screen finishes.
                    PermissionConfig.savePermissions(t)
                    initData()
                    if (mVideoInfo.maxDuration == 0) {
                        finish()
                    } else {
                        showContent()
                    }
                }

                public override fun onFail(code: Int, msg: String?) {
                    ToastUtil.show(msg)
                    finish()
                }
            })
        } else {
            showContent()
        }
    }

    public fun initData() {
        mActivitySource = intent.getIntExtra("activity_source", 0)
        // The unit round trips cancel out: "min_duration" 3 becomes 3000 here and is stored as 3,
        // and "max_duration" 60 is stored as 60. toInt truncates values beyond the Int range.
        val maxDuration: Long = intent.getLongExtra("max_duration", PermissionConfig.getMaxDuration())
        val minDuration: Long = intent.getLongExtra("min_duration", PermissionConfig.getMinDuration()) * 1000
        val maxDisplaySize: Long = intent.getLongExtra("maxDisplaySize", PermissionConfig.getMaxDisplaySize())
        mVideoInfo.maxDuration = (maxDuration * 1000 / 1000L).toInt()
        mVideoInfo.minDuration = (minDuration / 1000L).toInt()
        mVideoInfo.maxDisplaySize = (maxDisplaySize).toInt()

        // The type check comes before the cast, so an extra of another type leaves controlParam as
        // it was.
        if (intent.getSerializableExtra("control_param") is VideoControlParam) {
            controlParam = intent.getSerializableExtra("control_param") as VideoControlParam?
        }

        // Tag data is resolved only once, so a second call after fetching permissions keeps the
        // first result. A non-empty "tag_data" extra replaces the tags taken from controlParam.
        if(mTagData == null){
            if(null != controlParam){
                mTagData = controlParam!!.tagData
            }
            var tagList = intent.getStringExtra("tag_data")

            // "tag_data" may hold either a JSON array of tags or a single tag object. An empty
            // array or a null tag still installs an empty VideoAggregationTagData.
            if(!TextUtils.isEmpty(tagList)){
                val tagData = VideoAggregationTagData()
                var jsonParse:Any? = JSON.parse(tagList)
                if(jsonParse is JSONArray){
                    var tags: List<Tag?>? = JSON.parseArray(tagList, Tag::class.java)
                    if(null != tags && !tags.isEmpty()){
                        tagData.appendTag(tags)
                    }
                } else{
                    var tag:Tag? = JSON.parseObject(tagList,Tag::class.java)
                    if(null != tag){
                        tagData.appendTag(tag)
                    }
                }

                mTagData = tagData
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cz)
        // Registered here and unregistered in onDestroy, so VideoClickEvent is delivered only
        // while this screen exists.
        EventBus.getDefault().register(this)
        mTitleLayout = findViewById(R.id.el5)
        mLoadingView = findViewById(R.id.c10)
        initData()
        var activity:Activity = getActivity()
        // The picker is shown only after the library loads; on failure a toast is shown and the
        // screen finishes.
        NativeLibLoader.load(activity, "libtranscode.so", object : DataCallback<Any?> {
            public override fun onSuccess(t: Any?) {
                goNext()
            }

            public override fun onFail(code: Int, msg: String?) {
                ToastUtil.show("本地库加载异常")
                finish()
            }
        })
    }

    public override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun onEventMainThread(event: VideoClickEvent) {
        mVideoInfo.video = event.getIdeaInfo()
        // A default control param is created when none came in the intent, so the tag data always
        // has somewhere to go.
        if (controlParam == null) {
            controlParam = VideoControlParam()
        }
        controlParam?.tagData = mTagData
        var routerBuilder: RouterBuilder = PageRouter.with(this).target(VideoEditActivity::class.java)
        routerBuilder.putExtra("control_param", controlParam)
        routerBuilder.putExtra("publish_video_idea_info", mVideoInfo)
        routerBuilder.putExtra("activity_source", mActivitySource)
        // Started without waiting for a result, so this picker stays in the back stack.
        routerBuilder.start()
    }

    public override fun getStatisticPageType(): String? {
        return "communityVideouploadPage"
    }


    fun showContent() {
        endLoading()

        var mContent: FrameLayout
        mContent = findViewById(R.id.el3)
        mContent.visibility = View.VISIBLE
        // The limits are re-read from the extras rather than taken from mVideoInfo. Example:
        // "max_duration" 60 reaches the fragment as 60000 and "min_duration" 3 as 3000.
        val maxDuration: Long = intent.getLongExtra("max_duration", PermissionConfig.getMaxDuration())
        val minDuration: Long = intent.getLongExtra("min_duration", PermissionConfig.getMinDuration()) * 1000
        var maxDisplaySize = intent.getLongExtra("maxDisplaySize", PermissionConfig.getMaxDisplaySize());


        var fragment: VideoPickerFragment = VideoPickerFragment.newInstance(maxDuration * 1000, minDuration)
        try {
            // commitAllowingStateLoss lets the replacement go through even after state is saved;
            // any exception is reported instead of crashing.
            supportFragmentManager.beginTransaction().replace(R.id.el3, fragment).commitAllowingStateLoss()
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }

    }

    companion object
}
