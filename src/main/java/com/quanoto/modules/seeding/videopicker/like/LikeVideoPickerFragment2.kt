/*
 * Lets the user pick one local video from a folder-grouped grid inside a panel that can be dragged
 * down to close, then hands the choice to an editor screen or a URL route. Folder data arrives
 * through mCallback, which refills mVideoFolderList and mVideoList in place. The grid adapter and
 * the folder popup both read from those shared lists. A selection arrives as a VideoClickEvent
 * over EventBus and is held in mSelectVideo until gotoNext runs. Setup runs in onActivityCreated
 * and needs the layout from onCreateView, since every view lookup goes through view.
 */
package com.quanoto.modules.seeding.videopicker.like

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.ValueCallback
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.quanoto.R
import com.quanoto.modules.brick.component.BaseFragment
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.net.LoadingView
import com.quanoto.modules.seeding.videoedit.VideoControlParam
import com.quanoto.modules.seeding.videoedit.edit.LikeVideoEditActivity2
import com.quanoto.modules.seeding.videoedit.model.EditParams
import com.quanoto.modules.seeding.videoedit.model.VideoEditDuration
import com.quanoto.modules.seeding.videopicker.GridSpacingDecoration as GridSpacingItemDecoration
import com.quanoto.modules.seeding.videopicker.Video
import com.quanoto.modules.seeding.videopicker.VideoClickEvent
import com.bradelor.shape.ShapeRelativeLayout
import com.taobao.codetrack.sdk.util.ReportUtil

import de.greenrobot.event.EventBus

import video.VideoCoverExtractor as VideoCoverHelper
import com.quanoto.modules.seeding.videoedit.LikeVideoCacheManager
import app.video.picker.VideoFolderPopup as ImageFolderPopWindow
import com.quanoto.modules.seeding.like.media.videopicker.VideoLoader as VideoFolderLoader
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.brick.image.ImageRequest
import app.util.PermissionUtils as PermissionUtil
import com.quanoto.base.util.ColorUtils as ResourceUtil
import app.util.DensityUtils as DensityUtil
import app.util.ToastUtils as ToastUtil
import app.util.UrlUtils as UrlUtil
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.base.util.json.JsonUtils as JsonHelper
import com.quanoto.core.app.ActivityResultCallback as FlutterResultCallback
import com.quanoto.core.center.router.Router as PageRouter
import app.util.DensityUtils as DisplayUtils

import java.io.Serializable
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap

