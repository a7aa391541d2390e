/*
 * Shows videos from a loader in a three-column grid, filtered by duration bounds taken from the
 * fragment arguments. onCreateView inflates the layout, which onActivityCreated needs because it
 * looks up views through requireView. onActivityCreated then builds the adapter over the shared
 * mVideoList and starts the loader with mCallback. Each time the loader delivers a list, mCallback
 * replaces the list contents only if they changed and refreshes the adapter.
 */
package com.quanoto.media.video.picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.ValueCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taobao.codetrack.sdk.util.ReportUtil
import common.kit.media.DisplayUtils
import common.kit.media.video.VideoThumbHelper
import common.kit.media.video.picker.SpaceItemDecoration
import common.kit.media.video.picker.VideoLoaderCallbacks
import common.kit.media.video.picker.VideoPickerAdapter
import java.io.Serializable

class VideoPickerFragment :Fragment() {

	/**
	 * The adapter holds this same list instance, so it must only be changed in place and never
	 * reassigned.
	 */
	private val mVideoList = mutableListOf<Video>()

	private var mAdapter: VideoPickerAdapter? = null

	companion object {
		init {
			ReportUtil.addClassCallTime(-581247994)
			ReportUtil.addClassCallTime(-110889010)
		}
	}
	/**
	 * Lists of different sizes, or lists where any index holds unequal elements, count as changed,
	 * so [a, b] against [a, c] returns true at i = 1; two empty lists are unchanged.
	 */
	fun isDataChanged(oldList:List<Video>,newList:List<Video>) :Boolean{
		if (oldList.size != newList.size) {
			return true
		}
		for (i in 0 until oldList.size) {
			if (oldList[i] != newList[i]) {
				return true
			}
		}
		return false
	}

	/**
	 * Thumbnail lookup and the adapter refresh happen only when the list differs, but the empty
	 * check runs on every delivery; the safe call skips inflate when no view with that id is
	 * found.
	 */
	private val mCallback  = ValueCallback<List<Video>> {
		if (isDataChanged(mVideoList, it)) {
			it.forEach {
				it.thumbPath = VideoThumbHelper.instance.loadThumbPath(context!!,it.id)
			}

			//为了保证和adapter关联的list可以更新，这里执行clear操作
			mVideoList.clear()
			mVideoList.addAll(it)

			// 告诉适配器更新
			mAdapter!!.notifyDataSetChanged()
		}
		if (mVideoList.isEmpty()) {
			requireView().findViewById<ViewStub>(R.id.picker_no_video)?.inflate()
		}
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// Without these keys the bounds default to 0 and Long.MAX_VALUE, so no duration limit
		// applies; arguments!! throws if the fragment has no arguments.
		val maxDuration = arguments!!.getLong("max_duration", Long.MAX_VALUE)
		val minDuration = arguments!!.getLong("min_duration", 0)
		val filter = VideoFilter(maxDuration,minDuration)
		mAdapter = VideoPickerAdapter(mVideoList,filter)
		requireView().findViewById<RecyclerView>(R.id.rv_video_picker).layoutManager = GridLayoutManager(context,3)

		// Spacing of 2 dp between grid cells, converted to pixels.
		val space = DisplayUtils.instance.dpToPx(2f)
		requireView().findViewById<RecyclerView>(R.id.rv_video_picker).addItemDecoration(SpaceItemDecoration(space))
		requireView().findViewById<RecyclerView>(R.id.rv_video_picker).adapter = mAdapter


		//初始化loadermanager
		val loaderManager = this.activity!!.loaderManager

		// mAdapter is set above before the loader starts, which mCallback's mAdapter!! relies on.
		loaderManager.initLoader(0, null, VideoLoaderCallbacks(context!!.applicationContext,mCallback))
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_video_picker,container,false)
	}


	/**
	 * Minimum and maximum durations handed to the adapter, which decides how to apply them.
	 */
	data class VideoFilter(
		val maxDuration : Long,
		val minDuration : Long
	): Serializable {
		private companion object {
			init {
				ReportUtil.addClassCallTime(1992634389)
			}
		}
	}
}
