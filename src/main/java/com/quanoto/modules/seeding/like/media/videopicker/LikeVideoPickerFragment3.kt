/*
 * Shows the device's videos in a four-column grid and opens the clip page for the video the user
 * taps. On first view creation a VideoLoader reads and groups the videos, and mCallback fills
 * mVideoList from the first folder and switches the LoadingView to an empty state when no videos
 * remain. A tap arrives as a VideoClickEvent through EventBus; VideoLoader.loadVideoInfo fills in
 * rotation and ratio type, and startClipVideoPage routes with the original extraParams. When the
 * clip page returns RESULT_OK under REQUEST_CODE_CLIP, its data becomes the host activity's result
 * and the activity finishes.
 */
package com.quanoto.modules.seeding.like.media.videopicker

import task.DelayedTask
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.picker.VideoFolderLoadListener
import app.util.DensityUtils
import router.RouteRequest
import app.util2.ListUtils
import com.quanoto.modules.brick.component.BaseFragment
import com.quanoto.modules.net.LoadingView
import com.quanoto.modules.seeding.like.media.LikeMediaActivity
import com.quanoto.modules.seeding.like.media.videotake.VideoTakeUtils
import com.quanoto.modules.seeding.videopicker.GridSpacingDecoration
import com.quanoto.modules.seeding.videopicker.Video
import com.quanoto.modules.seeding.videopicker.VideoClickEvent
import com.quanoto.modules.seeding.videopicker.like.VideoFolder
import com.taobao.taopai.business.record.model.VideoInfo
import de.greenrobot.event.EventBus
import task.TaskExecutor
import videopicker.VideoPickerAdapter
import router.RouterInitializer
import java.io.Serializable

class LikeVideoPickerFragment3 : BaseFragment() {
    private val mVideoList: MutableList<Video> = ArrayList()
    private val mVideoFolderList: MutableList<VideoFolder> = ArrayList()
    private var mAdapter: VideoPickerAdapter? = null
    private var videoRecyclerView: RecyclerView? = null
    private var rootView: View? = null
    private var mDestUrl: String? = null
    private var loadingView: LoadingView? = null
    private var minDuration = 0f
    private var maxDuration = 0f
    private var loadCompleteCallback: VideoFolderLoadListener? = null
    /**
     * Drops null folders and folders whose videoList is empty (a null videoList is kept), then
     * rebuilds the grid only when the folder list differs from the last one, so a repeated
     * identical result causes no redraw. The host listener always gets the filtered list, even
     * when nothing changed.
     */
    private val mCallback = ValueCallback<List<VideoFolder>> { result ->
        ListUtils.removeMatching(result) { videoFolder -> videoFolder == null || videoFolder.videoList?.isEmpty() == true }
        loadingView!!.visibility = View.GONE
        if (isDataChanged(mVideoFolderList, result)) {
            mVideoFolderList.clear()
            mVideoFolderList.addAll(result)
            mVideoList.clear()
            // groupByFolder puts the "all videos" folder at index 0, so the grid starts with every
            // video rather than one directory.
            mVideoFolderList.firstOrNull()?.let { mVideoList.addAll(it.videoList) }
            mAdapter!!.notifyDataSetChanged()
        }
        // Runs even when the data is unchanged, so the empty view is shown again whenever the list
        // is still empty.
        if (mVideoList.isEmpty()) {
            loadingView!!.visibility = View.VISIBLE
            setLoadingEmptyView()
            loadingView!!.emptyShow()
        } else {
            loadingView!!.visibility = View.GONE
        }
        if (loadCompleteCallback != null) {
            loadCompleteCallback!!.onVideoLoadComplete(result)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept across onCreateView calls; on reuse it must be detached from
        // its old parent, because Android refuses to add a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.seeding_like_media_video_picker_1, container, false)
            initView()
            initData()
        } else {
            val parent = rootView!!.parent
            if (parent is ViewGroup) {
                parent.removeView(rootView)
            }
        }
        resetSelectedStatus()
        // onCreateView can run several times for one instance, so the check keeps the fragment
        // from being registered with EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering happens in onDestroy rather than onDestroyView, so click events are still
        // received while the view is detached.
        EventBus.getDefault().unregister(this)
    }

    private fun initData() {
        // The arguments hold the map stored by newInstance; a missing Bundle or a value that isn't
        // a map leaves every field below at its default.
        val map = arguments?.getSerializable("extraParams") as? MutableMap<String?, Any?>
        mDestUrl = map?.get("destUrl") as? String
        // Only a value stored as Float is read; a Double or Int under the same key fails the safe
        // cast and falls back, e.g. 30.0 as Double gives 60.
        maxDuration = (map?.get("maxDuration") as? Float) ?: (60.toFloat())
        minDuration = (map?.get("minDuration") as? Float) ?: (5.toFloat())
        // The constructor starts the query itself, so the instance is not kept; results reach
        // mCallback.
        VideoLoader(this@LikeVideoPickerFragment3, activity!!, mCallback, maxDuration, minDuration)
    }