class LikeVideoPickerFragment2 : BaseFragment(), View.OnTouchListener {
    /**
     * Pointer position recorded on ACTION_DOWN; only lastY is read, as the reference point for the
     * drag offset in onTouch.
     */
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Built in onActivityCreated over mVideoList itself, so edits to that list appear after
     * notifyDataSetChanged.
     */
    @JvmField
    var mAdapter: LikeVideoPickerAdapter? = null
    private var mBarView: View? = null
    /**
     * Read from the destUrl query parameter of the launching intent's data URI; passed to the
     * editor or used as the route target.
     */
    private var mDestUrl: String? = null
    /**
     * Inflated from a ViewStub the first time the list is empty; after that it is only shown or
     * hidden.
     */
    @JvmField
    var mEmptyView: View? = null
    var mFolderPopWindow: ImageFolderPopWindow? = null
    private var mGoodsContainer: View? = null
    /**
     * The imgUrl entry of goodsModel; when it is empty, setGoodsData hides the goods strip.
     */
    private var mGoodsImg: String? = null
    private var mGoodsModel: Map<String, Any>? = null
    private var mGoodsText: TextView? = null
    private var mGoodsView: QuanotoImageView? = null
    /**
     * Only this video has its selected flag set to true, because onEventMainThread clears the flag
     * on the previous video before storing the new one.
     */
    private var mSelectVideo: Video? = null
    /**
     * Index of the folder last picked in the popup, recorded by the popup's listener.
     */
    @JvmField
    var mSelectedFolderIndex = 0
    private var mTopicModel: Map<String, Any>? = null
    /**
     * Holds the videos of one folder at a time and is cleared and refilled rather than replaced,
     * because the adapter keeps this list.
     */
    @JvmField
    val mVideoList: MutableList<Video> = ArrayList()
    @JvmField
    val mVideoFolderList: MutableList<VideoFolder> = ArrayList()
    /**
     * Drops folders matched by VideoFolderEmptyFilter (null, or with an empty list) and hides the
     * loading view. Only when the result differs from the current folders does it refresh the
     * popup, both lists, the grid and the title. The empty view is updated on every call.
     */
    private val mCallback = ValueCallback<List<VideoFolder>> { data ->
        CollectionUtils.removeIf(data, VideoFolderEmptyFilter)
        view!!.findViewById<LoadingView>(R.id.video_picker_loading).visibility = View.GONE
        // If the new folders equal the current ones element by element, the lists, grid and title
        // stay as they are.
        if (isDataChanged(mVideoFolderList, data)) {
            mFolderPopWindow?.setFolders(data)
            mVideoFolderList.clear()
            mVideoFolderList.addAll(data)
            mVideoList.clear()
            // The first remaining folder is shown. For example, folders [A, B] fill the grid with
            // A's videos and set the title from A's name.
            mVideoFolderList.firstOrNull()?.let { mVideoList.addAll(it.videoList) }
            mAdapter!!.notifyDataSetChanged()
            // The title is cut at 8 width units by handleText, where each non-ASCII character
            // counts as two.
            data.firstOrNull()?.let { view!!.findViewById<TextView>(R.id.tv_title).text = handleText(it.folderName, 8) }
        }
        if (mVideoList.isEmpty()) {
            if (mEmptyView == null) {
                val inflate = view!!.findViewById<ViewStub>(R.id.empty_view_stub).inflate()
                // Only a ViewGroup root is searched; a root of any other type keeps the text
                // styling from its layout.
                if (inflate is ViewGroup) {
                    // Style the last text child of the empty view
                    for (i in inflate.childCount - 1 downTo 0) {
                        val childAt = inflate.getChildAt(i)
                        if (childAt is TextView) {
                            childAt.setTextColor(ResourceUtil.getColor(R.color.empty_text_color))
                            childAt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
                            break
                        }
                    }
                }
                // Stored even when the root is not a ViewGroup, so the stub is inflated at most
                // once. A ViewStub cannot be inflated a second time because it has already left
                // its parent.
                mEmptyView = inflate
            }
            mEmptyView?.visibility = View.VISIBLE
        } else {
            mEmptyView?.visibility = View.GONE
        }
    }
    /**
     * The header's global visible rect, captured on ACTION_DOWN. Its top is added to the panel's
     * translation when the backdrop alpha is computed during a drag.
     */
    val rect = Rect()

