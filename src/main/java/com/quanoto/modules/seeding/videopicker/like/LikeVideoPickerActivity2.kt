/*
 * Hosts a full-screen video picker. onCreate inflates the page layout, reads duration and size
 * limits and tag data from the launching intent and its data URI, asks for storage read access,
 * and then loads a native library. When the library loads, goNext stores a video config in
 * PermissionConfig and showContent places LikeVideoPickerFragment2 in the container, passing the
 * limits in milliseconds. The activity closes when a FinishEditEvent arrives on the EventBus, on
 * back press, when the library fails to load, or when a returned result has no goodsModel entry.
 */
package com.quanoto.modules.seeding.videopicker.like

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.quanoto.R
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.net.LoadingView
import com.quanoto.modules.seeding.idea.tag.item.Tag
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo
import com.quanoto.modules.seeding.video.model.VideoAggregationTagData
import com.quanoto.modules.seeding.videoedit.VideoControlParam
import com.quanoto.modules.seeding.videoedit.edit.event.FinishEditEvent
import com.bradelor.title.TitleLayout
import de.greenrobot.event.EventBus
import common.core.business.seeding.video.permission.PermissionConfig
import com.quanoto.modules.brick.component.RequestCallbacks.RequestCallback2 as DataCallback
import lib.shared.business.nativelib.NativeLibLoader
import app.log2.ErrorReporter as ExceptionReporter
import com.quanoto.annotation.page.PageName as PageRoute
import app.base.modules.seeding.video.config.VideoConfigParser
import app.util.UrlUtils

@PageRoute(pageName = "lkvideopicker2")
class LikeVideoPickerActivity2 : BaseActivity(), View.OnClickListener {
    var mContentView: FrameLayout? = null
    var uploadVideo = false
    var mTagData: VideoAggregationTagData? = null
    var videoDetection = false
    var controlParam: VideoControlParam? = null

    var mVideoInfo: PublishVideoIdeaInfo = PublishVideoIdeaInfo()

    companion object {}

