/*
 * Adds a liked-video flavour to the shared video editor: a play/pause toggle, an "mm:ss/mm:ss"
 * time readout and a text button that starts transcoding with the current edit parameters. Both
 * the original-video path (onOriginVideoJump) and the transcoded path (onTransVideoGenerate) open
 * LikeVideoCoverActivity for a result. If that result carries a "_flutter_result_" extra, it is
 * returned to this screen's caller and the screen finishes. The mPlay flag is shared by the toggle
 * and needSeekVideoDuration, so both must keep it in step with the play icon.
 */
package com.quanoto.modules.seeding.videoedit.edit

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanoto.R
import com.quanoto.modules.seeding.videoedit.VideoControlParam
import com.quanoto.modules.seeding.videoedit.edit.event.FinishEditEvent
import com.quanoto.modules.seeding.videoedit.model.EditParams
import com.quanoto.modules.seeding.videoedit.model.VideoEditDuration
import com.netease.transcoding.MediaMetadata
import common.core.component.router.builder.PageRouter
import common.core.host.HostContract
import common.core.page.annotation.PageInfo
import common.core.util.ui.DensityUtil
import java.io.Serializable

@PageInfo(pageName = "likeVideoEdit")
public open class LikeVideoEditActivity : VideoEditActivity(), IVideoEditContact.IVideoEditView, HostContract.HostView {
    /**
     * Read from the "destUrl" extra in initData and forwarded to the cover screen, as an empty
     * string when null.
     */
    var mDestUrl: String? = null
    /**
     * Read from the "goodsModel" extra with an unchecked cast; an empty HashMap is sent in its
     * place when null.
     */
    var mGoodsModel: Map<String, Any>? = null
    // True while the video is playing
    @JvmField
    var mPlay: Boolean = true
    var mPlayIv: ImageView? = null
    var mCoverImage: ImageView? = null
    var mTimeOfVideoText: TextView? = null

    // Formats a time in milliseconds as mm:ss
    private fun getFormatTime(time: Long): String {
        // Example: 125000 ms gives seconds 125 % 60 = 5 and minutes 2, so "02:05". Minutes are not
        // wrapped at 60, so 6000000 ms gives "100:00".
        val seconds = time / 1000 % 60
        val minutes = (time / 1000).toInt() / 60
        val minutesStr = if ((minutes < 10)) "0" + minutes else minutes.toString()
        val secondsStr = if ((seconds < 10)) "0" + seconds.toString() else seconds.toString()
        return minutesStr + ":" + secondsStr
    }

    /**
     * Used as the right-hand side of the seek readout, formatted like the current time.
     */
    private fun getTotalTime(): Long {
        return mVideoView.duration.toLong()
    }

    /**
     * Takes the thumbnail strip's on-screen rectangle and passes it, together with the selection
     * rectangle, to mUnselectLayer, so the mask follows the strip's current position.
     */
    public override fun adjustMask() {
        val selectRegions = Rect()
        mThumbImageRecyclerview.getGlobalVisibleRect(selectRegions)
        mUnselectLayer.updateView(selectRegions, mSelectAreaView.selectRect)
    }