    /**
     * Creates the popup once; later calls return early. On a pick, the listener records the index
     * and closes the popup. Then, if the folder is non-null, it sets the title and refills the
     * grid.
     */
    private fun buildImageFolderPopWindow() {
        if (mFolderPopWindow != null) {
            return
        }
        val imageFolderPopWindow = ImageFolderPopWindow(activity)
        mFolderPopWindow = imageFolderPopWindow
        imageFolderPopWindow.listener = object : ImageFolderPopWindow.OnFolderSelectedListener {
            override fun onFolderSelected(folder: VideoFolder?, selectedFolderIndex: Int) {
                mFolderPopWindow?.selectItem(selectedFolderIndex)
                mSelectedFolderIndex = selectedFolderIndex
                dismissFolderPopWindow()
                // A null folder still updates the index and closes the popup, but it leaves the
                // title and the grid unchanged.
                if (folder == null) {
                    return
                }
                view!!.findViewById<TextView>(R.id.tv_title).text = handleText(folder.folderName, 8)
                mVideoList.clear()
                // Videos are looked up by index in mVideoFolderList rather than taken from folder.
                // The popup's indexes must therefore match the list that mCallback passed to
                // setFolders.
                mVideoList.addAll(mVideoFolderList[selectedFolderIndex].videoList)
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun initLikeData() {
        // Without intent data nothing is parsed, so the goods, topic and destUrl fields all stay
        // null.
        val data = activity?.intent?.data ?: return
        val uri = data.toString()
        val stringExtra = activity?.intent?.getStringExtra("goodsModel")
        if (!TextUtils.isEmpty(stringExtra)) {
            // fastjson parses the extra into a map. gotoNext later puts this map into an intent
            // extra or into JSON route params.
            val map = JSON.parseObject<Map<String, Any>>(stringExtra ?: "", Map::class.java as Type)
            mGoodsModel = map
            mGoodsImg = map!!["imgUrl"] as String?
        }
        val stringExtra2 = activity?.intent?.getStringExtra("topicModel")
        if (!TextUtils.isEmpty(stringExtra2)) {
            mTopicModel = JSON.parseObject<Map<String, Any>>(stringExtra2 ?: "", Map::class.java as Type)
        }
        mDestUrl = UrlUtil.getQueryParameter(uri, "destUrl")
    }

    /**
     * Looks up views on the activity, not the fragment view. It sizes the status-bar spacer to the
     * status bar height, then applies the goods data.
     */
    private fun initTitleView() {
        val findViewById = activity?.findViewById<View>(R.id.status_bar_view)
        mBarView = findViewById
        if (findViewById?.layoutParams != null) {
            mBarView?.layoutParams?.height = DensityUtil.getStatusBarHeight(activity)
        }
        mGoodsView = activity?.findViewById<QuanotoImageView>(R.id.goods_image)
        mGoodsText = activity?.findViewById<TextView>(R.id.goods_text)
        mGoodsContainer = activity?.findViewById<View>(R.id.goods_container)
        setGoodsData()
    }

    /**
     * Every touch on the container goes to onTouch, which returns true and so consumes it.
     */
    private fun moveView() {
        view!!.findViewById<RelativeLayout>(R.id.video_picker_container).setOnTouchListener(this)
    }

    /**
     * Needs initTitleView to have found mGoodsContainer first. The goods image is loaded at 26dp
     * square with a placeholder.
     */
    private fun setGoodsData() {
        if (TextUtils.isEmpty(mGoodsImg)) {
            mGoodsContainer!!.visibility = View.GONE
            return
        }
        mGoodsContainer!!.visibility = View.VISIBLE
        val imageRequest = ImageRequest()
        imageRequest.setUrl(mGoodsImg)
        imageRequest.setImageView(mGoodsView)
        imageRequest.setPlaceholder(R.drawable.image_default_bg)
        ImageLoader.load(imageRequest, DensityUtil.dpToPx(26.0f), DensityUtil.dpToPx(26.0f))
    }

    /**
     * Animates translationY from its current value back to 0 over 500 ms and recomputes the
     * backdrop alpha on each frame. Unlike the drag formula, this one leaves out the header's rect
     * top, so alpha ends at 1 when the translation reaches 0.
     */
    private fun setResetAnimator() {
        val valueAnimator = ValueAnimator()
        val fArr = FloatArray(2)
        fArr[0] = view!!.findViewById<RelativeLayout>(R.id.video_picker_container).translationY
        fArr[1] = 0.0f
        valueAnimator.setFloatValues(*fArr)
        valueAnimator.addUpdateListener { animation ->
            if (view?.findViewById<RelativeLayout>(R.id.video_picker_container) == null) {
                return@addUpdateListener
            }
            view!!.findViewById<RelativeLayout>(R.id.video_picker_container).translationY = animation.animatedValue as Float
            // Fade the backdrop as the panel moves away from the top
            val translationY = 1.0f - view!!.findViewById<RelativeLayout>(R.id.video_picker_container).translationY / DensityUtil.getScreenHeight(activity)
            (activity as LikeVideoPickerActivity2).mContentView?.alpha = translationY
            (activity as LikeVideoPickerActivity2).mContentView?.setBackgroundColor(Color.argb((translationY * 255 * 0.6).toInt(), 0, 0, 0))
        }
        valueAnimator.duration = 500L
        valueAnimator.start()
    }

    fun dismissFolderPopWindow() {
        val imageFolderPopWindow = mFolderPopWindow
        if (imageFolderPopWindow != null && imageFolderPopWindow.isShowing) {
            mFolderPopWindow?.dismiss()
        }
    }

    /**
     * Does nothing while the popup is already showing. The height runs from the grid's top to 60dp
     * above the screen bottom. For example, a 2000px screen, a grid top at 400px and 60dp = 180px
     * at density 3 give 1420px.
     */
    fun displayFolderPopWindow() {
        val imageFolderPopWindow = mFolderPopWindow
        if (imageFolderPopWindow != null && imageFolderPopWindow.isShowing) {
            return
        }
        val iArr = IntArray(2)
        view!!.findViewById<RecyclerView>(R.id.rv_video_picker)?.getLocationOnScreen(iArr)
        mFolderPopWindow?.height = DensityUtil.getScreenHeight() - iArr[1] - DensityUtil.dpToPx(60.0f)
        mFolderPopWindow?.showAsDropDown(view!!.findViewById<ShapeRelativeLayout>(R.id.picker_header))
    }

    /**
     * Needs a selected video and a LikeVideoPickerActivity2 host. It fills the activity's shared
     * video info and control param, then branches on duration: mid-length videos open the editor,
     * and all others get a cover extracted and go straight to destUrl with JSON params.
     */
    fun gotoNext() {
        if (mSelectVideo == null) {
            ToastUtil.show("请先选择视频")
            return
        }
        if (activity !is LikeVideoPickerActivity2) {
            return
        }
        val likeVideoPickerActivity2 = activity as LikeVideoPickerActivity2
        // The chosen video is stored on the activity's shared info object, which both branches
        // send onward.
        likeVideoPickerActivity2.mVideoInfo.video = mSelectVideo!!
        if (likeVideoPickerActivity2.controlParam == null) {
            likeVideoPickerActivity2.controlParam = VideoControlParam()
        }
        likeVideoPickerActivity2.controlParam?.tagData = likeVideoPickerActivity2.mTagData
        // Both maps default to empty, so the extras and JSON params always carry a map.
        if (mGoodsModel == null) {
            mGoodsModel = HashMap()
        }
        if (mTopicModel == null) {
            mTopicModel = HashMap()
        }
        val duration = mSelectVideo?.duration ?: 0L
        // Only durations strictly between 30 s and 180 s open the editor. For example, 45000 ms
        // opens the editor, while 20000 ms, 180000 ms or a missing duration (0) takes the direct
        // route.
        if (duration > 30000 && duration < 180000) {
            val pageRequest = PageRouter.with(activity).buildActivity(LikeVideoEditActivity2::class.java)
            pageRequest.putExtra("destUrl", mDestUrl)
            pageRequest.putExtra("goodsModel", mGoodsModel as? Serializable)
            pageRequest.putExtra("topicModel", mTopicModel as? Serializable)
            pageRequest.putExtra("control_param", likeVideoPickerActivity2.controlParam)
            pageRequest.putExtra("publish_video_idea_info", likeVideoPickerActivity2.mVideoInfo)
            pageRequest.putExtra("upload_video", likeVideoPickerActivity2.uploadVideo)
            pageRequest.startForResult(object : FlutterResultCallback {
                override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
                    // The picker closes only for a result carrying _flutter_result_, and it passes
                    // that intent back with RESULT_OK (-1). Any other result leaves the picker
                    // open.
                    if (intent?.getSerializableExtra("_flutter_result_") != null) {
                        activity?.setResult(-1, intent)
                        activity?.finish()
                    }
                }
            })
        } else {
            // The cover is extracted synchronously from the video file before routing.
            val coverPath = VideoCoverHelper.extractVideoCover(mSelectVideo!!.path)
            val editParams = EditParams()
            editParams.setVideoIdeaInfo(likeVideoPickerActivity2.mVideoInfo)
            // The video's duration is passed in three positions, with 0 in the third. For example,
            // 20000 ms gives VideoEditDuration(20000, 20000, 0, 20000).
            editParams.setEditDuration(VideoEditDuration(mSelectVideo?.duration ?: 0L, mSelectVideo?.duration ?: 0L, 0L, mSelectVideo?.duration ?: 0L))
            likeVideoPickerActivity2.mVideoInfo.editParams = editParams
            // The info, cover path and video path are stored in the LikeVideoCacheManager
            // singleton before the route starts.
            LikeVideoCacheManager.getInstance().saveVideoCover(coverPath, likeVideoPickerActivity2.mVideoInfo)
            LikeVideoCacheManager.getInstance().setVideoIdeaInfo(likeVideoPickerActivity2.mVideoInfo)
            LikeVideoCacheManager.getInstance().setCoverPath(coverPath)
            LikeVideoCacheManager.getInstance().setVideoPath(mSelectVideo!!.path)
            val hashMap = HashMap<String, Any>()
            hashMap["coverImageUrl"] = coverPath as String
            // Converts milliseconds to whole seconds by truncating, so 20999 becomes 20.
            hashMap["videoDuration"] = mSelectVideo!!.duration / 1000L
            hashMap["videoPath"] = mSelectVideo!!.path
            hashMap["goodsModel"] = mGoodsModel!!
            hashMap["topicModel"] = mTopicModel ?: HashMap<String, Any>()
            val bundle = Bundle()
            // All params travel as one JSON string under the flutterRouterParamsJsonMap key.
            bundle.putString("flutterRouterParamsJsonMap", JsonHelper.toJSONString(hashMap))
            val urlRequest = PageRouter.with(context).buildUrl(mDestUrl)
            urlRequest.putExtras(bundle)
            urlRequest.start()
        }
    }

    // Cuts the text after maxLength width units, counting non-ASCII characters as two units
    fun handleText(text: String, maxLength: Int): String {
        // An empty text is returned unchanged.
        if (TextUtils.isEmpty(text)) {
            return text
        }
        var width = 0
        var endIndex = 0
        for (index in 0 until text.length) {
            val charAt = text[index]
            if (charAt < '\u0080') {
                width++
            } else {
                width += 2
            }
            // Because width only grows, this matches at most once: where width reaches exactly
            // maxLength, or maxLength+1 when a two-unit character steps over it.
            if (maxLength == width || (charAt >= '\u0080' && maxLength + 1 == width)) {
                endIndex = index
            }
        }
        // For example, with maxLength 8, "ab" followed by four non-ASCII characters gives widths
        // 1,2,4,6,8,10. endIndex is 4, so the first five characters (width 8) are returned.
        if (width > maxLength) {
            return text.substring(0, endIndex + 1)
        }
        return text
    }

    /**
     * Order matters: the same folders in a different order count as changed, and each pair is
     * compared with equals.
     */
    fun isDataChanged(list: List<VideoFolder>, list2: List<VideoFolder>): Boolean {
        if (list.size != list2.size) {
            return true
        }
        val size = list.size
        for (index in 0 until size) {
            if (list[index] != list2[index]) {
                return true
            }
        }
        return false
    }

    /**
     * The adapter is created over mVideoList before loading starts, so mCallback's
     * notifyDataSetChanged reaches a bound grid.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        initLikeData()
        val videoFilter = LikeVideoPickerFragment.VideoFilter(180000L, 3000L)
        val list: MutableList<Video> = mVideoList
        mAdapter = LikeVideoPickerAdapter(list, videoFilter)
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.rv_video_picker)
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        view!!.findViewById<RecyclerView>(R.id.rv_video_picker).addItemDecoration(GridSpacingItemDecoration(DisplayUtils.dpToPx(2.0f)))
        view!!.findViewById<RecyclerView>(R.id.rv_video_picker).adapter = mAdapter
        // Without read-storage permission the screen closes before the loader, popup, click
        // listeners and EventBus registration are set up.
        if (!PermissionUtil.checkPermission("android.permission.READ_EXTERNAL_STORAGE")) {
            activity!!.onBackPressed()
            return
        }
        val activity2 = activity!!
        val valueCallback = mCallback
        // The loader receives the fragment, the activity and mCallback, which is the callback that
        // receives the folder list.
        VideoFolderLoader(this, activity2, valueCallback)
        buildImageFolderPopWindow()
        view!!.findViewById<TextView>(R.id.tv_title).setOnClickListener {
            displayFolderPopWindow()
        }
        view!!.findViewById<TextView>(R.id.tv_next).setOnClickListener {
            gotoNext()
        }
        // Registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        view!!.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            activity?.onBackPressed()
        }
        moveView()
        // Runs last, after the touch handler is attached; it also shows the goods data.
        initTitleView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_like_video_picker2, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls this on the main thread. If A is selected and B is tapped, A's flag is
     * cleared and only B is marked. A null ideaInfo leaves nothing selected.
     */
    fun onEventMainThread(videoClickEvent: VideoClickEvent) {
        mSelectVideo?.selected = false
        val ideaInfo = videoClickEvent.ideaInfo
        mSelectVideo = ideaInfo
        ideaInfo?.selected = true
        mAdapter?.notifyDataSetChanged()
    }

    // Drag the picker panel down to dismiss it, or let it spring back
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Raw MotionEvent codes: 0 is DOWN, 2 is MOVE, 1 is UP and 3 is CANCEL.
        when (event?.action) {
            0 -> {
                lastX = event!!.x
                lastY = event.y
                view!!.findViewById<ShapeRelativeLayout>(R.id.picker_header).getGlobalVisibleRect(rect)
            }
            2 -> {
                // The offset from the down point, measured in the container's own coordinates
                // while the container moves.
                val y = event!!.y - lastY
                // The panel moves only while its new y stays below the top, so it cannot be
                // dragged upward past its origin. For example, translation 500, rect top 200 and a
                // 2000px screen give alpha 0.65 and a backdrop alpha of 99.
                if (view!!.findViewById<RelativeLayout>(R.id.video_picker_container).y + y > 0) {
                    val findViewById = view!!.findViewById<RelativeLayout>(R.id.video_picker_container)
                    findViewById.translationY = view!!.findViewById<RelativeLayout>(R.id.video_picker_container).y + y
                    val translationY = 1.0f - (view!!.findViewById<RelativeLayout>(R.id.video_picker_container).translationY + rect.top) / DensityUtil.getScreenHeight(activity)
                    (activity as LikeVideoPickerActivity2).mContentView?.alpha = translationY
                    (activity as LikeVideoPickerActivity2).mContentView?.setBackgroundColor(Color.argb((translationY * 255 * 0.6).toInt(), 0, 0, 0))
                }
            }
            3, 1 -> {
                // Half the screen height plus 30dp. For example, a 2000px screen at density 3
                // gives 1000 + 90 = 1090px.
                val threshold = DensityUtil.getScreenHeight(activity) / 2 + DensityUtil.dpToPx(60.0f) / 2
                // Past the threshold the activity is closed with the close animation; otherwise
                // the panel springs back.
                if (view!!.findViewById<RelativeLayout>(R.id.video_picker_container).y > threshold) {
                    activity?.onBackPressed()
                    activity?.overridePendingTransition(R.anim.picker_close_enter, R.anim.picker_close_exit)
                } else {
                    setResetAnimator()
                }
            }
        }
        return true
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(-406789011)
            ReportUtil.addClassCallTime(-468432129)
            ReportUtil.addClassCallTime(-907809931)
        }

        /**
         * Always stores min_duration; max_duration is stored only when it is positive.
         */
        fun newInstance(maxDuration: Long, minDuration: Long): LikeVideoPickerFragment2 {
            val bundle = Bundle()
            if (maxDuration > 0L) {
                bundle.putLong("max_duration", maxDuration)
            }
            bundle.putLong("min_duration", minDuration)
            val likeVideoPickerFragment2 = LikeVideoPickerFragment2()
            likeVideoPickerFragment2.arguments = bundle
            return likeVideoPickerFragment2
        }
    }
}
