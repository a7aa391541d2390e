/*
 * Lets the user publish a newly chosen video, or edit an already published video idea, with a
 * description, tags, goods and a location. onCreate picks the mode from the intent: "idea_data"
 * opens edit mode, while "publish_video_idea_info" opens publish mode and starts a transcode task
 * whose progress reaches updateTransStatus through mCallback. The publish button runs the protocol
 * check, and onProtocolGranted then calls editVideoIdea or uploadVideo. A nonzero
 * "activity_source" keeps the screen open during upload, shows progress in onReceiveValue and, on
 * success, reopens the page that matches the source. mHashComparator records the starting state in
 * initView so that onBackPressed can ask before discarding changes.
 */
package com.quanoto.modules.seeding.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.ValueCallback
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.generic.RoundingParams
import com.quanoto.R
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.net.LoadingView
import com.quanoto.modules.seeding.idea.model.IdeaData
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo
import com.quanoto.modules.seeding.idea.tag.item.Tag
import com.quanoto.modules.seeding.onething.channel.OneThingActivity
import com.quanoto.modules.seeding.video.layer.VideoTranscodeProgressView
import com.quanoto.modules.seeding.video.model.GoodsData
import com.quanoto.modules.seeding.video.model.PublishVideoBubble
import com.quanoto.modules.seeding.video.model.PublishVideoModel
import com.quanoto.modules.seeding.video.model.VideoLocationVo
import com.quanoto.modules.seeding.videoedit.model.EditParams
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.ResponseAction
import com.quanoto.modules.weex.event.WeexMessage
import com.bradelor.progress.ArcProgress
import com.bradelor.shape.ShapeTextView
import com.bradelor.title.TitleLayout

import de.greenrobot.event.EventBus

import app.lib.modules.seeding.video.PublishNavigator
import app.lib.modules.seeding.video.ProtocolInterceptor
import app.lib.modules.seeding.video.VideoThumbUtil
import video.VideoPublishManager
import app.lib.modules.seeding.video.publish.HashComparator
import app.lib.modules.seeding.video.publish.PublishVideoRepository
import app.lib.modules.seeding.tag.recent.RecentTags
import app.lib.modules.seeding.idea.GoodsService
import app.lib.modules.seeding.idea.util.tag.TagUtils
import app.lib.modules.seeding.idea.util.goods.GoodsUtils
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.track.TrackUtils
import com.quanoto.modules.brick.component.RequestCallbacks.LifefulRequestCallback1 as CallbackWrapper
import com.quanoto.modules.brick.component.RequestCallbacks.Forwarding as DataCallback
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.dialog.DialogUtils as DialogFactory
import com.quanoto.modules.dialog.DialogCallbacks.DialogClickListener
import com.quanoto.base.util.collections.CollectionUtils
import app.util.DensityUtils as DensityUtil
import com.quanoto.base.util.LogUtils as ErrorLogger
import com.quanoto.base.util.StringUtils
import app.util.ToastUtils as ToastUtil
import com.quanoto.base.util.ActivityUtils
import app.util.StatusBarHelper as StatusBarUtil
import com.quanoto.core.app.ActivityResultCallback
import com.quanoto.core.center.router.Router as PageRouter

import java.util.ArrayList

/**
 * Serves as its own click, touch, protocol and publish-progress listener. As a result, the
 * callbacks from views, ProtocolInterceptor and VideoPublishManager all come back to methods of
 * this class.
 */
class PublishVideoActivity : BaseActivity(), View.OnClickListener, View.OnTouchListener, ProtocolInterceptor.Listener, ValueCallback<List<PublishVideoIdeaInfo>> {

    /**
     * True while the goods of an edited idea are known only by their ids. It is cleared once
     * loadGoodsByIds returns them. While it is true, a tap on the goods row loads the goods first
     * instead of opening the goods picker.
     */
    @JvmField var shouldGetGoods: Boolean = true
    /**
     * Set only in publish mode, from the intent. Edit mode leaves it null and works on mIdeaData
     * instead.
     */
    @JvmField var mPublishVideoInfo: PublishVideoIdeaInfo? = null

    /**
     * Opens the video, goods and tag pickers. Each picker takes an ActivityResultCallback that
     * runs when it returns.
     */
    private val helper = PublishNavigator()
    /**
     * True when the intent carries a nonzero "activity_source". It keeps the screen open during
     * upload and turns off the unsaved-change dialog in onBackPressed. It is also passed on to
     * editIdea and to the tag picker.
     */
    private var mIsPaShu = false
    /**
     * Tags currently chosen. In publish mode, onCreate assigns this same list object to
     * mPublishVideoInfo.tagList. A tag picker result is copied in with clear and addAll, so the
     * field always keeps one list object whose content changes.
     */
    @JvmField var mResultTags: MutableList<Tag> = mutableListOf()
    /**
     * Hint texts from the publish config. It stays null until getPublishConfig succeeds, so the
     * goods and label hints stay empty until then.
     */
    @JvmField var mBubble: PublishVideoBubble? = null
    /**
     * Holds one entry per key; the simple names of String, Long and Tag serve only as labels for
     * the description, goods and tags. markOrigin at the end of initView fixes the starting state
     * that isChanged later compares against.
     */
    @JvmField val mHashComparator = HashComparator()
    /**
     * Goods chosen for the post. The goods picker result replaces it whole, and its
     * articleDetailGoodsVoList supplies the goods for both editIdea and uploadVideo.
     */
    @JvmField var mGoodsData: GoodsData = GoodsData()
    /**
     * Built with this activity as both context and listener. loadProtocol in onCreate and
     * checkProtocol on the publish button lead to the onProtocol callbacks below.
     */
    private val mProtoclInterceptor = ProtocolInterceptor(this, this)
    /**
     * Value of the "activity_source" extra, or 0 when it is absent. It is compared with the
     * companion constants to pick the page to reopen after a publish.
     */
    @JvmField var mActivitySource = 0
    /**
     * In publish mode it comes from the edit params' aggregation tag data; in edit mode it comes
     * from the idea. It is passed unchanged to editIdea.
     */
    private var mLocation: VideoLocationVo? = null
    /**
     * Result of the last change check made in onBackPressed.
     */
    private var hasEdited = false