    private fun initView() {
        videoRecyclerView = rootView?.findViewById<RecyclerView>(R.id.video_recycler_view)!!
        loadingView = rootView?.findViewById<LoadingView>(R.id.video_loading_view)!!
        mAdapter = VideoPickerAdapter(mVideoList)
        // Four columns with 2dp spacing between cells.
        videoRecyclerView!!.layoutManager = GridLayoutManager(context, 4)
        videoRecyclerView!!.addItemDecoration(GridSpacingDecoration(DensityUtils.dpToPx(2f)))
        videoRecyclerView!!.adapter = mAdapter
    }

    /**
     * Order-sensitive, element-wise == comparison: [A, B] against [B, A] counts as changed, and
     * lists of different size are changed without comparing elements.
     */
    private fun isDataChanged(currentData: List<VideoFolder>, newData: List<VideoFolder>): Boolean {
        return if (currentData.size != newData.size) {
            true
        } else {
            for (i in currentData.indices) {
                if (currentData[i] != newData[i]) {
                    return true
                }
            }
            false
        }
    }

    /**
     * EventBus calls methods with this name on the main thread; the tapped video gets its rotation
     * and ratio type filled in before the clip page opens.
     */
    fun onEventMainThread(videoEvent: VideoClickEvent) {
        val video = videoEvent.ideaInfo
        VideoLoader.loadVideoInfo(video, this@LikeVideoPickerFragment3, ValueCallback<Video> { result -> startClipVideoPage(result) })
    }

    fun onSwitchVideoFolder(onSwitchEvent: List<Video>?) {
        // A null or empty list is ignored, so the grid keeps showing the previous folder.
        if (onSwitchEvent == null || onSwitchEvent.isEmpty()) {
            return
        }
        mVideoList.clear()
        mVideoList.addAll(onSwitchEvent)
        if (mAdapter != null) {
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 前往编辑页页面
     *
     * @param video 视频信息
     */
    private fun startClipVideoPage(video: Video) {
        val videoInfo = VideoInfoConverter.toVideoInfo(video)?:return
        val videoList = ArrayList<VideoInfo?>()
        videoList.add(videoInfo)
        // Both branches send the same extras; only the second starts with REQUEST_CODE_CLIP, the
        // code onActivityResult handles.
        if (!TextUtils.isEmpty(mDestUrl)) {
            RouterInitializer.createRouter(activity)
                    .routeToPage("likeClipVideoPage")
                    .withSerializable<RouteRequest>("drabelor_enter_param", (activity as? LikeMediaActivity)?.mDrabelorParams)
                    .withSerializable<RouteRequest>("drabelor_clip_local_video_info", videoList)
                    .withSerializable<RouteRequest>("extraParams", arguments?.getSerializable("extraParams"))
                    .start()
        } else {
            RouterInitializer.createRouter(activity)
                    .routeToPage("likeClipVideoPage")
                    .withSerializable<RouteRequest>("drabelor_enter_param", (activity as? LikeMediaActivity)?.mDrabelorParams)
                    .withSerializable<RouteRequest>("drabelor_clip_local_video_info", videoList)
                    .withSerializable<RouteRequest>("extraParams", arguments?.getSerializable("extraParams"))
                    .startForResultCode(REQUEST_CODE_CLIP) { _, _, _ -> }
        }
    }

    /**
     * Runs on every onCreateView, so a reused view shows no leftover selection; the adapter is
     * notified only when there are items.
     */
    private fun resetSelectedStatus() {
        for (i in mVideoList.indices) {
            val video = mVideoList[i]
            if (video.selected) {
                video.selected = false
            }
        }
        if (!mVideoList.isEmpty()) {
            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun setLoadingEmptyView() {
        // The empty layout is inflated with loadingView as layout parent but not attached, then
        // handed to LoadingView.setEmptyView.
        val emptyView: View = LayoutInflater.from(activity).inflate(R.layout.seeding_like_media_empty_page_of_video, loadingView, false)
        val tvEmptyTip = emptyView.findViewById<TextView>(R.id.tv_empty_tip)
        tvEmptyTip?.text = "啊哦，没有找到相关内容\n切换其他相册分类试试"
        loadingView!!.setEmptyView(emptyView)
    }

    fun onNextStep() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any non-OK result, including a cancelled page, is ignored for both request codes.
        if (Activity.RESULT_OK != resultCode) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_TAKE -> if (data != null) {
                VideoTakeUtils.openVideoPublish(activity!!, mDestUrl, data)
            }
            REQUEST_CODE_CLIP -> if (data != null) {
                activity?.setResult(Activity.RESULT_OK, data)
                // finish is posted with zero delay instead of called directly, so it runs after
                // onActivityResult returns.
                TaskExecutor.getInstance().postDelayed(DelayedTask(Runnable { activity?.finish() }, this), 0)
            }
        }
    }

    companion object {
        private const val REQUEST_CODE_TAKE = 2001
        private const val REQUEST_CODE_CLIP = 2002
        fun newInstance(extraParams: Map<String, Any?>, loadComplete: VideoFolderLoadListener?): LikeVideoPickerFragment3 {
            val bundle = Bundle()
            // The map must be Serializable (e.g. a HashMap) or this cast throws; the listener is
            // kept as a field, not in the Bundle, so it is not restored when the system recreates
            // the fragment.
            bundle.putSerializable("extraParams", extraParams as Serializable)
            val fragment = LikeVideoPickerFragment3()
            fragment.arguments = bundle
            fragment.loadCompleteCallback = loadComplete
            return fragment
        }
    }
}