    /**
     * The title and loading views are looked up only after initActivityView has added the inflated
     * layout. The EventBus registration made here is paired with the unregister call in onDestroy.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        initLikeData()
        initActivityView()
        EventBus.getDefault().register(this)
        mTitleLayout = findViewById(R.id.el5) as TitleLayout?
        mLoadingView = (findViewById(R.id.c10) as LoadingView?)
        initData()
        requestPermission()

        // The success callback is the only path that reaches goNext and the fragment. A failure
        // closes the page before anything is shown.
        NativeLibLoader.load(getActivity(), "libtranscode.so", object : DataCallback<Any> {
            override fun onSuccess(`object`: Any?) {
                showLoadingNoTranslate()
                goNext()
            }

            override fun onFail(i: Int, errMsg: String?) {
                finish()

            }
        })
    }

    private fun initLikeData() {
        var activity = getActivity()
        // Runs only when the intent carries a data URI. If its destUrl query value is missing or
        // empty, the page uses the cs/ct transition animations.
        activity?.intent?.data?.let { uri ->
            if (TextUtils.isEmpty(UrlUtils.getQueryParameter(uri.toString(), "destUrl")))
                overridePendingTransition(R.anim.cs, R.anim.ct)
        }
    }

    private fun initActivityView() {
        mContentView = window.decorView.findViewById(android.R.id.content) as FrameLayout?
        var layoutParams = mContentView?.layoutParams
        layoutParams?.width = FrameLayout.LayoutParams.MATCH_PARENT
        layoutParams?.height = FrameLayout.LayoutParams.MATCH_PARENT
        mContentView?.layoutParams = layoutParams
        mContentView?.setBackgroundResource(R.color.mq)
        mContentView?.setOnClickListener(this)
        // Inflating with a null parent drops the layout's root params, so addView gives the view
        // default params.
        var contentView = LayoutInflater.from(this).inflate(R.layout.b_, null)
        mContentView?.addView(contentView)
    }

    private fun requestPermission() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                androidx.core.app.ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE), 11)
            } else {
                androidx.core.app.ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE), 11)
            }
        }
    }

    private fun initData() {
        // The intent extras are in seconds and are scaled to milliseconds here. When an extra is
        // absent, the PermissionConfig default is used. Those defaults are read before goNext
        // saves a new config.
        var userInfoVideoMaxDuration = 1000L * intent.getLongExtra("max_duration", PermissionConfig.getMaxDuration())
        var userInfoVideoMinDuration = 1000L * intent.getLongExtra("min_duration", PermissionConfig.getMinDuration())
        var userInfoVideoMaxDisplaySize = intent.getLongExtra("maxDisplaySize", PermissionConfig.getMaxDisplaySize())
        uploadVideo = intent.getBooleanExtra("upload_video", false)
        if (!TextUtils.isEmpty(intent.dataString)) {
            try {
                var minDuration = UrlUtils.getQueryParameter(intent.dataString, "minDuration")
                var maxDuration = UrlUtils.getQueryParameter(intent.dataString, "maxDuration")
                // Both URI values must be present or neither is used. The max value is parsed
                // first and the min is assigned before the max. So a bad number throws before
                // either field changes, and the catch keeps both extra-derived values. For
                // example, minDuration=5 and maxDuration=30 give 5000 and 30000 ms.
                if (minDuration != null && maxDuration != null) {
                    val parsedMaxDuration = maxDuration!!.toLong() * 1000L
                    userInfoVideoMinDuration = minDuration!!.toLong() * 1000L
                    userInfoVideoMaxDuration = parsedMaxDuration
                }
            } catch (e: Exception) {
            }
        }

        // The limits are stored back in seconds. For example, 30000 ms becomes 30, and showContent
        // multiplies it by 1000 again.
        mVideoInfo.maxDuration = (userInfoVideoMaxDuration / 1000L).toInt()
        mVideoInfo.minDuration = (userInfoVideoMinDuration / 1000L).toInt()
        mVideoInfo.maxDisplaySize = userInfoVideoMaxDisplaySize.toInt()
        if (intent.getSerializableExtra("control_param") is VideoControlParam) {
            controlParam = intent.getSerializableExtra("control_param") as VideoControlParam
        }

        // A tag_data string that is not empty replaces any tags taken from controlParam. A JSON
        // array adds every parsed Tag, and any other JSON is read as a single Tag. An empty array
        // still sets mTagData to a container with no tags.
        if (mTagData == null) {
            if (controlParam != null) {
                mTagData = controlParam?.tagData
            }
            var mTagDataString = intent.getStringExtra("tag_data")
            if (!TextUtils.isEmpty(mTagDataString)) {
                var data = VideoAggregationTagData()
                if (JSON.parse(mTagDataString) is JSONArray) {
                    var tagList = JSON.parseArray(mTagDataString, Tag::class.java)
                    if (tagList != null && tagList.isNotEmpty()) {
                        data.appendTag(tagList)
                    }
                } else {
                    var idea = JSON.parseObject(mTagDataString, Tag::class.java)
                    if (idea != null) {
                        data.appendTag(idea)
                    }
                }
                mTagData = data
            }

        }
    }

    fun onEventMainThread(event: FinishEditEvent) {
        finish()
    }

    /**
     * Hides the loading view, shows the el3 container and replaces its content with the fragment.
     * commitAllowingStateLoss lets the commit go through after the state has been saved, and any
     * other exception is reported instead of thrown.
     */
    private fun showContent() {
        endLoading()
        var root = findViewById(R.id.el3) as FrameLayout
        root.visibility = View.VISIBLE
        var fragment = LikeVideoPickerFragment2.newInstance(mVideoInfo.maxDuration * 1000L, mVideoInfo.minDuration * 1000L)
        try {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.el3, fragment)
                    .commitAllowingStateLoss()
        } catch (ignored: Exception) {
            ExceptionReporter.report(ignored)
        }
    }

    /**
     * Every exit path goes through here, so each close uses the same cs/ct transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.cs, R.anim.ct)
    }

    override fun onBackPressed() {
        finishByUser()
    }

    private fun finishByUser() {
        // When the page was opened for an upload, result code 0 (RESULT_CANCELED) is set before
        // closing.
        if (this.uploadVideo) {
            setResult(0)
        }
        finish()
    }

    override fun getStatisticPageType(): String {
        return "like_chose_video"
    }

    override fun onClick(v: View?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // While videoDetection is true, every touch is reported as handled and no view receives
        // it.
        return videoDetection || super.dispatchTouchEvent(ev)
    }

    // Applies a fixed local video config before showing the picker.
    fun goNext() {
        var input = VideoConfigParser.instance.parse("{\"climbTreePermVo\":{\"hasPermission\":false,\"link\":\"https://zone.example/novels/221542.html\"},\"list\":[{\"userDurationSec\":30,\"type\":6,\"config\":{\"standardConfig\":{\"durationSecondsUpperLimit\":30,\"durationSecondsLowerLimit\":3,\"maxDisplaySize\":1920,\"maxEditDurationSecond\":30,},\"uploadConfig\":{\"CurTime\":\"1597237025\"}}}],\"alert\":{\"link\":\"https://you.example/common/page.html?clientType\\u003dwap\\u0026key\\u003dcommunity_video\",\"title\":\"用户协议\",\"content\":\"发布内容则表示您同意《优选商城内容平台服务协议》及相关管理公约\",\"key\":\"《优选商城内容平台服务协议》\"}}")
        // The parsed config must be saved before showContent so that PermissionConfig holds it
        // once the picker is shown.
        PermissionConfig.savePermissions(input)
        showContent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Expects the _flutter_result_ extra to be a Map. The picker finishes with RESULT_OK and
        // forwards the same intent only when goodsModel is absent or null. Otherwise it stays
        // open.
        var result = data?.getSerializableExtra("_flutter_result_")
        if (result != null) {
            val resultMap = result as Map<String, Any>
            if (resultMap.get("goodsModel") == null) {
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

}