    @JvmField var isEditMode: Boolean = false
    /**
     * Set by uploadVideo. It lets the publish button cancel an earlier publish before retrying,
     * and it gates the return routing, both after success and on back.
     */
    @JvmField var mHasPublish: Boolean = false
    @JvmField var mIdeaData: IdeaData? = null

    /**
     * Main-thread handler that runs the delayed hiding of the publish overlay and the delayed
     * finish after success.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Receives updates from PublishVideoTranscodeManager. The equality check keeps only the
     * updates for this screen's video before the transcode views are refreshed.
     */
    private val mCallback = object : ValueCallback<PublishVideoIdeaInfo> {
        override fun onReceiveValue(info: PublishVideoIdeaInfo?) {
            if (mPublishVideoInfo == info) {
                updateTransStatus()
            }
        }
    }

    /**
     * 发布视频内容
     */
    private fun editVideoIdea() {
        // An edit keeps the idea's existing title; only the description is read from the field.
        // The tags come from videoCell.tagList, which initView and the tag picker keep in step
        // with mResultTags.
        val title = mIdeaData?.title ?: ""
        val desc = (findViewById<View>(R.id.et_publish_video_desc) as EditText).text.toString()
        val videoCell = mIdeaData!!.videoInfo
        val location = mLocation
        (findViewById<View>(R.id.lv_publish_video) as LoadingView).loadingViewLayout.setBackgroundColor(0)
        (findViewById<View>(R.id.lv_publish_video) as LoadingView).loadingShow()
        (findViewById<View>(R.id.lv_publish_video) as LoadingView).setOnClickListener(this)
        // Before this call, the loading view is shown with a transparent background and given a
        // click listener, so taps on it are taken while the request runs. The goods ids come from
        // mGoodsData.articleDetailGoodsVoList, which is filled by the preload in initView or by
        // the goods picker.
        PublishVideoRepository.editIdea(mIdeaData!!.id, title, desc, videoCell,
                TagUtils.toIdArray(videoCell.tagList),
                GoodsUtils.toIdArray(mGoodsData.articleDetailGoodsVoList),
                location, mIsPaShu, CallbackWrapper(object : DataCallback<Long>() {
            // On success, the edited title and description are written back to the idea and each
            // tag is added to RecentTags. The updated idea is then returned to the caller under
            // "idea_data" with RESULT_OK.
            override fun onSuccess(aLong: Long?) {
                mIdeaData!!.title = title
                mIdeaData!!.desc = desc
                if (mIdeaData?.videoInfo?.tagList != null)
                    for (tag in mIdeaData?.videoInfo?.tagList!!) {
                        RecentTags.add(tag)
                    }
                val intent = Intent()
                intent.putExtra("idea_data", mIdeaData)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            // On failure, the loading view is hidden and the screen stays open so the user can try
            // again.
            override fun onFail(errorCode: Int, errorMsg: String?) {
                (findViewById<View>(R.id.lv_publish_video) as LoadingView).setVisibility(View.GONE)
                ToastUtil.showToast(errorMsg)
            }
        }, this))
    }

    /**
     * Reports the publish tap. The page type is the value returned by getStatisticPageType below.
     */
    private fun dotPublish() {
        TrackUtils.sendAction(this, ClickAction().startBuild().buildCurrentPage(this.statisticPageType)
                .buildActionType("点击").buildZone("发布").commit())
    }

    /**
     * Reports a transcode failure shown to the user. It is called from updateTransStatus when the
     * status is 3.
     */
    private fun dotTranscodeFail() {
        TrackUtils.sendAction(this, ResponseAction().startBuild().buildCurrentPage(this.statisticPageType)
                .buildActionType("出现").buildZone("发布时转码失败").commit())
    }

    /**
     * Wires up the views and fills them from either the edited idea or the new video, then records
     * the starting state in mHashComparator. The order matters: every value that should count as
     * unchanged must be set before markOrigin runs.
     */
    private fun initView() {
        mTitleLayout = findViewById<View>(R.id.publish_video_title) as TitleLayout
        (findViewById<View>(R.id.bt_video_publish) as Button).setOnClickListener(this)
        // Each of these four views sends taps to onClick, which picks the action by view id.
        for (id in intArrayOf(R.id.v_publish_video_play, R.id.v_publish_video_re_choose, R.id.lv_video_publish_goods, R.id.lv_video_publish_label)) findViewById<View>(id).setOnClickListener(this)
        (findViewById<View>(R.id.et_publish_video_desc) as EditText).setOnTouchListener(this)
        (findViewById<View>(R.id.et_publish_video_desc) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Cuts text longer than 1000 characters back to its first 1000 and moves the cursor to
            // the end. The setText call fires this watcher again, but the length is then exactly
            // 1000, so the check fails and no loop follows. For example, pasting 1200 characters
            // keeps characters 0 to 999.
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length > 1000) {
                    ToastUtil.showToastRes(R.string.publish_video_desc_too_long)
                    (findViewById<View>(R.id.et_publish_video_desc) as EditText).setText(s.subSequence(0, 1000))
                    (findViewById<View>(R.id.et_publish_video_desc) as EditText).setSelection(1000)
                }
            }
        })
        if (isEditMode) {
            val desc = mIdeaData?.desc
            (findViewById<View>(R.id.et_publish_video_desc) as EditText).setText(desc)
            // Turns each article label of the idea into a Tag with the same id and name. Each pass
            // assigns the same mResultTags object to videoInfo.tagList, so after the loop the
            // video's tags are exactly these labels.
            if (!CollectionUtils.isEmpty(mIdeaData!!.articleLabels)) {
                val size = mIdeaData!!.articleLabels!!.size
                for (i in 0 until size) {
                    val label = Tag()
                    label.id = mIdeaData!!.articleLabels!![i].id
                    label.name = mIdeaData!!.articleLabels!![i].name
                    mResultTags.add(label)
                    mIdeaData?.videoInfo?.tagList = mResultTags
                }
            }
            if (mIdeaData != null) {
                // The goods count can be shown from the ids alone, and the id list is recorded
                // under the Long key before markOrigin. The goods themselves are fetched below.
                if (!CollectionUtils.isEmpty(mIdeaData!!.userGoodsIdList)) {
                    setGoodsText(mIdeaData!!.userGoodsIdList!!.size)
                    mHashComparator.update(Long::class.java.simpleName, mIdeaData!!.userGoodsIdList)
                    // Stays true until the fetch succeeds. If the fetch fails, the goods row
                    // fetches again when tapped.
                    shouldGetGoods = true
                    val goodsId: MutableList<String> = mutableListOf()
                    // The ids are turned into strings for loadGoodsByIds; for example, ids 12 and
                    // 34 become "12" and "34".
                    for (i in mIdeaData!!.userGoodsIdList!!.indices) {
                        goodsId.add(mIdeaData!!.userGoodsIdList!![i].toString())
                    }
                    GoodsService.loadGoodsByIds(goodsId, 1, CallbackWrapper(object : DataCallback<List<ArticleDetailGoodsVo>>() {
                        override fun onSuccess(articleDetailGoodsVoList: List<ArticleDetailGoodsVo>?) {
                            mGoodsData.articleDetailGoodsVoList = articleDetailGoodsVoList
                            shouldGetGoods = false
                        }

                        override fun onFail(errorCode: Int, errorMsg: String?) {}
                    }, this@PublishVideoActivity))
                }
            }
            // Edit mode keeps the idea's stored location.
            mLocation = mIdeaData?.locationVo
        } else {
            // A missing thumbnail is made from the video file. If createThumb gives null, the path
            // becomes empty and loadVideoPreviewImage then loads no image.
            if (TextUtils.isEmpty(mPublishVideoInfo?.video?.thumbPath) && mPublishVideoInfo?.video?.path != null) {
                mPublishVideoInfo?.video?.thumbPath = VideoThumbUtil.createThumb(mPublishVideoInfo?.video?.path) ?: ""
            }
            (findViewById<View>(R.id.et_publish_video_desc) as EditText).setText(mPublishVideoInfo?.desc)
        }

        // Called here so that the tags count as part of the starting state. It is called again
        // when the config arrives, which fills the hint bubble.
        setTagList()
        loadVideoPreviewImage()
        (findViewById<View>(R.id.et_publish_video_desc) as EditText).setSelection((findViewById<View>(R.id.et_publish_video_desc) as EditText).length())
        // Records the description as set above. markOrigin then fixes the description, tags and
        // goods as the unchanged baseline.
        mHashComparator.update(String::class.java.simpleName, (findViewById<View>(R.id.et_publish_video_desc) as EditText).text)
        mHashComparator.markOrigin()
        // The config arrives after markOrigin. Its callback changes only hint texts and the tip,
        // and the setTagList call there records the same tags again.
        PublishVideoRepository.getPublishConfig(object : DataCallback<PublishVideoModel>() {
            override fun onSuccess(model: PublishVideoModel?) {
                // The goods hint is shown only while no goods count is displayed, which matches
                // setGoodsText(0).
                mBubble = model?.bubble
                setTip(model?.tipsText, model?.tipsJumpUrl)
                setTagList()
                (findViewById<View>(R.id.tv_video_publish_goods_buble) as TextView).text = if (TextUtils.isEmpty((findViewById<View>(R.id.tv_video_publish_goods) as TextView).text)) mBubble?.bubble4Goods else ""
            }

            override fun onFail(errorCode: Int, errorMsg: String?) {}
        })
    }

    /**
     * Edit mode shows the remote cover URL; publish mode shows the local thumbnail as a file URI.
     * The method returns without loading when neither gives a path.
     */
    private fun loadVideoPreviewImage() {
        var url = ""
        if (isEditMode) {
            val videoCell = mIdeaData!!.videoInfo
            if (videoCell.coverUrl != null) {
                url = videoCell.coverUrl
            }
        } else {
            if (null != mPublishVideoInfo && null != mPublishVideoInfo?.video) {
                if (null != mPublishVideoInfo?.video?.thumbPath) {
                    url = mPublishVideoInfo?.video?.thumbPath!!
                }
            }

            if (url.isNotEmpty() && !url.startsWith("file:")) {
                url = "file://$url"
            }
        }
        if (TextUtils.isEmpty(url)) {
            return
        }
        // The image is loaded for an 80 by 106 dp box with corners rounded by 4 dp.
        val width = DensityUtil.dpToPx(80f)
        val height = DensityUtil.dpToPx(106f)
        val roundPx = DensityUtil.dpToPx(4f).toFloat()
        val roundingParams = RoundingParams()
        roundingParams.setCornersRadii(roundPx, roundPx, roundPx, roundPx)
        // The rotation comes from the edit params, and it is 0 in edit mode, where
        // mPublishVideoInfo is null. For a 90 or 270 degree turn, both scales get one factor
        // chosen by whether the source video is narrower than it is tall, so the preview is
        // resized evenly on both axes.
        val rotation = mPublishVideoInfo?.editParams?.rotation ?: 0f
        (findViewById<View>(R.id.iv_publish_video_thumb) as QuanotoImageView).rotation = rotation
        if (rotation == 90f || rotation == 270f) {
            (findViewById<View>(R.id.iv_publish_video_thumb) as QuanotoImageView).scaleX = if ((mPublishVideoInfo?.video?.width
                            ?: 0) < (mPublishVideoInfo?.video?.height ?: 0)) 0.754717f else 1.325f
            (findViewById<View>(R.id.iv_publish_video_thumb) as QuanotoImageView).scaleY = (findViewById<View>(R.id.iv_publish_video_thumb) as QuanotoImageView).scaleX
        }

        val r = ImageRequest(findViewById<View>(R.id.iv_publish_video_thumb) as QuanotoImageView, url)
        r.setRoundingParams(roundingParams)
        ImageLoader.load(r, width, height)
    }

    /**
     * Opens the video chooser with the same duration limits. This screen closes when the chooser
     * returns, whatever its result.
     */
    private fun reChoose() {
        val info = PublishVideoIdeaInfo()
        info.title = mPublishVideoInfo!!.title
        info.desc = (findViewById<View>(R.id.et_publish_video_desc) as EditText).text.toString()
        info.maxDuration = mPublishVideoInfo!!.maxDuration
        info.minDuration = mPublishVideoInfo!!.minDuration
        info.maxDisplaySize = mPublishVideoInfo!!.maxDisplaySize
        helper.chooseVideo(this, info.maxDuration, info.minDuration, ActivityResultCallback { requestCode, resultCode, data -> finish() })
    }

    /**
     * 上传视频数据
     */
    private fun uploadVideo() {
        // Set before publishing so that the back press and the success handler know a publish has
        // started.
        mHasPublish = true
        // Only the source mode listens for publish progress. That listener is removed in
        // onDestroy.
        if (mIsPaShu) VideoPublishManager.getInstance().addCallback(this)
        mPublishVideoInfo!!.desc = (findViewById<View>(R.id.et_publish_video_desc) as EditText).text.toString()
        // An empty goods list leaves the info's goodsIdList as it was.
        if (!CollectionUtils.isEmpty(mGoodsData.articleDetailGoodsVoList)) {
            mPublishVideoInfo!!.goodsIdList = mGoodsData.articleDetailGoodsVoList
        }

        VideoPublishManager.getInstance().publish(mIsPaShu, mPublishVideoInfo!!)
        val message = WeexMessage()
        // In the default mode, the screen posts a WeexMessage with mWhat 300006 on EventBus and
        // closes at once, leaving the upload to VideoPublishManager.
        if (!mIsPaShu) {
            message.mWhat = 300006
            EventBus.getDefault().post(message)
            finish()
        }
    }

    /**
     * Shows the state of the newest entry, which is the last one in the list, on the publish
     * overlay. Statuses 0, 1, 2 and 4 show progress; 3, 5 and 8 show an error and make the button
     * clickable again; 9 shows success. Any other value changes nothing.
     */
    override fun onReceiveValue(received: List<PublishVideoIdeaInfo>?) {
        val cnt = received?.size!!
        if (cnt > 0) {
            val info = received!![cnt - 1]
            when (info.status) {
                // The progress shown is the mean of transcode and upload progress; for example, 80
                // and 40 give 60.
                0, 1, 2, 4 -> {
                    (findViewById<View>(R.id.seeding_video_publish_layer) as FrameLayout).visibility = View.VISIBLE
                    (findViewById<View>(R.id.seeding_video_publish_layer_progress_fl) as FrameLayout).visibility = View.VISIBLE
                    (findViewById<View>(R.id.seeding_video_publish_layer_progress) as ArcProgress).setProgressValue((info.transProgress + info.uploadProgress) / 2)
                    (findViewById<View>(R.id.seeding_video_publish_layer_progres_tv) as TextView).text = "${(info.transProgress + info.uploadProgress) / 2}%"
                    (findViewById<View>(R.id.seeding_video_publish_layer_status) as TextView).text = "视频发布中…"
                    // The keyboard is hidden so that it does not cover the overlay.
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow((findViewById<View>(R.id.et_publish_video_desc) as EditText).windowToken, 0)
                }
                // Each failure case hides the progress ring, shows its own message, makes the
                // publish button clickable again and hides the overlay after 2 seconds.
                3 -> {
                    (findViewById<View>(R.id.seeding_video_publish_layer_progress_fl) as FrameLayout).visibility = View.GONE
                    (findViewById<View>(R.id.seeding_video_publish_layer_status) as TextView).text = "视频加载失败，请重试"
                    (findViewById<View>(R.id.bt_video_publish) as Button).setClickable(true)
                    mHandler.postDelayed({ (findViewById<View>(R.id.seeding_video_publish_layer) as FrameLayout).visibility = View.GONE }, 2000)
                }
                5 -> {
                    (findViewById<View>(R.id.seeding_video_publish_layer_progress_fl) as FrameLayout).visibility = View.GONE
                    (findViewById<View>(R.id.seeding_video_publish_layer_status) as TextView).text = "视频上传失败，请重试"
                    (findViewById<View>(R.id.bt_video_publish) as Button).setClickable(true)
                    mHandler.postDelayed({ (findViewById<View>(R.id.seeding_video_publish_layer) as FrameLayout).visibility = View.GONE }, 2000)
                }
                8 -> {
                    (findViewById<View>(R.id.seeding_video_publish_layer_progress_fl) as FrameLayout).visibility = View.GONE
                    (findViewById<View>(R.id.seeding_video_publish_layer_status) as TextView).text = "视频发布失败，请重试"
                    (findViewById<View>(R.id.bt_video_publish) as Button).setClickable(true)
                    mHandler.postDelayed({ (findViewById<View>(R.id.seeding_video_publish_layer) as FrameLayout).visibility = View.GONE }, 2000)
                }
                9 -> {
                    (findViewById<View>(R.id.seeding_video_publish_layer_progress_fl) as FrameLayout).visibility = View.GONE
                    (findViewById<View>(R.id.seeding_video_publish_layer_status) as TextView).text = "视频发布成功"
                    // After 2 seconds, the source page is reopened, but only if this screen
                    // started a publish and is still the top activity. CLEAR_TOP and SINGLE_TOP
                    // drop the activities above that page. The screen then finishes in every case.
                    // A nonzero source that matches none of the four constants reopens nothing.
                    mHandler.postDelayed({
                        if (mHasPublish) {
                            if (ActivityUtils.getTopActivity().localClassName.contains(PublishVideoActivity::class.java.simpleName)) {
                                if (mActivitySource == PASHU_SOURCE) {
                                    val request = PageRouter.from(this@PublishVideoActivity).buildPage("pashuTVPage")
                                    request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    request.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    request.start()
                                } else if (mActivitySource == LBS_SOURCE) {
                                    val request = PageRouter.from(this@PublishVideoActivity).buildPage("tree_video_location")
                                    request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    request.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    request.start()
                                } else if (mActivitySource == TAG_SOURCE) {
                                    val request = PageRouter.from(this).buildPage("tree_videotag")
                                    request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    request.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    request.start()
                                } else if (mActivitySource == SEEDING_ONE_THING) {
                                    val request = PageRouter.from(this).buildActivity(OneThingActivity::class.java)
                                    request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    request.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    request.start()
                                }
                            }
                        }
                        finish()
                    }, 2000)
                }
            }
        }
    }

    /**
     * Publish mode only: drops this video's transcode task and stops listening for its progress.
     * Edit mode has no task to drop.
     */
    fun cancelTranscode() {
        if (!isEditMode) {
            val manager = PublishVideoTranscodeManager.get()
            manager.removeTask(mPublishVideoInfo!!)
            manager.removeCallback(mCallback)
        }
    }

    /**
     * In the default mode, unsaved changes bring up a confirm dialog, and the back press waits
     * until the user confirms; with no changes, the transcode is cancelled and the screen closes.
     * In the source mode there is no dialog, and after a publish the source page is reopened
     * before closing.
     */
    override fun onBackPressed() {
        if (!mIsPaShu) {
            // The description is recorded again so that isChanged sees the current text. Tags and
            // goods were already recorded when they changed.
            mHashComparator.update(String::class.java.simpleName, (findViewById<View>(R.id.et_publish_video_desc) as EditText).text)
            hasEdited = mHashComparator.isChanged()
            if (hasEdited) {
                val dialog = DialogFactory.createConfirmDialog(this, null, "退出后内容将会丢失", "继续编辑", "确认退出")
                dialog.setDismissOnClick(true)
                dialog.setOnConfirmListener(object : DialogClickListener {
                    override fun onClick() {
                        cancelTranscode()
                        // Calls the base back handling directly, which skips the checks in this
                        // override.
                        super@PublishVideoActivity.onBackPressed()
                    }
                })
                dialog.show()
                return
            } else {
                cancelTranscode()
            }
        } else if (mHasPublish) {
            // Same routing as the success case in onReceiveValue. It runs only if this screen is
            // on top.
            if (ActivityUtils.getTopActivity().localClassName.contains(PublishVideoActivity::class.java.simpleName)) {
                if (mActivitySource == PASHU_SOURCE) {
                    val request = PageRouter.from(this).buildPage("pashuTVPage")
                    request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    request.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    request.start()
                } else if (mActivitySource == LBS_SOURCE) {
                    val request = PageRouter.from(this).buildPage("tree_video_location")
                    request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    request.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    request.start()
                } else if (mActivitySource == TAG_SOURCE) {
                    val request = PageRouter.from(this).buildPage("tree_videotag")
                    request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    request.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    request.start()
                } else if (mActivitySource == SEEDING_ONE_THING) {
                    val request = PageRouter.from(this).buildActivity(OneThingActivity::class.java)
                    request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    request.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    request.start()
                }
            }
        }

        // Reached on every path except the dialog path, which returns above.
        super.onBackPressed()
    }

    /**
     * The tapped view is disabled while its action starts and enabled again at the end. The goods
     * path that loads goods first returns early and leaves the row disabled until its load
     * callback enables it again.
     */
    override fun onClick(v: View?) {
        v?.isEnabled = false
        when (v?.id) {
            R.id.v_publish_video_play -> {
                // When processState is 2, playback of an edited idea is refused with a toast.
                if (isEditMode && mIdeaData != null && mIdeaData!!.processState == 2) {
                    ToastUtil.showToast("该心得已被屏蔽，无法播放")
                } else {
                    val url: String?
                    if (isEditMode) {
                        url = mIdeaData!!.videoInfo.originalUrl
                    } else {
                        url = "file://" + mPublishVideoInfo!!.transFilePath
                    }
                    val g = PageRouter.from(this@PublishVideoActivity).buildActivity(VideoPreviewActivity::class.java)
                    g.putExtra("url", url)
                    g.start()
                }
            }
            R.id.v_publish_video_re_choose -> reChoose()
            R.id.lv_video_publish_goods -> {
                // If the edited idea's goods are still known only by id, they are loaded first. On
                // success, performClick enters this branch again, finds shouldGetGoods false, and
                // opens the picker.
                if (isEditMode && shouldGetGoods && !CollectionUtils.isEmpty(mIdeaData!!.userGoodsIdList)) {
                    val goodsStr: MutableList<String> = ArrayList()
                    for (i in mIdeaData!!.userGoodsIdList!!.indices) {
                        goodsStr.add(mIdeaData!!.userGoodsIdList!![i].toString())
                    }
                    // The goods entry stays disabled until the goods have loaded
                    GoodsService.loadGoodsByIds(goodsStr, 1, CallbackWrapper(object : DataCallback<List<ArticleDetailGoodsVo>>() {
                        override fun onSuccess(articleDetailGoodsVoList: List<ArticleDetailGoodsVo>?) {
                            (findViewById<View>(R.id.lv_video_publish_goods) as LinearLayout).isEnabled = true
                            mGoodsData.articleDetailGoodsVoList = articleDetailGoodsVoList
                            shouldGetGoods = false
                            (findViewById<View>(R.id.lv_video_publish_goods) as LinearLayout).performClick()
                        }

                        override fun onFail(errorCode: Int, errorMsg: String?) {
                            (findViewById<View>(R.id.lv_video_publish_goods) as LinearLayout).isEnabled = true
                            ToastUtil.showToast(errorMsg)
                        }
                    }, this))
                    return
                }

                // The picker gets the current goods, and its result replaces mGoodsData whole. The
                // count shown comes from the new list, or 0 when that list is empty.
                helper.selectGoods(this@PublishVideoActivity, mGoodsData, ActivityResultCallback { requestCode, resultCode, data ->
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        mGoodsData = data.getSerializableExtra("goods_info_list") as GoodsData
                        mHashComparator.update(Long::class.java.simpleName, mGoodsData.articleDetailGoodsVoList)
                        if (!CollectionUtils.isEmpty(mGoodsData.articleDetailGoodsVoList)) {
                            setGoodsText(mGoodsData.articleDetailGoodsVoList.size)
                        } else {
                            setGoodsText(0)
                        }
                    }
                })
            }
            R.id.lv_video_publish_label -> {
                // On a result, the chosen tags replace the content of mResultTags. They are also
                // written to the idea or to the new video, so that editIdea or the publish call
                // sends them.
                helper.selectTags(this, mResultTags, mIsPaShu, ActivityResultCallback { requestCode, resultCode, data ->
                    if (resultCode == Activity.RESULT_OK) {
                        if (data != null) {
                            val tagList: List<Tag> = data.getSerializableExtra("tagList") as List<Tag>
                            mResultTags.clear()
                            mResultTags.addAll(tagList)
                            setTagList()
                            if (isEditMode) {
                                if (mIdeaData != null) {
                                    mIdeaData!!.videoInfo?.tagList = tagList
                                }
                            } else {
                                if (mPublishVideoInfo != null) {
                                    mPublishVideoInfo!!.tagList = tagList
                                }
                            }
                        }
                    }
                })
            }
            R.id.bt_video_publish -> {
                // In the source mode, a repeat tap after a publish first cancels the earlier
                // publish. The button is then blocked for 500 ms. A publish is refused while the
                // transcode status is 3, the failed state.
                if (mIsPaShu && mHasPublish) VideoPublishManager.getInstance().cancelPublish(mPublishVideoInfo!!)
                (findViewById<View>(R.id.bt_video_publish) as Button).isClickable = false
                (findViewById<View>(R.id.bt_video_publish) as Button).postDelayed(object : Runnable {
                    override fun run() {
                        // The null check skips the reset when the view can no longer be found.
                        if (findViewById<View>(R.id.bt_video_publish) != null) {
                            (findViewById<View>(R.id.bt_video_publish) as Button).isClickable = true
                        }
                    }
                }, 500)
                if (!isEditMode && mPublishVideoInfo!!.status == 3) {
                    ToastUtil.showToast("请选择视频")
                    v?.isEnabled = true
                    return
                }
                ErrorLogger.log("jdoe", "publishAct. publish click=")
                // Publishing continues in onProtocolGranted once the check passes;
                // onProtocolDenied does nothing.
                mProtoclInterceptor.checkProtocol()
            }
        }
        v?.isEnabled = true
    }

    /**
     * Reads the mode and data from the intent before any view is set up, because initView and
     * updateTransStatus depend on isEditMode and on the loaded data. An intent with neither
     * expected extra shows a toast and closes the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_video)
        mActivitySource = intent.getIntExtra("activity_source", 0)
        // Any nonzero source turns on the source mode, not only the four values in the companion
        // object.
        if (mActivitySource != 0) {
            mIsPaShu = true
        }
        if (intent.hasExtra("idea_data")) {
            isEditMode = true
            mIdeaData = intent.getSerializableExtra("idea_data") as IdeaData
        } else if (intent.hasExtra("publish_video_idea_info")) {
            isEditMode = false
            mPublishVideoInfo = intent.getSerializableExtra("publish_video_idea_info") as PublishVideoIdeaInfo
            // The edit params come from a separate extra and may be absent. The location and
            // preset tags are taken from their aggregation tag data when it is present.
            mPublishVideoInfo?.editParams = intent.getSerializableExtra("publish_video_edit_params") as EditParams?
            mLocation = mPublishVideoInfo?.editParams?.videoAggregationTagData?.locationVo
            val tags = mPublishVideoInfo?.editParams?.videoAggregationTagData?.tag;
            if (tags != null && !tags.isEmpty()) {
                mResultTags.addAll(tags)
            }
            // Shares the list object, so the tags go out with the video even if the picker is
            // never used.
            mPublishVideoInfo?.tagList = mResultTags
        } else {
            ToastUtil.showToast("参数错误")
            finish()
            return
        }
        ErrorLogger.log("jdoe", "publishAct.OnCreate isEditMode=$isEditMode")
        ErrorLogger.log("jdoe", "publishAct.OnCreate mPublishVideoInfo=$mPublishVideoInfo")
        initView()
        // The current status is shown first. The callback is registered before the task is added so
        // no update is missed.
        updateTransStatus()
        if (!isEditMode) {
            val manager = PublishVideoTranscodeManager.get()
            manager.addCallback(mCallback)
            manager.addTask(mPublishVideoInfo!!)
        }
        // Loads the protocol state early. The loading view is shown and hidden through
        // onProtocolLoading and onProtocolLoaded.
        mProtoclInterceptor.loadProtocol()
    }

    override fun onDestroy() {
        // Removes the listener added in uploadVideo. The transcode callback added in onCreate is
        // removed here as well.
        if (mIsPaShu) VideoPublishManager.getInstance().removeCallback(this)
        if (!isEditMode) PublishVideoTranscodeManager.get().removeCallback(mCallback)
        super.onDestroy()
    }

    /**
     * Applies the status bar style once the content exists, and turns off swipe-back for this
     * screen.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        StatusBarUtil.applyStatusBarStyle(this)
        setSwipeBackEnable(false)
    }

    /**
     * Runs after the protocol check passes. The publish tap is reported after the edit or upload
     * has been started.
     */
    override fun onProtocolGranted() {
        ErrorLogger.log("jdoe", "onProtocolGranted, isEditMode=$isEditMode")
        if (isEditMode) {
            editVideoIdea()
        } else {
            uploadVideo()
        }
        dotPublish()
    }

    override fun onProtocolDenied() {}

    /**
     * Covers the form with the loading view, on a transparent background, while the protocol state
     * loads.
     */
    override fun onProtocolLoading() {
        (findViewById<View>(R.id.lv_publish_video) as LoadingView).loadingViewLayout.setBackgroundColor(0)
        (findViewById<View>(R.id.lv_publish_video) as LoadingView).loadingShow()
    }

    /**
     * Hides only the loading layout, so no further call is needed before publishing.
     */
    override fun onProtocolLoaded() {
        (findViewById<View>(R.id.lv_publish_video) as LoadingView).loadingViewLayout.visibility = View.GONE
    }

    override fun shouldFixKeyboard(): Boolean {
        return true
    }

    /**
     * Page name used by both tracking calls.
     */
    override fun getStatisticPageType(): String {
        return "communityvideopublishpage"
    }

    /**
     * Lets the description field scroll its own text inside a scrolling parent: the parent is told
     * not to take the gesture until the finger lifts. Returning false leaves the event to the
     * EditText.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v != null && event != null) {
            v.parent.requestDisallowInterceptTouchEvent(true)
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return false
    }

    /**
     * For a positive count, it shows the count text and clears the hint. For 0 or less, it clears
     * the count and shows the goods hint from the config.
     */
    fun setGoodsText(count: Int) {
        if (count > 0) {
            (findViewById<View>(R.id.tv_video_publish_goods) as TextView).text = "${count}个商品"
            (findViewById<View>(R.id.tv_video_publish_goods_buble) as TextView).text = ""
        } else {
            (findViewById<View>(R.id.tv_video_publish_goods) as TextView).text = ""
            (findViewById<View>(R.id.tv_video_publish_goods_buble) as TextView).text = mBubble?.bubble4Goods
        }
    }

    /**
     * Joins the tag names with a comma and a space; for example, tags A, B and C give "A, B, C"
     * with no trailing separator. An empty list shows the label hint instead. Every call records
     * the tags in mHashComparator under the Tag key.
     */
    fun setTagList() {
        val sb = StringBuilder()
        if (!CollectionUtils.isEmpty(mResultTags)) {
            for (i in mResultTags.indices) {
                sb.append(mResultTags[i].name)
                if (mResultTags.size - 1 != i) {
                    sb.append(", ")
                }
            }
            (findViewById<View>(R.id.tv_video_publish_label) as TextView).text = sb.toString()
            (findViewById<View>(R.id.tv_video_publish_label_buble) as TextView).text = ""
        } else {
            (findViewById<View>(R.id.tv_video_publish_label) as TextView).text = ""
            (findViewById<View>(R.id.tv_video_publish_label_buble) as TextView).text = mBubble?.bubble4Label
        }
        mHashComparator.update(Tag::class.java.simpleName, mResultTags)
    }

    /**
     * The tip is shown only when both the text and the link are non-blank. Tapping it opens the
     * link through the router.
     */
    fun setTip(text: String?, url: String?) {
        if (StringUtils.isBlank(text) || StringUtils.isBlank(url)) {
            (findViewById<View>(R.id.publish_video_onething_guide_container) as FrameLayout).visibility = View.GONE
        } else {
            (findViewById<View>(R.id.publish_video_onething_guide_container) as FrameLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.publish_video_tv_onething_guide) as TextView).text = text
            (findViewById<View>(R.id.publish_video_onething_guide_container) as FrameLayout).setOnClickListener(TipUrlClickListener(url))
        }
    }

    /**
     * Switches the preview area between the ready, transcoding and failed states, and edit mode
     * always counts as ready. Status 2 shows the play button and hides the preview layer after 2
     * seconds in publish mode, or at once in edit mode. Status 1 shows transcode progress, and
     * status 3 offers re-choosing and reports the failure. Other statuses leave the views
     * unchanged.
     */
    fun updateTransStatus() {
        if (isEditMode || mPublishVideoInfo != null && mPublishVideoInfo!!.status == 2) {
            (findViewById<View>(R.id.v_publish_video_play) as ImageView).visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_publish_video_trans_fail) as View).visibility = View.GONE
            (findViewById<View>(R.id.v_publish_video_re_choose) as ShapeTextView).visibility = View.GONE
            (findViewById<View>(R.id.pb_publish_video_trans) as VideoTranscodeProgressView).visibility = View.GONE
            val delay = if (isEditMode) 0 else 2000
            (findViewById<View>(R.id.publish_video_preview_layer)).postDelayed({ (findViewById<View>(R.id.publish_video_preview_layer)).visibility = View.GONE }, delay.toLong())
        } else if (mPublishVideoInfo != null && mPublishVideoInfo!!.status == 1) {
            (findViewById<View>(R.id.v_publish_video_play) as ImageView).visibility = View.GONE
            (findViewById<View>(R.id.tv_publish_video_trans_fail) as View).visibility = View.GONE
            (findViewById<View>(R.id.v_publish_video_re_choose) as ShapeTextView).visibility = View.GONE
            (findViewById<View>(R.id.pb_publish_video_trans) as VideoTranscodeProgressView).visibility = View.VISIBLE
            (findViewById<View>(R.id.pb_publish_video_trans) as VideoTranscodeProgressView).setAnimatorProgress(mPublishVideoInfo!!.transProgress)
            ""+"updateTransStatus.progress = " + mPublishVideoInfo!!.transProgress
        } else if (mPublishVideoInfo != null && mPublishVideoInfo!!.status == 3) {
            (findViewById<View>(R.id.v_publish_video_play) as ImageView).visibility = View.GONE
            (findViewById<View>(R.id.tv_publish_video_trans_fail) as View).visibility = View.VISIBLE
            (findViewById<View>(R.id.v_publish_video_re_choose) as ShapeTextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.pb_publish_video_trans) as VideoTranscodeProgressView).visibility = View.GONE
            dotTranscodeFail()
        }
    }

    /**
     * A nested class holding only the URL, so it has no field pointing to the activity. It uses
     * the tapped view's context to start the router.
     */
    class TipUrlClickListener(private val url: String?) : View.OnClickListener {
        override fun onClick(v: View?) {
            PageRouter.from(v!!.context).buildUrl(url).start()
        }
    }

    /**
     * Source codes read from "activity_source". Each one decides which page is reopened after a
     * publish in the source mode.
     */
    companion object {

        private val PASHU_SOURCE = 29
        private val LBS_SOURCE = 26
        private val TAG_SOURCE = 27
        private val SEEDING_ONE_THING = 28
    }
}
