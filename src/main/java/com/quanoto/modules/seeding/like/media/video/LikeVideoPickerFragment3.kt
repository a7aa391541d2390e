/*
 * Shows the device's videos in a four-column grid, lets the user pick one and sends it either to
 * an edit screen or straight to a destination URL. Loading waits for a native transcoding library:
 * once it loads, a duration config is cached and a folder loader starts, whose result arrives
 * through mCallback. The adapter displays the shared mVideoList, which mCallback and
 * onSwitchVideoFolder refill. Taps arrive as EventBus click events that mark mSelectVideo and call
 * gotoNext, and hosts can also call onNextStep.
 */
package com.quanoto.modules.seeding.like.media.video

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.TextView
import app.util.ToastUtils
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.base.util.json.JsonUtils
import com.quanoto.core.app.ResultCallback
import com.quanoto.core.center.router.ActivityRouter
import com.quanoto.media.MediaUtil
import com.quanoto.modules.brick.component.ActionCallbacks.ApiCallback
import com.quanoto.modules.brick.component.BaseFragment
import com.quanoto.modules.nativelib.SoLoader
import com.quanoto.modules.net.LoadingView
import com.quanoto.modules.seeding.like.media.LikeMediaCallbacks
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo
import com.quanoto.modules.seeding.video.VideoCoverUtil
import com.quanoto.modules.seeding.video.model.VideoConfigHelper
import com.quanoto.modules.seeding.video.model.VideoParamsStore
import com.quanoto.modules.seeding.videoedit.LikeVideoCacheManager
import com.quanoto.modules.seeding.videoedit.VideoControlParam
import com.quanoto.modules.seeding.videoedit.edit.LikeVideoEditActivity2
import com.quanoto.modules.seeding.videoedit.model.EditParams
import com.quanoto.modules.seeding.videoedit.model.VideoEditDuration
import com.quanoto.modules.seeding.videopicker.GridSpacingItemDecoration
import com.quanoto.modules.seeding.videopicker.Video
import com.quanoto.modules.seeding.videopicker.VideoClickEvent
import com.quanoto.modules.seeding.videopicker.like.LikeVideoPickerAdapter
import com.quanoto.modules.seeding.videopicker.like.LikeVideoPickerFragment
import com.quanoto.modules.seeding.videopicker.like.VideoFolder
import com.quanoto.seeding.R
import de.greenrobot.event.EventBus
import java.io.Serializable
import java.util.HashMap

