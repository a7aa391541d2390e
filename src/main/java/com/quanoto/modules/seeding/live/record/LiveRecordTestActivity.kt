/*
 * Shows a camera preview for a live test before broadcasting. It reads a room model from the
 * intent, builds a push instance in RTP mode with an environment taken from a stored preference,
 * applies stored beauty levels and starts the preview. The right control panel either switches the
 * camera or reveals a beauty panel that shares the same push instance and hides itself through a
 * listener. The first close tap stops the preview and inflates a finish screen whose two buttons
 * route to other pages. onDestroy stops and releases the push instance.
 */
package com.quanoto.modules.seeding.live.record

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanoto.annotation.page.PageName
import app.util.PreferenceUtils
import app.util.DensityUtils
import app.util.StatusBarHelper
import com.quanoto.core.center.router.Router
import com.quanoto.modules.brick.base.ui.BaseCompatActivity
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.seeding.live.myliverecord.model.RoomInfoForRecordView
import com.quanoto.modules.seeding.live.record.presenter.TBPushInstance
import com.quanoto.modules.seeding.live.record.view.RightControlView
import com.quanoto.modules.seeding.live.record.view.TBBeautifyView
import com.quanoto.modules.seeding.videoedit.senseme.widget.BeautifyHideListener
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.seeding.SeedingR
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.living.api.TBConstants

@PageName(name = "liveRecordTestPage")
class LiveRecordTestActivity : BaseCompatActivity() {

    /**
     * Room model passed in by launch; only its roomId is displayed.
     */
    private var liveModel: RoomInfoForRecordView? = null

    /**
     * Created in initArtcSDK, shared with the beauty panel, and stopped, released and set to null
     * in onDestroy.
     */
    private var mPushInstance: TBPushInstance? = null
    /**
     * Becomes true on the first close tap, so later taps do not run stopLiveTest again.
     */
    private var isLiveTestFinished = false

