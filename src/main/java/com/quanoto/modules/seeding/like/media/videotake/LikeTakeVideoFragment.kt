/*
 * Drives a video-capture screen: it inflates the layout, wires the buttons, and registers an
 * EditorObserver with the module's editor session while the view exists. When the observer sees a
 * filter change, the name of the first "type_filter" effect appears in an overlay. The main-thread
 * Handler hides that overlay 1.5 s later through handleMessage. Swipes from CameraOverlayBinding
 * step through the filter manager's list, wrapping at both ends, unless recording is in progress.
 * updateCurrentFilter then moves the choosed flag, notifies the manager and adds a new filter
 * effect. The record button toggles between start and pause, and the ratio label cycles through
 * the ratios the video editor offers.
 */
package com.quanoto.modules.seeding.like.media.videotake

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import capture.VideoCaptureModule
import com.quanoto.base.util.collections.CollectionUtils as ListUtils
import com.quanoto.R
import com.taobao.taopai.business.beautysticker.json.FilterRes1
import com.taobao.taopai.business.common.BaseActivity
import com.taobao.taopai.business.record.CameraOverlayBinding
import com.taobao.taopai.container.edit.IObserver
import com.taobao.taopai.container.edit.mediaeditor.EffectEditor
import com.taobao.taopai.container.record.module.MediaCaptureToolFragment
import com.taobao.drabelor.media.task.SequenceBuilder
import task.TaskExecutor
import task.DelayedTask
import app.util.ToastUtils

class LikeTakeVideoFragment: MediaCaptureToolFragment<VideoCaptureModule>(), Handler.Callback {

    /**
     * Reacts only to filter-change notifications; the play-state and command callbacks
     * deliberately do nothing.
     */
    private inner class EditorObserver: IObserver {
        override fun onPlayStateChanged(action: String, data: Any) {
        }

        override fun onCommandResponse(command: String, data: Any) {
        }

        override fun onEditorDataChanged(action: String) {
            if (action == "state_data_filterchange") {
                val effectlist = mModule.editorSession.effectEditor.getEffects("type_filter")
                // With no filter effect, the overlay is left untouched rather than showing the
                // no-filter label.
                if (ListUtils.isEmpty(effectlist)) return
                val data = effectlist[0].data as FilterRes1
                setFilterShow(data)
            }
        }
    }
    /**
     * Null until onCreateView runs, which is why onPause and onResume bail out early when it is
     * missing.
     */
    private var rootView: View? = null
    private lateinit var cameraOverlayBinding: CameraOverlayBinding
    /**
     * Bound to the main looper with this fragment as callback, so the delayed hide message runs on
     * the UI thread in handleMessage.
     */
    private val mHandler = Handler(Looper.getMainLooper(), this)
    private var videoRatio: TextView? = null
    private var filterName: TextView? = null
    private var filterDescription: TextView? = null
    private var filterContainer: View? = null
    private val observer = EditorObserver()

    /**
     * A null filter or a filter with a null name both fall through to the fixed no-filter label.
     */
    private fun setFilterShow(filterres: FilterRes1?) {
        val filterName = filterres?.name
        filterContainer?.setVisibility(View.VISIBLE)
        if (filterName == null) {
            this.filterName?.setText("无滤镜")
        } else {
            this.filterName?.setText(filterName)
        }
        // 写入消失逻辑
        mHandler.removeMessages(1)
        // Removing any pending message first restarts the countdown, so changes 1 s apart keep the
        // overlay visible until 1.5 s after the last one.
        mHandler.sendEmptyMessageDelayed(1, 1500)
    }

