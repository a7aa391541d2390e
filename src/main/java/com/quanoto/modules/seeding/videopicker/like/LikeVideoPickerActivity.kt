/*
 * Hosts a video picker for the like flow and shows LikeVideoPickerFragment only after a native
 * library loads and a permissions request returns. onCreate reads duration, size, upload and tag
 * settings from the intent extras or its data URL, asks for storage access, shows a loading view
 * and then loads libtranscode.so. Success calls goNext, which fetches ArticlePermissions, saves
 * them and reads the limits again; it then either shows the fragment or closes. The activity also
 * closes on a FinishEditEvent from EventBus, on a page result without a goodsModel entry, and on
 * back. Each call to finish plays the picker transition.
 */
package com.quanoto.modules.seeding.videopicker.like

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.quanoto.R
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.net.LoadingView
import com.quanoto.modules.seeding.idea.tag.item.Tag
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo
import com.quanoto.modules.seeding.video.model.ArticlePermissions
import com.quanoto.modules.seeding.video.model.VideoAggregationTagData
import com.quanoto.modules.seeding.videoedit.VideoControlParam
import com.quanoto.modules.seeding.videoedit.edit.event.FinishEditEvent
import com.bradelor.title.TitleLayout
import com.quanoto.annotation.page.PageName as PageInfo
import app.util.ToastUtils as ToastUtil
import app.util.UrlUtils
import lib.shared.business.nativelib.NativeLibLoader
import com.quanoto.modules.brick.component.RequestCallbacks.RequestCallback2 as DataCallback
import common.core.business.seeding.video.permission.PermissionManager
import common.core.business.seeding.video.permission.PermissionConfig
import app.log2.ErrorReporter as ExceptionReporter
import de.greenrobot.event.EventBus

@PageInfo(pageName = "lkvideopicker")
class LikeVideoPickerActivity : BaseActivity(), View.OnClickListener {
    var mTagData: VideoAggregationTagData? = null
    var mVideoInfo: PublishVideoIdeaInfo = PublishVideoIdeaInfo()
    var uploadVideo: Boolean = false

    var mContentView: FrameLayout? = null

    var controlParam: VideoControlParam? = null

    /**
     * While videoDetection is true, every touch is consumed here and never reaches any view; it
     * starts false.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean = if (videoDetection) {
        true
    } else {
        super.dispatchTouchEvent(motionEvent)
    }

    override fun getStatisticPageType(): String? {
        return "like_chose_video"
    }

    override fun finish() {
        super.finish()
        // Runs after every finish call, including the ones from callbacks, so each exit uses the
        // picker animations.
        overridePendingTransition(R.anim.picker_enter, R.anim.picker_exit)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles any request code; only a result that carries the page map under this key is
        // acted on.
        if (data?.getSerializableExtra("_flutter_result_") != null) {
            val map = data?.getSerializableExtra("_flutter_result_") as Map<String, Any>
            // A non-null goodsModel entry leaves the picker open with no result set; otherwise the
            // data is passed back as RESULT_OK.
            if (map["goodsModel"] != null) {
                return
            }
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onBackPressed() {
        // Back goes through finishByUser so that an upload flow reports cancellation.
        finishByUser()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLikeData()
        initActivityView()
        // initActivityView runs first because it adds the layout that holds title_layout and
        // loading_view. Registration here is paired with the unregister in onDestroy so that
        // onEventMainThread receives FinishEditEvent.
        EventBus.getDefault().register(this)
        mTitleLayout = findViewById<TitleLayout>(R.id.title_layout)
        mLoadingView = findViewById<LoadingView>(R.id.loading_view)
        initData()
        requestPermission()
        showLoadingNoTranslate()
        // Nothing is shown until the native library loads; failure closes the activity, and
        // success continues in goNext.
        NativeLibLoader.load(activity, "libtranscode.so", object : DataCallback<Any?> {
            override fun onSuccess(t: Any?) {
                goNext()
            }

            override fun onFail(code: Int, reason: String?) {
                finish()
            }

        })
    }

    private fun initActivityView() {
        window.run {
            // The window's content FrameLayout is made to fill the window, given the picker
            // background and used as the parent of the inflated layout.
            mContentView = decorView.findViewById(android.R.id.content)
            val layoutParams = mContentView?.layoutParams
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            mContentView?.setLayoutParams(layoutParams)
            mContentView?.setBackgroundResource(R.color.picker_background)
            mContentView?.setOnClickListener(this@LikeVideoPickerActivity)
            // Inflated with no parent, so the layout_ attributes on its root are not turned into
            // layout params; addView then supplies the container's defaults.
            var view = LayoutInflater.from(this@LikeVideoPickerActivity).inflate(R.layout.activity_like_video_picker, null)
            mContentView?.addView(view)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun onEventMainThread(event: FinishEditEvent) {
        finish()
    }

    /**
     * RESULT_CANCELED is set only for an upload flow; otherwise any result set earlier stays.
     */
    private fun finishByUser() {
        if (uploadVideo) {
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }

    fun showContent() {
        endLoading()
        findViewById<FrameLayout>(R.id.video_picker_container).visibility = View.VISIBLE
        intent.getLongExtra("max_duration", PermissionConfig.getMaxDuration())
        intent.getLongExtra("min_duration", PermissionConfig.getMinDuration())
        intent.getLongExtra("maxDisplaySize", PermissionConfig.getMaxDisplaySize())

        // mVideoInfo holds the limits already divided by 1000, so they are multiplied again here;
        // a max of 60 becomes 60000.
        val fragment = LikeVideoPickerFragment.newInstance(mVideoInfo.maxDuration * 1000L, mVideoInfo.minDuration * 1000L)
        try {
            // commitAllowingStateLoss avoids the exception a plain commit throws after state is
            // saved, which matters because this runs from an async callback. Other failures are
            // reported, and the container stays empty.
            supportFragmentManager.beginTransaction().replace(R.id.video_picker_container, fragment)
                    .commitAllowingStateLoss()
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    private fun requestPermission() {
        // Asks only when the permission is not yet granted; both branches request with code 11.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 11)
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 11)
            }
        }
    }