class LikeVideoPickerFragment3 : BaseFragment() {
    private lateinit var videoRecyclerView: RecyclerView
    private lateinit var loadingView: LoadingView
    /**
     * The currently chosen item; its selected flag is kept in step with the adapter's highlight,
     * and gotoNext shows a prompt while it is null.
     */
    private var mSelectVideo: Video? = null
    private var mAdapter: LikeVideoPickerAdapter? = null
    private val mVideoList = mutableListOf<Video>()
    private var mDestUrl: String? = null
    private var topicModel: Map<String, Any>? = null
    private var goodsModel: Map<String, Any>? = null
    private val mVideoFolderList = mutableListOf<VideoFolder>()
    private var rootView: View? = null
    /**
     * Held in a field rather than in the arguments bundle, so only the instance built by
     * newInstance carries it.
     */
    private var loadCompleteCallback: LikeMediaCallbacks.VideoLoadCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept across view recreation, so setup and the library load run
        // once; a reused view is first detached from its old parent, since Android refuses to add
        // a view that already has one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.like_fragment_video_picker3, container, false)
            initView()
            loadTranscodeSoFile()
        } else {
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
        }
        // Clears any earlier pick every time the view is shown, so coming back to this screen
        // starts with nothing selected.
        resetSelectedStatus()
        // onCreateView can run more than once for the same instance, so registration is checked to
        // avoid subscribing twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return rootView
    }

    private fun loadTranscodeSoFile() {
        // All data loading hangs off this callback: nothing is queried until the native library is
        // available.
        SoLoader.load(activity!!, "libtranscode.so", object : ApiCallback<Any>() {
            override fun onSuccess(t: Any?) {
                // The config must be cached before initData starts the loader, and the loading
                // indicator is shown until mCallback hides it.
                cacheVideoDurationParams()
                initData()
                loadingView.visibility = View.VISIBLE
                loadingView.loadingShow()
            }

            override fun onFail(code: Int, msg: String?) {
                // Without the library the picker cannot work, so the whole hosting activity is
                // closed.
                activity?.finish()
            }
        })
    }

    private fun cacheVideoDurationParams() {
        val json = VideoConfigHelper.parseConfig(VIDEO_CONFIG_JSON)
        VideoParamsStore.cache(json)
    }

    private fun resetSelectedStatus() {
        mSelectVideo = null
        mVideoList.forEach { video ->
            if (video.selected) {
                video.selected = false
            }
        }
        // Refreshing is skipped when nothing has been loaded yet, for example on the first pass
        // before mAdapter holds data.
        if (mVideoList.isNotEmpty()) {
            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun initData() {
        // Reads the map that newInstance stored under extraParams; each entry that is missing or
        // of another type becomes null.
        val arguments = arguments?.getSerializable("extraParams") as? MutableMap<*, *>
        mDestUrl = arguments?.get("destUrl") as? String
        topicModel = arguments?.get("topicModel") as? Map<String, Any>
        goodsModel = arguments?.get("goodsModel") as? Map<String, Any>
        // The loader is given mCallback, which receives the folder list.
        VideoFolderLoader(this, activity!!, mCallback)
    }

    private fun initView() {
        videoRecyclerView = rootView?.findViewById<RecyclerView>(R.id.rv_video_picker)!!
        loadingView = rootView?.findViewById<LoadingView>(R.id.video_picker_loading)!!
        // These two limits are passed to the adapter, which applies them while the grid is
        // displayed.
        val filter = LikeVideoPickerFragment.VideoFilter(180000L, 5000L)
        mAdapter = LikeVideoPickerAdapter(mVideoList, filter)
        videoRecyclerView.layoutManager = GridLayoutManager(context, 4)
        videoRecyclerView.addItemDecoration(GridSpacingItemDecoration(MediaUtil.dp2px(2f)))
        videoRecyclerView.adapter = mAdapter
    }

    private fun setLoadingEmptyView() {
        val inflate = LayoutInflater.from(activity)
                .inflate(R.layout.like_media_picker_empty_layout, loadingView, false)
        val emptyText = inflate.findViewById<TextView>(R.id.like_media_picker_empty_text)
        emptyText?.text = "啊哦，没有找到相关内容\n切换其他相册分类试试"
        loadingView.setEmptyView(inflate)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives the loaded folders, keeps the grid and the empty view consistent with them, and
     * then reports the filtered list to the host.
     */
    private val mCallback = ValueCallback<List<VideoFolder>> {
        // drop folders that are missing or hold no videos
        CollectionUtils.removeIf(it) { folder -> folder == null || folder.videoList?.isEmpty() ?: false }
        loadingView.visibility = View.GONE
        // The list is only rebuilt when the folders differ, so a repeated delivery of equal
        // folders keeps the current grid intact.
        if (isDataChanged(mVideoFolderList, it)) {
            mVideoFolderList.clear()
            mVideoFolderList.addAll(it)
            mVideoList.clear()
            // Only the first folder's videos are shown at first; other folders are shown through
            // onSwitchVideoFolder.
            mVideoFolderList.firstOrNull()?.let { folder -> mVideoList.addAll(folder.videoList) }
            mAdapter!!.notifyDataSetChanged()
        }
        // This runs even when nothing changed, so an empty result always ends on the empty view
        // rather than on a hidden loader.
        if (mVideoList.isEmpty()) {
            loadingView.visibility = View.VISIBLE
            setLoadingEmptyView()
            loadingView.emptyShow()
        } else {
            loadingView.visibility = View.GONE
        }

        loadCompleteCallback?.onVideoLoadComplete(it)

    }

    /**
     * Compares position by position using equals: sizes 2 and 3 give true at once, while equal
     * sizes give true only at the first unequal pair.
     */
    private fun isDataChanged(videoFolders: List<VideoFolder>, newFolders: List<VideoFolder>): Boolean {
        if (videoFolders.size == newFolders.size) {
            for (i in 0 until videoFolders.size) {
                if (videoFolders[i] != newFolders[i]) {
                    return true
                }
            }
        } else {
            return true
        }
        return false
    }

    /**
     * Routes the pick by duration: at 45000 the edit screen opens, while at 30000 or 180000 the
     * bounds are not met and the cached-cover path runs.
     */
    private fun gotoNext() {
        val selectVideo = mSelectVideo ?: run {
            ToastUtils.show("请先选择视频")
            return
        }
        val controlParam = VideoControlParam()
        val publishVideoIdeaInfo = PublishVideoIdeaInfo().apply {
            video = selectVideo
        }
        val videoDuration = selectVideo.duration
        // videos longer than 30s and shorter than 180s are edited first
        if (videoDuration > 30000L && videoDuration < 180000L) {
            ActivityRouter.from(activity)
                    .toActivity(LikeVideoEditActivity2::class.java)
                    .putExtra("destUrl", mDestUrl)
                    .putExtra("goodsModel", goodsModel as? Serializable)
                    .putExtra("topicModel", topicModel as? Serializable)
                    .putExtra("control_param", controlParam)
                    .putExtra("publish_video_idea_info", publishVideoIdeaInfo)
                    .putExtra("upload_video", false)
                    .startForResult(object : ResultCallback {
                        // The edit screen's reply is forwarded only when it carries the
                        // _flutter_result_ extra; then the hosting activity finishes with that
                        // same intent.
                        override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
                            if (intent?.getSerializableExtra("_flutter_result_") != null) {
                                activity?.setResult(Activity.RESULT_OK, intent)
                                activity?.finish()
                            }
                        }
                    })
            // Return here, so the caching and URL routing below only handle videos that skip the
            // edit screen.
            return
        }

        val coverImageUrl = VideoCoverUtil.getCoverImageUrl(selectVideo.path)

        val editParams = EditParams()
        editParams.videoIdeaInfo = publishVideoIdeaInfo
        // The whole clip is used, with start at 0 and the remaining arguments all set to the full
        // duration.
        editParams.editDuration = VideoEditDuration(selectVideo.duration, selectVideo.duration, 0L, selectVideo.duration)
        publishVideoIdeaInfo.editParams = editParams

        // 内存缓存视频封面地址
        LikeVideoCacheManager.getInstance().save(coverImageUrl, publishVideoIdeaInfo)
        // The same info object is stored both under the cover URL key and as the manager's current
        // values, along with the cover URL and the path.
        LikeVideoCacheManager.getInstance().videoIdeaInfo = publishVideoIdeaInfo
        LikeVideoCacheManager.getInstance().coverImageUrl = coverImageUrl
        LikeVideoCacheManager.getInstance().videoPath = selectVideo.path

        val videoParams = HashMap<String, Any>().apply {
            put("coverImageUrl", coverImageUrl as String)
            // Dividing by 1000 turns the duration into whole seconds, so for example 45500 becomes
            // 45.
            put("videoDuration", selectVideo.duration / 1000)
            put("videoPath", selectVideo.path)
            goodsModel?.let { put("goodsModel", it) }
            // An empty map stands in for a missing topic so the key is always present, while
            // goodsModel is added only when it is set.
            put("topicModel", topicModel ?: HashMap<String, Any>())

        }
        val bundle = Bundle().apply {
            // The whole parameter map is sent as one JSON string under a single bundle key.
            putString("flutterRouterParamsJsonMap", JsonUtils.toJSONString(videoParams))
        }
        ActivityRouter.from(context).toUrl(mDestUrl).putExtras(bundle).start()
    }

    @Suppress("unused")
    fun onEventMainThread(event: VideoClickEvent) {
        // Action 2 hides the loader, action 1 shows it in its translucent loading state, and any
        // other action is handled as a video pick.
        when (event.mAction) {
            2 -> loadingView.visibility = View.INVISIBLE
            1 -> {
                loadingView.visibility = View.VISIBLE
                loadingView.setLoadingTransLate()
                loadingView.loadingShow()
            }
            else -> {
                // The previous pick is cleared before the new one is marked, so at most one item
                // shows as selected.
                mSelectVideo?.selected = false
                mSelectVideo = event.ideaInfo
                mSelectVideo?.selected = true
                mAdapter?.notifyDataSetChanged()
                loadingView.visibility = View.INVISIBLE
                // Picking a video moves on at once, without waiting for a separate confirm step.
                gotoNext()
            }
        }
    }

    fun onNextStep() {
        gotoNext()
    }

    /**
     * 切换相册分类
     */
    fun onSwitchVideoFolder(videos: List<Video>?) {
        // An empty list is ignored, so the grid keeps showing the current folder.
        if (videos != null && videos.isEmpty()) {
            return
        }
        mVideoList.clear()
        mVideoList.addAll(videos!!)
        mAdapter?.notifyDataSetChanged()
    }

    companion object {
        /**
         * Cached by cacheVideoDurationParams through VideoConfigHelper and VideoParamsStore.
         */
        const val VIDEO_CONFIG_JSON = "{\"climbTreePermVo\":{\"hasPermission\":false,\"link\":\"https://zone.example/novels/221542.html\"}," +
                "\"list\":" +
                "[{\"userDurationSec\":30,\"type\":6,\"config\":{\"standardConfig\":{\"durationSecondsUpperLimit\":30," +
                "\"durationSecondsLowerLimit\":5,\"maxDisplaySize\":1920,\"maxEditDurationSecond\":30," +
                "},\"uploadConfig\":{\"CurTime\":\"1597237025\"}}}]," +
                "\"alert\":{\"link\":\"https://you.example/common/page.html?clientType\\u003dwap\\u0026key\\u003dcommunity_video\"," +
                "\"title\":\"用户协议\",\"content\":\"发布内容则表示您同意《示例商城内容平台服务协议》及相关管理公约\"," +
                "\"key\":\"《示例商城内容平台服务协议》\"}}"

        /**
         * The map is stored as Serializable under extraParams for initData to read, and the
         * callback is set directly on the new instance.
         */
        fun newInstance(map: Map<String, Any>?, callback: LikeMediaCallbacks.VideoLoadCallback?): LikeVideoPickerFragment3 {
            val bundle = Bundle().apply {
                putSerializable("extraParams", map as Serializable)
            }
            return LikeVideoPickerFragment3().apply {
                arguments = bundle
                loadCompleteCallback = callback
            }
        }
    }

}