    companion object LiveRecordLauncher {
        private const val DEFAULT_COVER = "https://images.example/live_record_cover.png"

        const val LIVE_RECORD_PARAM = "live_record_test_param"

        /**
         * Routes to this page with the room model under LIVE_RECORD_PARAM, the key that initData
         * reads back; the track skip-action extra is set to null.
         */
        fun launch(context: Context, view: RoomInfoForRecordView) {
            Router.from(context)
                    .toPage("liveRecordTestPage")
                    .putExtra(LIVE_RECORD_PARAM, view)
                    .putExtra("com_quanoto_modules_track_skip_action", null)
                    .start()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Swipe-back is disabled, so the preview page cannot be dismissed with a swipe gesture.
        setSwipeBackEnable(false)
    }

    override fun inflateLayoutId(): Int {
        return SeedingR.SeedingLayoutRes.activity_live_record_test
    }

    override fun bindView() {
        // The right panel reports camera-switch and beauty requests through ChoiceSelectListener.
        val rightControlView = findViewById(SeedingR.SeedingIdRes.right_choice_container) as RightControlView
        rightControlView.setChoiceSelectListener(object : RightControlView.ChoiceSelectListener {

            override fun onReverseCameraSelected() {

                // If initArtcSDK has not yet built the push instance, the null-safe call does
                // nothing.
                mPushInstance?.switchCamera()
            }

            override fun onBeautifySelected() {

                showTBBeautifyView()

            }
        })

        val closeView = findViewById(SeedingR.SeedingIdRes.close_iv) as ImageView

        closeView.setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(view: View) {
                ClickTracker.trackClick(view)

                // Only the first close tap tears down the preview; later taps are only tracked.
                if (!isLiveTestFinished) {
                    stopLiveTest()
                }
            }
        })
    }

    override fun initData() {
        // If the extra is missing, liveModel is null, and the room id text then reads "null"
        // because toString is called on a null value.
        liveModel = intent.getSerializableExtra(LIVE_RECORD_PARAM) as RoomInfoForRecordView?
        val roomId = findViewById(SeedingR.SeedingIdRes.room_id_text) as TextView
        roomId.text = liveModel?.roomId.toString()
        initArtcSDK(TBConstants.PushStreamMode.MODE_RTP)
    }

    private fun initArtcSDK(type: TBConstants.PushStreamMode) {
        // Push environment from the mtop switch: 0 online, 1 pre, 2 test
        var env = 0
        val mtopEnvSp = PreferenceUtils.getString("MtopEnvSwitch", "online")
        if ("pre" == mtopEnvSp) {
            env = 1
        } else if ("test" == mtopEnvSp) {
            env = 2
        }
        mPushInstance = TBPushInstance(this@LiveRecordTestActivity,
                "test",
                TBConstants.Role.ANCHOR,
                false, true, true, type, env)
        mPushInstance?.setFaceBeautyEnabled(true)
        // Stored levels are integers divided by 100. For example, the beauty_buffing default of 50
        // becomes 0.5, and the beauty_white default of 0 becomes 0.
        mPushInstance?.setFaceBeauty(TBConstants.BeautyType.SKIN_WHITEN, true, PreferenceUtils.getInt("beauty_white", 0) / 100f)
        mPushInstance?.setFaceBeauty(TBConstants.BeautyType.SKIN_BUFF, true, PreferenceUtils.getInt("beauty_buffing", 50) / 100f)
        mPushInstance?.setCameraMirrored(false)
        mPushInstance?.previewView = findViewById(SeedingR.SeedingIdRes.video_view) as RelativeLayout
        mPushInstance?.startPreview()

        (findViewById(SeedingR.SeedingIdRes.beautify_view) as TBBeautifyView).mTBPushInstance = mPushInstance
        (findViewById(SeedingR.SeedingIdRes.beautify_view) as TBBeautifyView).hideListener = object : BeautifyHideListener {
            // The beauty panel holds the same push instance, so its changes apply to this preview.
            // Its hide callback sets it to GONE.
            override fun onHide() {

                hideTBBeautifyView()

            }
        }
    }

    /**
     * The beauty panel switches between VISIBLE and GONE; GONE also removes it from the layout.
     */
    private fun showTBBeautifyView() {
        val beautify = findViewById(SeedingR.SeedingIdRes.beautify_view) as TBBeautifyView
        beautify.visibility = View.VISIBLE
    }

    private fun hideTBBeautifyView() {
        val beautify = findViewById(SeedingR.SeedingIdRes.beautify_view) as TBBeautifyView
        beautify.visibility = View.GONE
    }

    private fun stopLiveTest() {
        // Any exception while building the finish screen is printed and swallowed, so the page
        // stays in whatever state it reached.
        try {
            (findViewById(SeedingR.SeedingIdRes.right_choice_container) as RightControlView).visibility = View.GONE

            (findViewById(SeedingR.SeedingIdRes.top_container) as RelativeLayout).visibility = View.GONE

            // The flag is set before the later steps, so a repeated close is ignored even if one
            // of those steps throws.
            isLiveTestFinished = true
            mPushInstance?.stopPreview()

            (findViewById(SeedingR.SeedingIdRes.stub_live_record_test_finish) as ViewStub).inflate()

            // The stub_ ids exist only after the ViewStub above is inflated, so these lookups must
            // follow it. The cover is loaded at full screen size with transparent placeholders.
            ImageLoader
                    .load(ImageRequestBuilder(findViewById(SeedingR.SeedingIdRes.stub_blur_image_view) as QuanotoImageView, DEFAULT_COVER)
                            .setPlaceholder(SeedingR.SeedingDrawableRes.bg_transparent)
                            .setErrorPlaceholder(SeedingR.SeedingDrawableRes.bg_transparent), DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight(this))

            // Each finish button routes to another page and then finishes this activity, which
            // leads to onDestroy releasing the push instance.
            val toMyRecordList = findViewById(SeedingR.SeedingIdRes.stub_to_my_live_list) as TextView
            toMyRecordList.setOnClickListener(object : View.OnClickListener {
                @AutoDataInstrumented
                override fun onClick(view: View) {
                    ClickTracker.trackClick(view)
                    Router.from(this@LiveRecordTestActivity)
                            .toPage("myLiveRecordListPage")
                            .start()
                    finish()
                }
            })

            val backToLiveRoom = findViewById(SeedingR.SeedingIdRes.stub_back_to_live_room) as TextView
            backToLiveRoom.setOnClickListener(object : View.OnClickListener {
                @AutoDataInstrumented
                override fun onClick(view: View) {
                    ClickTracker.trackClick(view)
                    Router.from(this@LiveRecordTestActivity)
                            .toPage("myLiveRoomPage")
                            .start()
                    finish()
                }
            })
        } catch (e: Exception) {
            (e as Exception).printStackTrace()
        }

    }

    override fun onResume() {
        super.onResume()
        // The status bar style is applied again on every resume.
        StatusBarHelper.applyStatusBarStyle(this)
    }

    override fun onDestroy() {
        // Stops, then releases, then drops the push instance. Exceptions are swallowed so that
        // super.onDestroy still runs.
        try {
            if (mPushInstance != null) {
                mPushInstance?.stopPreview()
                mPushInstance?.release()
                mPushInstance = null
            }

        } catch (e: Exception) {
        }

        super.onDestroy()
    }

    /**
     * This value matches the PageName and the route used by launch.
     */
    override fun getStatisticPageType(): String {
        return "liveRecordTestPage"
    }

}