    fun goNext() {
        // On success the fetched limits are saved and initData runs again, so the PermissionConfig
        // fallbacks are read afresh; a maximum of 0 then closes the picker.
        PermissionManager.requestPermissions(object : DataCallback<ArticlePermissions> {
            override fun onSuccess(t: ArticlePermissions?) {
                PermissionConfig.savePermissions(t)
                initData()
                if (mVideoInfo.maxDuration == 0) {
                    finish()
                } else {
                    showContent()
                }
            }

            override fun onFail(code: Int, reason: String?) {
                // On failure, a positive maximum already taken from the extras or the URL is
                // enough to go on; otherwise the reason is shown and the picker closes.
                if (mVideoInfo.maxDuration > 0) {
                    showContent()
                } else {
                    ToastUtil.show(reason)
                    finish()
                }
            }
        })
    }

    private fun initData() {
        // Missing extras fall back to PermissionConfig values; the values are scaled by 1000 here
        // and divided back when stored in mVideoInfo.
        var maxDuration = intent.getLongExtra("max_duration", PermissionConfig.getMaxDuration()) * 1000L
        var minDuration = intent.getLongExtra("min_duration", PermissionConfig.getMinDuration()) * 1000L
        val maxDisplaySize = intent.getLongExtra("maxDisplaySize", PermissionConfig.getMaxDisplaySize())
        uploadVideo = intent.getBooleanExtra("upload_video", false)

        // URL parameters override the extras only when both are present. A parse failure keeps the
        // extras.
        if (!TextUtils.isEmpty(getIntent().dataString)) {
            try {
                var newMinDuration = UrlUtils.getQueryParameter(getIntent().dataString, "minDuration")
                val newMaxDuration = UrlUtils.getQueryParameter(getIntent().dataString, "maxDuration")
                if (newMinDuration != null && newMaxDuration != null) {
                    // Parsing the max into a local first means a bad minDuration leaves both
                    // limits untouched; ?minDuration=3&maxDuration=60 gives 3000 and 60000.
                    val parsedMaxDuration = newMaxDuration.toLong() * 1000L
                    minDuration = newMinDuration.toLong() * 1000L
                    maxDuration = parsedMaxDuration
                }
            } catch (ignored: Exception) {

            }

        }

        // Stores the values at their unscaled size, so 60000 becomes 60; toInt keeps only the low
        // 32 bits of larger values.
        mVideoInfo.maxDuration = (maxDuration / 1000L).toInt()
        mVideoInfo.minDuration = (minDuration / 1000L).toInt()
        mVideoInfo.maxDisplaySize = maxDisplaySize.toInt()
        // Any other type under control_param is ignored, and controlParam keeps its current value.
        if (getIntent().getSerializableExtra("control_param") is VideoControlParam) {
            controlParam = getIntent().getSerializableExtra("control_param") as VideoControlParam
        }

        // Tag data is built only once, so the later initData call from goNext keeps it.
        if (null == mTagData) {
            mTagData = controlParam?.tagData
            val tagDataString = intent.getStringExtra("tag_data")
            // A non-empty tag_data string replaces the tags from controlParam. A JSON array adds
            // every parsed Tag when the list is non-empty; anything else is read as a single Tag
            // object.
            if (!TextUtils.isEmpty(tagDataString)) {
                mTagData = VideoAggregationTagData().apply {
                    val anything = JSON.parse(tagDataString)
                    if (anything is JSONArray) {
                        val tags = JSON.parseArray(tagDataString, Tag::class.java)
                        if (tags != null && !tags.isEmpty()) {
                            appendTag(tags)
                        }
                    } else {
                        val single = JSON.parseObject(tagDataString, Tag::class.java)
                        if (single != null) {
                            appendTag(single)
                        }
                    }
                }
            }
        }

    }

    var videoDetection: Boolean = false

    private fun initLikeData() {
        // Returns early when there is no intent data URI.
        val likeSchema = activity?.intent?.data ?: return
        val url = likeSchema.toString()

        // The picker transition is applied only when the URL has no destUrl parameter.
        if (TextUtils.isEmpty(UrlUtils.getQueryParameter(url, "destUrl"))) {
            overridePendingTransition(R.anim.picker_enter, R.anim.picker_exit)
        }

    }

    override fun onClick(v: View?) {

    }

    companion object {

    }
}
