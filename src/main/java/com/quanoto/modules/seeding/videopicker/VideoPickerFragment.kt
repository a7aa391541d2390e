/*
 * Shows videos in a three-column grid and keeps the grid in step with the video lists sent to a
 * loader callback. onActivityCreated reads the duration limits that newInstance stored in the
 * arguments. It builds the adapter over mVideoList with a VideoFilter. Once the storage permission
 * check passes, it starts loader 0 with VideoLoaderCallbacks wrapping mCallback. Each list sent to
 * mCallback replaces mVideoList only when it differs, and an empty list reveals an empty view that
 * is inflated on first need.
 */
package com.quanoto.modules.seeding.videopicker

import android.Manifest
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.ValueCallback
import android.widget.TextView
import com.quanoto.R
import app.util.PermissionUtils
import com.quanoto.base.util.ColorUtils as ResourceUtils
import common.kit.core.seeding.media.VideoLoaderCallbacks
import app.util.DensityUtils
import java.io.Serializable

class VideoPickerFragment : Fragment() {
    @JvmField
    var mAdapter: VideoPickerAdapter? = null
    @JvmField
    val mVideoList: MutableList<Video> = ArrayList()
    @JvmField
    var mEmptyView: View? = null
    /**
     * Relies on mAdapter being set, which holds because the loader is started only at the end of
     * onActivityCreated, after the adapter exists.
     */
    private val mCallback: ValueCallback<List<Video>> = object : ValueCallback<List<Video>> {
        override fun onReceiveValue(value: List<Video>) {
            // An unchanged list skips both the copy and the full adapter refresh.
            if (isDataChanged(mVideoList, value)) {
                mVideoList.clear()
                mVideoList.addAll(value)
                mAdapter!!.notifyDataSetChanged()
            }

            if (mVideoList.isEmpty()) {
                if (mEmptyView == null) {
                    val emptyView = view!!.findViewById<ViewStub>(R.id.empty_view_stub).inflate()
                    if (emptyView is ViewGroup) {
                        // Style the last TextView of the inflated empty view
                        for (index in emptyView.childCount - 1 downTo 0) {
                            val child: View? = emptyView.getChildAt(index)
                            if (child is TextView) {
                                child.setTextColor(ResourceUtils.getColor(R.color.empty_text_color))
                                child.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                                // Stopping here restyles only the last TextView child; with
                                // children [ImageView, TextView, TextView], only index 2 changes.
                                break
                            }
                        }
                    }
                    mEmptyView = emptyView
                }
                mEmptyView?.visibility = View.VISIBLE
            } else {
                mEmptyView?.visibility = View.GONE
            }
        }
    }

    /**
     * Compares sizes first, then elements pairwise with equals in order, so the same videos in
     * another order count as a change; two empty lists count as unchanged.
     */
    fun isDataChanged(old: List<Video>, newValue: List<Video>): Boolean {
        if (old.size != newValue.size) {
            return true
        }

        val size = old.size
        for (index in 0 until size) {
            if (old[index] != newValue[index]) {
                return true
            }
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video_picker, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing max key, as when newInstance got a non-positive maximum, falls back to
        // Long.MAX_VALUE, so no upper limit applies.
        val maxDuration = arguments!!.getLong(MaxDuration, Long.MAX_VALUE)
        val minDuration = arguments!!.getLong(MinDuration, 0L)
        val filter = VideoFilter(maxDuration, minDuration)
        mAdapter = VideoPickerAdapter(mVideoList, filter)

        val recyclerView = view!!.findViewById<RecyclerView>(R.id.rv_video_picker)
        recyclerView.layoutManager = GridLayoutManager(context, 3)

        val recyclerView2 = view!!.findViewById<RecyclerView>(R.id.rv_video_picker)
        recyclerView2.addItemDecoration(GridSpacingDecoration(DensityUtils.dpToPx(2.0f)))

        val recyclerView3 = view!!.findViewById<RecyclerView>(R.id.rv_video_picker)
        recyclerView3.adapter = mAdapter

        // Without the storage permission the host activity is closed before any loader starts.
        if (!PermissionUtils.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            activity!!.finish()
            return
        }

        activity!!.loaderManager.initLoader(0, null, VideoLoaderCallbacks(context!!.applicationContext, mCallback))
    }

    companion object {
        private const val MinDuration = "min_duration"
        private const val MaxDuration = "max_duration"

        /**
         * maxDuration is stored only when positive; newInstance(0, 5000) leaves the max key out,
         * so onActivityCreated reads a max of Long.MAX_VALUE and a min of 5000.
         */
        fun newInstance(maxDuration: Long, minDuration: Long): VideoPickerFragment {
            val bundle = Bundle()
            if (maxDuration > 0) {
                bundle.putLong(MaxDuration, maxDuration)
            }
            bundle.putLong(MinDuration, minDuration)
            val fragment = VideoPickerFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Holds the limits read from the arguments; a new one is built on each onActivityCreated and
     * handed to the adapter.
     */
    data class VideoFilter(val maxDuration: Long, val minDuration: Long) : Serializable
}
