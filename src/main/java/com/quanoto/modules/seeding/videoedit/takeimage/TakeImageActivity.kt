/*
 * A full-screen camera page: it shows a live preview with beauty and filter effects, captures a
 * still photo, saves it as a JPEG and opens the image editor on it, then returns the edited list
 * to its caller. bindView creates the MediaRecord and wires every control, initPresenter sets up
 * the effect and request presenters, and onEffectInited routes raw frames to the effect presenter
 * and starts the preview. The recorder reports events through handleMessage, where a captured
 * Bitmap leads to saveBitmap, the editor, onActivityResult and afterCommentPicEdit. The filter
 * name, slider values and camera facing are kept in BeautifySettings, which onResume and
 * restoreBeautifyParams read back. EventBus registration in onCreate is paired with unregistering
 * in onDestroy.
 */
package com.quanoto.modules.seeding.videoedit.takeimage

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import io.reactivex.subjects.BehaviorSubject
import com.quanoto.R
import com.quanoto.base.msg.QuanotoMessage
import com.quanoto.modules.brick.base.ui.BaseCompatActivity
import com.quanoto.modules.seeding.videoedit.VideoControlParam
import com.quanoto.modules.seeding.videoedit.effect.widget.VideoFilterRecyclerView
import com.quanoto.modules.seeding.videoedit.record.widget.FilterNameView
import com.quanoto.modules.seeding.videoedit.record.widget.FocusView
import com.quanoto.modules.seeding.videoedit.record.widget.RecordButton
import com.quanoto.modules.seeding.videoedit.record.widget.TransParentTouchView
import com.quanoto.modules.seeding.videoedit.record.widget.VideoRecordRightChoiceView
import com.quanoto.modules.seeding.videoedit.senseme.ISenseMeContact
import com.quanoto.modules.seeding.videoedit.senseme.widget.BeautifyParamView
import com.quanoto.modules.seeding.videoedit.senseme.widget.BeautifyView
import com.netease.transcoding.record.MediaRecord
import com.netease.transcoding.record.MessageHandler
import com.netease.vcloud.video.effect.VideoEffect
import com.netease.vcloud.video.render.NeteaseView
import de.greenrobot.event.EventBus
import app.shared.module.seeding.videoedit.BeautifySettings
import app.shared.module.seeding.videoedit.LogTag
import app.shared.module.seeding.videoedit.request.RequestPresenter
import app.shared.module.seeding.videoedit.request.RequestPresenterImpl
import app.shared.module.seeding.videoedit.senseme.SenseMePresenter
import com.quanoto.modules.seeding.videoedit.senseme.effect.FilterModel
import com.quanoto.modules.seeding.videoedit.senseme.effect.StickerModel
import app.shared.module.seeding.videoedit.senseme.presenter.SenseMePresenterImpl
import com.quanoto.modules.seeding.videoedit.senseme.widget.BeautifyHideListener
import app.shared.module.seeding.videoedit.image.EditImageLauncher
import app.shared.module.seeding.record.stat.VideoRecordStat
import com.quanoto.modules.track.TrackHelper as StatisticTracker
import com.quanoto.annotation.page.PageName as PageStatistic
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.base.util.LogUtils as ErrorLogger
import app.util.PermissionUtils
import app.util.StorageUtils2 as StorageUtils
import com.quanoto.core.permission.PermissionRequest as PermissionRequester
import com.quanoto.core.permission.listener.OnPermissionGrantedListener as PermissionCallback
import java.io.File
import java.io.FileOutputStream

/**
 * The page name given here matches the string getStatisticPageType returns, which the
 * effect-failure alarm reports.
 */
@PageStatistic(pageName = "communityTakePicturePage")
class TakeImageActivity : BaseCompatActivity(), MessageHandler, ISenseMeContact.ISenseMeView {
    /**
     * BehaviorSubject replays the latest lifecycle event to each new subscriber.
     */
    override var lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()


