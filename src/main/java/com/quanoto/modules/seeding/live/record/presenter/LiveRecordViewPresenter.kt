/*
 * Links the live-record screen's controls to the streaming and beautify engines that the activity
 * holds. attachView must run first: it stores the view and a weak activity reference and registers
 * for lifecycle events. initListener then wires the camera, filter, beauty-slider and panel-hide
 * callbacks, each of which reaches the engines through getActivity or getSenseMeController. Slider
 * and filter changes are saved to BeautifyPrefs, and restoreBeautifyParams reads them back. On
 * destroy both references are cleared.
 */
package com.quanoto.modules.seeding.live.record.presenter

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.view.View
import com.quanoto.base.util.LogUtils
import com.quanoto.modules.brick.base.mvp.BaseRxView
import com.quanoto.modules.brick.base.mvp.RxViewContract
import com.quanoto.modules.seeding.live.record.ILiveRecordContact
import com.quanoto.modules.seeding.live.record.LiveRecordActivity
import com.quanoto.modules.seeding.live.record.view.RightControlView
import com.quanoto.modules.seeding.videoedit.BeautifyPrefs
import com.quanoto.modules.seeding.videoedit.senseme.ISenseMeContact
import com.quanoto.modules.seeding.videoedit.senseme.widget.BeautifyHideListener
import com.quanoto.modules.seeding.videoedit.senseme.widget.BeautifyParamView
import java.lang.ref.WeakReference

class LiveRecordViewPresenter : LifecycleObserver, ILiveRecordContact.RecordViewBinder {

    /**
     * Weak, so the presenter does not keep the activity alive; it stays null until attachView is
     * given a LiveRecordActivity.
     */
    private var activityRef: WeakReference<LiveRecordActivity?>? = null
    private var recordView: ILiveRecordContact.ILiveRecordView? = null

    /**
     * iView must be a BaseRxView or the cast throws, and each reference is set only if the view
     * implements the matching type.
     */
    override fun attachView(iView: RxViewContract) {
        val baseRxView = iView as BaseRxView
        if (baseRxView is ILiveRecordContact.ILiveRecordView) {
            recordView = baseRxView
        }
        if (baseRxView is LiveRecordActivity) {
            activityRef = WeakReference(baseRxView)
        }
        baseRxView.lifecycle.addObserver(this)
    }

    /**
     * Once both references are cleared, every listener installed by initListener does nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onEvent() {
        recordView = null
        activityRef = null
    }

    override fun initListener() {
        recordView?.rightControlView?.setOnChoiceSelectListener(object : RightControlView.RightControlListener {
            override fun onSwitchCamera() {
                // Uses the push instance's camera when tbPushUse is set, and otherwise the
                // media-capture presenter's camera.
                if (getActivity()?.tbPushUse!!) {
                    getActivity()?.mPushInstance?.switchCamera()
                } else {
                    getActivity()?.mediaCapturePresenter?.switchCamera()
                }
            }

            override fun onBeautyOpen() {
                recordView?.beautifyView?.visibility = View.VISIBLE
                // Hides the shared controls while the beautify panel is open, and onHide below
                // shows them again.
                recordView?.hideCommonView()
            }

            override fun onPushClose() {
                // Closes only when the activity currently holds a push instance.
                if (getActivity()?.mPushInstance != null) {
                    TBPushInstance.close()
                }
            }
        })

        recordView?.beautifyView?.filterView?.setSelectListener { filterModel ->
            getSenseMeController()?.changeFilter(filterModel)
            BeautifyPrefs.saveFilterName(filterModel.name)
            LogUtils.d("live_record", "change filter: " + filterModel.model)
        }

        recordView?.beautifyView?.beautifyParamView?.setBeautifyParamChangeListener(object : BeautifyParamView.BeautifyParamListener {
            override fun onSmoothChange(progress: Int) {
                // The engine gets progress divided by 100 (50 becomes 0.5), while prefs keep the
                // raw int for the slider.
                getSenseMeController()?.setSmooth(progress / 100F)
                BeautifyPrefs.setSmooth(progress)
            }

            override fun onWhitenChange(progress: Int) {
                getSenseMeController()?.setWhiten(progress / 100F)
                BeautifyPrefs.setWhiten(progress)
            }

            override fun onRuddyChange(progress: Int) {
                getSenseMeController()?.setRuddy(progress / 100F)
                BeautifyPrefs.setRuddy(progress)
            }
        })

        recordView?.beautifyView?.setHideListener(object : BeautifyHideListener {
            override fun onHide() {
                recordView?.showCommonView()
            }
        })

        // Tab clicks are accepted but ignored.
        recordView?.beautifyView?.setClickTabListener(EmptyBeautifyTabListener())
    }

    /**
     * 从历史记录中恢复美颜参数
     */
    override fun restoreBeautifyParams() {
        // Runs 200 ms later through the view; if beautifyView is absent, nothing is scheduled.
        recordView?.beautifyView?.postDelayed({
            getSenseMeController()?.setRuddy(BeautifyPrefs.getRuddy() / 100F)
            getSenseMeController()?.setWhiten(BeautifyPrefs.getWhiten() / 100F)
            getSenseMeController()?.setSmooth(BeautifyPrefs.getSmooth() / 100F)

            // The engine values above are divided by 100, but the slider view receives the stored
            // ints unchanged.
            recordView?.beautifyView?.beautifyParamView?.initBeautifyParam(BeautifyPrefs.getSmooth(), BeautifyPrefs.getWhiten(), BeautifyPrefs.getRuddy())

            // Without a saved name, a fixed default name is used; if the filter view finds no
            // matching item, the filter is left as it is.
            val filterName = BeautifyPrefs.getFilterName() ?: "原图"
            recordView?.beautifyView?.filterView?.getSelectItem(filterName)?.let {
                getSenseMeController()?.changeFilter(it)
            }
        }, 200)
    }

    private fun getActivity(): LiveRecordActivity? {
        // Null before attachView, after destroy, or once the activity has been garbage-collected.
        return activityRef?.get()
    }

    private fun getSenseMeController(): ISenseMeContact.SenseMeEngine? {
        return getActivity()?.senseMePresenter
    }
}