    /**
     * Returns true for every message, marking it handled, but only what == 1 hides the container.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 1) {
            filterContainer?.setVisibility(View.INVISIBLE)
        }
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_take_photo_like, container, false)
        initView()
        // Registered after the views exist and removed in onDestroyView, so filter updates never
        // reach a destroyed view.
        mModule?.editorSession?.addObserver(observer)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mModule?.editorSession?.removeObserver(observer)
    }

    override fun onComplete(builder: SequenceBuilder?) {

    }

    private fun initView() {
        rootView?.findViewById<View>(R.id.btn_media_filter)?.setOnClickListener {
            startTakeVideoPage()
        }
        filterContainer = rootView?.findViewById(R.id.ll_modify_filter_container)
        // The same view id serves as the filter-name label and as the button that opens the page
        // in startTakeVideoPage.
        filterName = rootView?.findViewById(R.id.btn_media_filter)
        filterDescription = rootView?.findViewById(R.id.tv_name)
        rootView?.findViewById<View>(R.id.iv_record)?.setOnClickListener {
            ToastUtils.showTextToast("开始拍摄视频啦~~")
            startRecordVideo()
        }
        videoRatio = rootView?.findViewById(R.id.video_ratio)
        videoRatio?.setOnClickListener {
            switchVideoRatio()
        }

        // The cast throws if the host activity is not a BaseActivity; the overlay is bound to the
        // activity's whole content view.
        val activity = this.getActivity() as BaseActivity
        val contentView = activity.findViewById<View>(android.R.id.content)

        cameraOverlayBinding = CameraOverlayBinding(activity, contentView, mModule?.editorSession?.cameraEditor?.cameraClient)
        cameraOverlayBinding.interceptTouchEvent(false)
        cameraOverlayBinding.setOverlayListener(object : CameraOverlayBinding.ICameraOverlayListener{
            override fun onTouch(event: MotionEvent?) {
            }

            // Direction 0 advances and anything else goes back, wrapping at both ends. With 5
            // filters, index 4 forward gives 0 and index 0 backward gives 4.
            override fun updateFilter(direction: Int) {
                val filterManager = mModule?.recorderModel?.filterManager ?: return
                // 判断当前是否在录制中，如果录制中，不进行切换滤镜操作
                if (mModule.editorSession?.recordEditor?.isRecording == true) {
                    return
                }

                // 拿到当前选择的滤镜序号
                val effectlist = mModule.editorSession?.effectEditor?.getEffects("type_filter")
                if (ListUtils.isEmpty(effectlist)) return
                val filterManager2 = mModule.recorderModel?.filterManager ?: return
                val filter = (effectlist?.get(0) as EffectEditor.Effect).data as FilterRes1
                // The index stored on the current effect's filter is used as a position in the
                // manager's resArrayList.
                val choosedFilterIndex = filter.filterIndex
                // 拿到当前的滤镜
                val filterRes1List = filterManager2.resArrayList ?: return
                val nerwFilter = filterRes1List[choosedFilterIndex] ?: return
                nerwFilter.let {

                    // 方向为 0 时切换到下一个滤镜，否则切换到上一个
                    if (direction == 0) {
                        if (choosedFilterIndex < filterManager2.resArrayList.size - 1) {
                            updateCurrentFilter(it, choosedFilterIndex + 1)
                        } else if (choosedFilterIndex == filterManager2.resArrayList.size - 1) {
                            updateCurrentFilter(it, 0)
                        }
                    } else {
                        if (choosedFilterIndex > 0) {
                            updateCurrentFilter(it, choosedFilterIndex - 1)
                        } else if (choosedFilterIndex == 0) {
                            updateCurrentFilter(it, filterManager2.resArrayList.size - 1)
                        }
                    }
                }
            }
        })
    }

    /**
     * One button serves both actions: while recording it sends the pause state, otherwise the
     * start state.
     */
    private fun startRecordVideo() {
        val recordEditor = mModule.editorSession.recordEditor
        if (recordEditor.isRecording) {
            recordEditor.setRecordState("record_cap_pause")
        } else {
            recordEditor.setRecordState("record_cap_start")
        }
    }

    private fun startTakeVideoPage() {
        val uri = Uri.parse("http://h5.m.taobao.com/drabelor/tpdefault.html")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Restricting the VIEW intent to this app's own package keeps outside apps from handling
        // the URI.
        intent.setPackage(getActivity()?.getPackageName())
        intent.setData(uri)
        this.startActivity(intent)
    }

    /**
     * The editor's next ratio is applied before the label changes; a value other than 4, 2, 8 or 1
     * leaves the text as it was.
     */
    private fun switchVideoRatio( ) {
        val editorSession = mModule.editorSession
        val videoEditor = editorSession.videoEditor
        val nextRatio: Int = videoEditor.nextRatio
        videoEditor.setVideoRatio(nextRatio)
        when (nextRatio) {
            4 -> videoRatio?.setText("16:9")
            2 -> videoRatio?.setText("1:1")
            8 -> videoRatio?.setText("3:4")
            1 -> videoRatio?.setText("9:16")
        }
    }


    /**
     * The old filter is cleared first. If the filter manager is missing, the method returns with
     * no filter marked choosed and no effect added.
     */
    private fun updateCurrentFilter(oldFilter: FilterRes1, position: Int) {
        // 取消旧滤镜的选中状态
        oldFilter.apply {
            choosed = false
        }
        val filterManager = mModule?.recorderModel?.filterManager ?: return
            val currentFilterRes = filterManager.resArrayList[position]
            currentFilterRes.choosed = true
            // indexOf returns the first equal element, so it matches position unless the list
            // holds duplicates.
            val index2 = filterManager.resArrayList.indexOf(currentFilterRes)
            if (index2 != -1) {
                filterManager.onItemOnClick(currentFilterRes, index2)
            }

            val effect2 = EffectEditor.Effect().also {
                it.type = "type_filter"
                it.data = currentFilterRes
            }
            // The new effect carries the chosen FilterRes1, which is the data the observer later
            // reads back as the first "type_filter" effect.
            mModule?.editorSession?.effectEditor?.addEffect(effect2)
        }

    override fun onPause() {
        super.onPause()
        if (rootView == null) {
            return
        }
        // Focus is dropped on pause and restored on resume.
        rootView?.isFocusableInTouchMode = false
        rootView?.clearFocus()
    }

    override fun onResume() {
        super.onResume()
        if (rootView == null) {
            return
        }
        // Focus is restored 200 ms after resume rather than at once; the null check above only
        // guards the scheduling.
        TaskExecutor.getInstance().postDelayed(DelayedTask({
            rootView?.isFocusableInTouchMode = true
            rootView?.requestFocus()
        }, null), 200)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onStateUpdated(state: String?, data: Any?) {

    }

    companion object

}