    /**
     * Request code for the image editor; onActivityResult only acts on results that carry it.
     */
    private val REQUEST_PICTURE_EDIT = 16
    private var requestPresenter: RequestPresenter? = null
    /**
     * Created in initVideoView; every use goes through ?. so calls made before it exists are
     * skipped.
     */
    var mediaRecord: MediaRecord? = null
    var senseMePresenter: SenseMePresenter? = null
    private var controlParam: VideoControlParam? = null
    val EXTRA_IMAGE_EDIT_LIST = "extra_image_edit_list";
    val EXTRA_IMAGE_MULTI_SELECT = "extra_image_multi_select";
    val CONST_CHOOSE_PICTURE = "choose_picture";
    /**
     * fetchData turns this into "choose_picture" followed by the notify_page extra, and
     * choosePicture posts it as the event payload.
     */
    private var notifyTarget = CONST_CHOOSE_PICTURE;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the status bar and keeps the screen on while the preview is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val lp = window.attributes;
        lp.screenBrightness = BRIGHTNESS_SIZE;//这里的1为100%，0到1调整亮度，-1恢复默认
        window.attributes = lp
        VideoRecordStat.setSource(0)
        fetchData()
        // Registration lets onEventMainThread receive messages until onDestroy unregisters.
        EventBus.getDefault().register(this)
    }

    private fun fetchData() {
        if (intent != null) {
            // A missing extra yields 0, so the target becomes "choose_picture0"; notify_page 3
            // gives "choose_picture3".
            val notifyPage = intent?.getIntExtra("notify_page", 0);
            notifyTarget = CONST_CHOOSE_PICTURE + notifyPage
        }
    }

    override fun inflateLayoutId(): Int {
        return R.layout.cn
    }

    override fun bindView() {
        // Builds mediaRecord before any control below can call it.
        initVideoView()
        findViewById<ImageView>(R.id.a9v).setOnClickListener {
            onBackPressed()
        }
        findViewById<VideoRecordRightChoiceView>(R.id.d73).setTakePicture()
        findViewById<VideoRecordRightChoiceView>(R.id.d73).setOnChoiceSelectListener(object : VideoRecordRightChoiceView.ChoiceSelectListener {
            override fun onReverseCameraClicked() {
                mediaRecord?.switchCamera()
            }

            override fun onBeautifyClicked() {
                // Toggles the beautify panel; opening it also hides frame cdx and, through
                // hideCommonView, the side panel, filter name and gallery button.
                if (findViewById<BeautifyView>(R.id.r7).visibility != View.VISIBLE) {
                    findViewById<FrameLayout>(R.id.cdx).visibility = View.GONE
                    findViewById<BeautifyView>(R.id.r7).visibility = View.VISIBLE
                    hideCommonView()
                } else {
                    findViewById<BeautifyView>(R.id.r7).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.cdx).visibility = View.VISIBLE
                }
            }

            override fun onFlashToggled(isOpen: Boolean) {
                // The front camera gets no flash: the toggle is forced off and the flash button
                // deselected instead of passing isOpen to the recorder.
                if (BeautifySettings.isFrontCamera()) {
                    closeFlash()
                } else {
                    mediaRecord?.setCameraFlashPara(isOpen)
                }
            }

            override fun onAdjustSpeedClicked() {

            }

            override fun onTimerToggled(isOpen: Boolean) {

            }
        })

        // When the panel hides itself, cdx and the common controls come back, undoing what
        // onBeautifyClicked hid.
        findViewById<BeautifyView>(R.id.r7).setHideListener(object : BeautifyHideListener {
            override fun onHide() {
                findViewById<FrameLayout>(R.id.cdx).visibility = View.VISIBLE
                showCommonView()
            }
        })

        findViewById<BeautifyView>(R.id.r7).setClickTabListener(ClickTabListener())

        findViewById<BeautifyView>(R.id.r7).filterView.selectListener = object : VideoFilterRecyclerView.OnModelSelectListener {
            // A picked filter is applied to live frames, shown by name, and its name saved so
            // onResume can reapply it.
            override fun onModelSelected(model: FilterModel) {
                senseMePresenter?.applyFilter(model)
                findViewById<FilterNameView>(R.id.azw).setFilterName(model.name)
                BeautifySettings.setFilterName(model.name)
            }
        }

        findViewById<BeautifyView>(R.id.r7).beautifyParamView.setBeautifyParamChangeListener(object : BeautifyParamView.BeautifyParamChangeListener {
            // Slider integers are divided by 100 for the effect, so 40 becomes 0.4, while the raw
            // integer is saved for restoreBeautifyParams.
            override fun onRuddyChanged(pp: Int) {
                senseMePresenter?.setReddenStrength((pp.toFloat() / 100f).toFloat());
                BeautifySettings.setRedden(pp)
            }

            override fun onWhitenChanged(wp: Int) {
                senseMePresenter?.setWhitenStrength((wp.toFloat() / 100f).toFloat());
                BeautifySettings.setWhiten(wp)
            }

            override fun onSmoothChanged(mp: Int) {
                senseMePresenter?.setSmoothStrength((mp.toFloat() / 100f).toFloat());
                BeautifySettings.setSmooth(mp)
            }
        })

        findViewById<RecordButton>(R.id.d0k).setOnClickListener {
            // Capture only starts while isOnResume is true, which onResume sets and onPause
            // clears.
            if (isOnResume) {
                mediaRecord?.startCapture()
            }
        }

        findViewById<LinearLayout>(R.id.ef1).setOnClickListener {
            // With read access the event is posted at once; otherwise it is posted only if the
            // granted array includes READ_EXTERNAL_STORAGE.
            if (PermissionUtils.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                choosePicture();
            } else {
                PermissionRequester.request(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), object : PermissionCallback {
                    override fun onGranted(context: Context?, permissions: Array<String>) {
                        if (permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            choosePicture();
                        }
                    }
                }, null, null)
            }
        }
    }

    /**
     * Posts code 121 with notifyTarget as payload on the default bus; this activity receives it
     * too in onEventMainThread but ignores it, since the payload is not "close".
     */
    fun choosePicture() {
        val event = QuanotoMessage();
        event.mWhat = 121;
        event.mObj = notifyTarget
        EventBus.getDefault().post(event);
    }

    /**
     * EventBus delivers to methods named onEventMainThread on the main thread, so finish can be
     * called directly; only a 121 message whose payload is exactly "close" ends the page.
     */
    fun onEventMainThread(message: QuanotoMessage) {
        when (message.mWhat) {
            121 -> {
                val msgStr = message.mObj;
                if (msgStr is String) {
                    if ("close" == msgStr) {
                        finish()
                    }
                }
            }
        }
    }

    private fun initVideoView() {
        // Registering this activity as message handler makes the recorder report its events to
        // handleMessage.
        val para = MediaRecord.MediaRecordPara()
        para.setAppKey(APP_KEY)
        para.setContext(applicationContext)
        para.setMessageHandler(this)
        mediaRecord = MediaRecord(para)
    }

    override fun initData() {
        // A missing extra, or one of another type, leaves controlParam null.
        val param = intent.getSerializableExtra("control_param")
        if (param is VideoControlParam) {
            controlParam = param
        }

        val url = intent.getStringExtra("destinationUrl")
        // A non-empty destinationUrl makes sure a VideoControlParam exists, creating an empty one
        // if the intent had none, so the URL is kept.
        if (!TextUtils.isEmpty(url)) {
            if (controlParam == null) {
                controlParam = VideoControlParam()
            }
            controlParam?.destinationUrl = url
        }
        // Sliders start at zero here; restoreBeautifyParams later fills in the saved values.
        findViewById<BeautifyView>(R.id.r7).beautifyParamView.initBeautifyParam(0, 0, 0);
        // Skipped by ?. if initPresenter has not yet set requestPresenter.
        requestPresenter?.request(true, false)
    }

    override fun initPresenter() {
        // Both presenters attach this activity as their view before effect setup and the filter
        // and sticker loads are requested.
        senseMePresenter = SenseMePresenterImpl()
        senseMePresenter?.attachView(this)
        requestPresenter = RequestPresenterImpl()
        requestPresenter?.attachView(this)
        senseMePresenter?.initEffect(applicationContext, 1)
        senseMePresenter?.loadFilters(applicationContext)
        senseMePresenter?.loadStickers(applicationContext)
    }

    /**
     * True only between onResume and onPause; the capture button checks it.
     */
    var isOnResume = false;
    override fun onEffectInited(isInit: Boolean) {
        if (isInit) {
            // Each raw camera frame goes to processFrame; if the presenter is gone the callback
            // returns -1 instead.
            mediaRecord?.setCaptureRawDataCB { data, format, width, height, timestampMs -> senseMePresenter?.processFrame(data, format, width, height, timestampMs) ?: -1 }
        } else {
            // On failure only an alarm is sent; the preview below still starts, just without the
            // frame callback.
            StatisticTracker.sendMonitorAlarmBoxed(this, statisticPageType, "take_picture",
                    "senseme_init_failed",
                    "TakeImageActivity:onEffectInited()",
                    "", "",
                    false, false)
        }


        // 录制视频清晰度
        val videoQuality = MediaRecord.VideoQuality.SUPER_HIGH
        // The front-camera flag that handleMessage code 7 stores is passed as the preview's mode
        // argument.
        val previewMode = BeautifySettings.isFrontCamera()
        mediaRecord?.startVideoPreview(findViewById<NeteaseView>(R.id.elg), previewMode, videoQuality, false)
        // The recorder's own beauty and filter are turned off, so frame effects come only from
        // senseMePresenter.
        mediaRecord?.setBeautyLevel(0)
        mediaRecord?.setFilterType(VideoEffect.FilterType.none)
        mediaRecord?.setCameraAutoFocus(true)

        findViewById<TransParentTouchView>(R.id.egu).setUserActionListener(object : TransParentTouchView.UserActionListener {
            override fun getMaxZoom(): Int {
                // Both zoom getters return 1 when no recorder exists.
                return mediaRecord?.getCameraMaxZoomValue() ?: 1
            }

            override fun getCurrentZoom(): Int {
                return mediaRecord?.getCameraZoomValue() ?: 1
            }

            override fun onZoomChanged(para: Int) {
                mediaRecord?.setCameraZoomPara(para)
            }

            override fun onTapToFocus(x: Float, y: Float, context: Int) {
                // Taps made while FocusView is still focusing are only logged, so a running focus
                // is not restarted.
                if (!findViewById<FocusView>(R.id.b3j).isFocusing) {
                    mediaRecord?.setCameraFocus(x, y, context)
                    findViewById<FocusView>(R.id.b3j).setPosition(x, y, context)
                } else {
                    ErrorLogger.log(LogTag.defaultTag(), "正在聚焦，无效操作")
                }
            }

            override fun onSwipe(leftSlide: Boolean) {
                // Set by hideFilterFeature, this flag turns swipes into no-ops.
                if (hideFilterFeature) {
                    return
                }
                try {
                    // A left swipe moves forward with wraparound and a right swipe moves back:
                    // with 5 filters, index 4 goes to 0 on a left swipe and 0 goes to 4 on a right
                    // one.
                    var selectedIndex = findViewById<BeautifyView>(R.id.r7).filterView.currentIndex()
                    if (leftSlide) {
                        selectedIndex++
                        selectedIndex %= findViewById<BeautifyView>(R.id.r7).filterView.mFilterModels.size
                    } else {
                        if (selectedIndex > 0) {
                            selectedIndex--
                        } else {
                            selectedIndex = findViewById<BeautifyView>(R.id.r7).filterView.mFilterModels.size - 1
                        }
                    }
                    // Setting currentSelectModel and notifying redraws the list highlight, then
                    // the filter is applied, named and saved as in onModelSelected.
                    val fl = findViewById<BeautifyView>(R.id.r7).filterView.mFilterModels[selectedIndex]
                    findViewById<BeautifyView>(R.id.r7).filterView.currentSelectModel = fl
                    findViewById<BeautifyView>(R.id.r7).filterView.notifyDataSetChanged()
                    senseMePresenter?.applyFilter(fl)
                    findViewById<FilterNameView>(R.id.azw).setFilterName(fl.name)
                    BeautifySettings.setFilterName(fl.name)

                } catch (e: Exception) {
                    // An empty filter list makes the modulo or index -1 throw; the catch only
                    // prints the trace, so the current filter stays.
                    e.printStackTrace()
                }

            }

        })
    }

    /**
     * Set once, never cleared; the side panel also hides its filter control.
     */
    var hideFilterFeature = false;
    override fun hideFilterFeature() {
        hideFilterFeature = true
        findViewById<VideoRecordRightChoiceView>(R.id.d73).hideFilterBecauseLicense()
    }

    override fun onFilterItemLoad(list: List<FilterModel>) {
        // An empty list keeps the current filter models; a non-empty one replaces them and sets
        // useCacheFilter.
        if (CollectionUtils.isNotEmpty(list)) {
            findViewById<BeautifyView>(R.id.r7).filterView.useCacheFilter = true
            findViewById<BeautifyView>(R.id.r7).filterView.mFilterModels = list
        }
    }

    override fun onStickerItemLoad(list: List<StickerModel>) {
    }

    override fun onDestroy() {
        // Presenter release is queued on the recorder's GL thread, before the preview is destroyed
        // and the recorder uninitialised.
        mediaRecord?.postOnGLThread {
            senseMePresenter?.release()
        }
        mediaRecord?.destroyVideoPreview()
        mediaRecord?.unInit()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onPause() {
        isOnResume = false;
        // Flash is switched off whenever the page leaves the foreground, and the cleared flag
        // blocks captures until onResume.
        closeFlash()
        super.onPause()
    }

    /**
     * Codes -1 and 2 log an authentication or camera-start failure and close the page; code 8 only
     * logs that flash is unsupported.
     */
    override fun handleMessage(code: Int, msg: Any?) {
        when (code) {
            -1 -> {
                ErrorLogger.log(LogTag.defaultTag(), "鉴权失败，请检查APPkey")
                finish()
            }
            2 -> {
                ErrorLogger.log(LogTag.defaultTag(), "开启相机失败，请检查相机权限")
                finish()
            }
            7 -> {
                ErrorLogger.log(LogTag.defaultTag(), "相机切换成功")
                // A Boolean payload becomes the saved front-camera state, and flash is reset to
                // off with its button deselected on each switch.
                if (msg is Boolean) {
                    BeautifySettings.setFrontCamera(msg)
                    mediaRecord?.setCameraFlashPara(false)
                    findViewById<TextView>(R.id.b2c).isSelected = false
                }

            }
            8 -> ErrorLogger.log(LogTag.defaultTag(), "不支持闪光灯")
            9 -> {
                // A Bitmap payload is saved as a JPEG and its path handed to the editor under
                // REQUEST_PICTURE_EDIT; an empty path means the save failed, so no editor opens.
                if (msg is Bitmap) {
                    closeFlash()
                    val imagePath = saveBitmap(msg);
                    if (TextUtils.isEmpty(imagePath)) {
                        ErrorLogger.log(LogTag.defaultTag(), "save captured image failed")
                        return
                    }
                    val images = ArrayList<String>()
                    images.add(imagePath);
                    EditImageLauncher.launch(this, imagePath, REQUEST_PICTURE_EDIT)
                }
            }
            4 -> {
                LogTag.defaultTag()
                // Code 4 reapplies the saved beauty strengths and slider positions.
                restoreBeautifyParams()
            }
            else -> ErrorLogger.log(LogTag.defaultTag(), "code: $code  msg: ${msg?.toString()}")
        }
    }

    private fun restoreBeautifyParams() {
        // The 200 ms post runs on the main thread after handleMessage returns; saved values are
        // divided by 100 as the sliders do, so 60 becomes 0.6, and initBeautifyParam takes smooth,
        // redden, whiten in that order.
        findViewById<BeautifyView>(R.id.r7).postDelayed({
            senseMePresenter?.setWhitenStrength(BeautifySettings.getWhiten() / 100f);
            senseMePresenter?.setReddenStrength(BeautifySettings.getRedden() / 100f);
            senseMePresenter?.setSmoothStrength(BeautifySettings.getSmooth() / 100f);
            findViewById<BeautifyView>(R.id.r7).beautifyParamView.initBeautifyParam(BeautifySettings.getSmooth(), BeautifySettings.getRedden(), BeautifySettings.getWhiten());
            ErrorLogger.log(LogTag.defaultTag(), "restore beautify: ${BeautifySettings.getWhiten()}-${BeautifySettings.getRedden()}-${BeautifySettings.getSmooth()}");
        }, 200)
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to a new timestamped path and returns its absolute
     * path; both branches write the same way. Any exception returns the empty path that the caller
     * checks, and a null bitmap still yields a file and its path.
     */
    private fun saveBitmap(bitmap: Bitmap?): String {
        var path = "";
        try {
            val activityRecordCachePath = getFilename();
            val file = File(activityRecordCachePath)
            if (!file.exists()) {
                // The apply block runs whatever createNewFile returns, since it receives the
                // Boolean result.
                file.createNewFile().apply {
                    val fos = FileOutputStream(file)
                    bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.flush()
                    fos.close()
                    ErrorLogger.log(LogTag.cacheTag(), "save bitmap cache: ${file.absolutePath}")
                }
            } else {
                val fos = FileOutputStream(file)
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                fos.close()
                ErrorLogger.log(LogTag.cacheTag(), "save bitmap cache: ${file.absolutePath}")
            }
            return file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return path;
    }

    private fun getFilename(): String {
        // Names carry the current millisecond time, so each capture gets its own file in the
        // take_image folder from StorageUtils.
        val filename = "take_image_${System.currentTimeMillis()}.jpg"
        return StorageUtils.getFilePath("take_image", filename)
    }

    override fun onResume() {
        super.onResume()
        isOnResume = true
        // After 100 ms the saved filter name, or "原图" when none is saved, is looked up and
        // reapplied; an unknown name applies nothing. The countdown state is restored too.
        findViewById<BeautifyView>(R.id.r7).postDelayed({
            var ff = BeautifySettings.getFilterName()
            if (ff == null) {
                ff = "原图"
            }
            val model = findViewById<BeautifyView>(R.id.r7).filterView.getSelectItem(ff)
            if (model != null) {
                senseMePresenter?.applyFilter(model)
            }
            if (BeautifySettings.isCountDown()) {
                findViewById<VideoRecordRightChoiceView>(R.id.d73).setCountDownStatus()
            }
        }, 100)
    }

    fun closeFlash() {
        // Switches the recorder flash off and deselects flash button b2c to match.
        mediaRecord?.setCameraFlashPara(false)
        findViewById<TextView>(R.id.b2c).isSelected = false
    }


    override fun isSwipeBackDisableForever(): Boolean {
        return true
    }

    private fun afterCommentPicEdit(data: Intent?) {
        // A null intent, or one without the edit list, leaves the page open; otherwise the list
        // goes back to the caller with RESULT_OK.
        if (data == null) {
            return
        }
        // The is-check passes only when the extra is present, since null fails it.
        if ((data.getStringArrayListExtra(EXTRA_IMAGE_EDIT_LIST)) is ArrayList<String>) {
            val picEditList = data.getStringArrayListExtra(EXTRA_IMAGE_EDIT_LIST)
            val pic2AwardEditIntent = Intent()
            pic2AwardEditIntent.putExtra(EXTRA_IMAGE_MULTI_SELECT, picEditList)
            setResult(Activity.RESULT_OK, pic2AwardEditIntent)
            finish()
        }
    }

    override fun getStatisticPageType(): String {
        return "communityTakePicturePage"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that are not RESULT_OK are dropped, and only the editor's request code is acted
        // on.
        if (Activity.RESULT_OK != resultCode) {
            return
        }

        if (requestCode == REQUEST_PICTURE_EDIT) {
            afterCommentPicEdit(data)
            return
        }
    }

    fun showCommonView() {
        // The side panel, frame e31, filter name and gallery button are shown here together and
        // hidden together by hideCommonView.
        findViewById<VideoRecordRightChoiceView>(R.id.d73).visibility = View.VISIBLE;
        findViewById<FrameLayout>(R.id.e31).visibility = View.VISIBLE;
        findViewById<FilterNameView>(R.id.azw).visibility = View.VISIBLE;
        findViewById<LinearLayout>(R.id.ef1).visibility = View.VISIBLE;
    }

    fun hideCommonView() {
        findViewById<VideoRecordRightChoiceView>(R.id.d73).visibility = View.GONE;
        findViewById<FrameLayout>(R.id.e31).visibility = View.GONE;
        findViewById<LinearLayout>(R.id.ef1).visibility = View.GONE;
        findViewById<FilterNameView>(R.id.azw).visibility = View.GONE;
    }

    companion object {
        /**
         * Window brightness set in onCreate, on the 0-to-1 scale.
         */
        private const val BRIGHTNESS_SIZE = 0.7f

        private const val APP_KEY = "YOUR_APP_KEY"
    }

}