    public override fun bindView() {
        super.bindView()
        // Tapping this view transcodes mEditParams through the presenter; the tap does nothing
        // while the presenter is null.
        val txt: TextView = findViewById<TextView>(R.id.d79)
        txt.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                if (mTrancodePresenter != null) {
                    mTrancodePresenter!!.startTranscode(mEditParams, false)
                }
            }
        })
        // The same view is looked up again and its size set to 45dp by 80dp; if it has no layout
        // params yet, both size changes are skipped.
        val view: TextView = findViewById<TextView>(R.id.d79)
        view.layoutParams?.height = DensityUtil.dpToPx(45.toFloat())
        val view2: TextView = findViewById<TextView>(R.id.d79)
        view2.layoutParams?.width = DensityUtil.dpToPx(80.toFloat())
    }

    public override fun getStatisticPageType(): String? {
        return ("like_edit_video")
    }

    public override fun initData() {
        super.initData()
        mDestUrl = getIntent()?.getStringExtra("destUrl")
        mGoodsModel = getIntent()?.getSerializableExtra("goodsModel") as Map<String, Any>?
    }

    public override fun initView() {
        super.initView()
        mTimeOfVideoText = findViewById<TextView>(R.id.dzu) as TextView?
        mPlayIv = findViewById<ImageView>(R.id.ctn) as ImageView?
        mPlayIv?.bringToFront()
        mCoverImage = findViewById<ImageView>(R.id.alg) as ImageView?
        mPlayIv?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View?) {
                // When paused, playback resumes and the b49 icon shows; when playing, it stops and
                // e6 shows. mPlay is flipped afterwards so it always holds the new state.
                if (!mPlay) {
                    startPlayVideo(false)
                    mPlayIv?.setImageResource(R.drawable.b49)
                } else {
                    stopPlayVideo()
                    mPlayIv?.setImageResource(R.drawable.e6)
                }
                mPlay = !mPlay
            }
        })
        mThumbImageRecyclerview.setNoFirstFrameMargin(true)
        mThumbImageRecyclerview.setNoEndFrameMargin(true)
    }

    public override fun inflateLayoutId(): Int {
        return R.layout.a24
    }

    /**
     * A seek resets the state to playing with the b49 icon before delegating, so the next tap
     * stops playback.
     */
    public override fun needSeekVideoDuration(currentTime: Long): Boolean {
        mPlayIv?.setImageResource(R.drawable.b49)
        mPlay = true
        return super.needSeekVideoDuration(currentTime)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The transition is set before super.onCreate so it applies to this screen's entry.
        overridePendingTransition(R.anim.cu, R.anim.cv)
        super.onCreate(savedInstanceState)
    }

    public override fun onOriginVideoJump() {
        // Copies the current edit parameters into the idea info so that the cover screen receives
        // them along with the video.
        if (mEditParams.videoIdeaInfo != null) {
            mEditParams.videoIdeaInfo!!.setEditParams(mEditParams)
        }
        val routerBuilder = PageRouter.with(this).target(LikeVideoCoverActivity::class.java)
        routerBuilder.putExtra("publish_video_edit_param", mEditParams)
        routerBuilder.putExtra("control_param", getControlParam())
        routerBuilder.putExtra("destUrl", mDestUrl ?: "")
        routerBuilder.putExtra("upload_video", getUploadVideo())
        routerBuilder.putExtra("goodsModel", (if (mGoodsModel != null) mGoodsModel else HashMap<String, Any>()) as Serializable)
        // Only a returned intent holding "_flutter_result_" closes this screen; any other result
        // leaves it open.
        routerBuilder.startForResult({ requestCode, resultCode, data ->
            if ((data as Intent?)?.getSerializableExtra("_flutter_result_") != null) {
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        })
    }

    public override fun onTransVideoGenerate(metaData: MediaMetadata.MetaData) {
        // The progress view is hidden even when there is no idea info and the method returns
        // early.
        mProgressContainer.setVisibility(View.GONE)
        if (mEditParams.videoIdeaInfo == null) {
            return
        }
        val editParams: EditParams? = EditParams()
        // Builds fresh parameters for the transcoded clip: the edit duration comes only from
        // metaData.duration and 0, speed data is cleared, and rotation, scale, music, tags and
        // size status are copied over.
        editParams?.editDuration = VideoEditDuration(metaData.duration, metaData.duration, 0L, metaData.duration)
        editParams?.speedTabData = null
        editParams?.rotation = mEditParams.rotation
        editParams?.scale = mEditParams.scale
        editParams?.musicParam = mEditParams.musicParam
        editParams?.videoAggregationTagData = mEditParams.videoAggregationTagData
        editParams?.sizeStatus = mEditParams.sizeStatus
        editParams?.videoIdeaInfo = geneNewVideo(mEditParams.videoIdeaInfo!!, metaData)
        val routerBuilder = PageRouter.with(this).target(LikeVideoCoverActivity::class.java)
        // Unlike onOriginVideoJump, only a new default control param and the regenerated idea info
        // are sent.
        routerBuilder.putExtra("control_param", VideoControlParam())
        routerBuilder.putExtra("publish_video_idea_info", editParams?.videoIdeaInfo)
        routerBuilder.startForResult({ requestCode, resultCode, data ->
            if ((data as Intent?)?.getSerializableExtra("_flutter_result_") != null) {
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        })
    }

    public override fun updateSeekDesc(currentTime: Long) {
        // Example: current 5000 ms and total 65000 ms give "00:05/01:05".
        val desc = getFormatTime(currentTime) + "/" + getFormatTime(getTotalTime())
        mTimeOfVideoText?.setText(desc)
    }

    /**
     * Any FinishEditEvent closes this screen, whatever its content.
     */
    public fun onEventMainThread(event: FinishEditEvent?) {
        finish()
    }

}
