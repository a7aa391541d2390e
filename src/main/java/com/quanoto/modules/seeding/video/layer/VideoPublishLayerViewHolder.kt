/*
 * Renders one list row for a video publish task and turns taps on its three buttons into calls on
 * PublishVideoManager. bindVM reads the bound PublishVideoIdeaInfo and, by its status code, picks
 * the status text, which of the edit, retry and close buttons show, and whether the progress bar
 * shows the averaged transcode and upload progress. The constructor registers the holder as
 * listener of those three buttons, and onClick tells them apart by comparing the clicked view with
 * the ones found by id. Each click is first recorded by ClickTracker, and retry and close also
 * send a labelled click event through dot before handing the task to the manager.
 */
package com.quanoto.modules.seeding.video.layer

import android.app.Activity
import android.content.Intent
import android.support.annotation.Keep
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.quanoto.core.app.ActivityResultCallback
import com.quanoto.core.center.router.Router
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.seeding.CommentNavigator
import com.quanoto.modules.seeding.video.PublishVideoActivity
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo
import com.quanoto.modules.seeding.video.PublishVideoManager
import com.quanoto.modules.seeding.videopicker.Video
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.seeding.R
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import java.io.Serializable

/**
 * Because the holder can be rebound to another item, each status branch in bindVM sets the text
 * and the visibility of all four controls rather than relying on what the previous binding left.
 */
@ItemBinding(model = PublishVideoIdeaInfo::class)
class VideoPublishLayerViewHolder(item:View) : BaseViewHolder<PublishVideoIdeaInfo>(item), View.OnClickListener{

    /**
     * Kept so that bindVM and onClick can look up child views by id on every call; no child view
     * references are cached.
     */
    private val item:View
    init {
        this.item = item
        // The holder is the listener for all three buttons, and onClick matches the clicked view
        // by identity, so these ids must be the same ones compared there.
        item.findViewById<ImageView>(R.id.v_seeding_video_publish_layer_edit).setOnClickListener(this)
        item.findViewById<ImageView>(R.id.v_seeding_video_publish_layer_retry).setOnClickListener(this)
        item.findViewById<ImageView>(R.id.v_seeding_video_publish_layer_close).setOnClickListener(this)
    }
    override fun bindVM(info: PublishVideoIdeaInfo, position: Int, adapter: AdapterContext) {
        ImageLoader.load(
            info.video.thumbPath,
            item.findViewById<QuanotoImageView>(R.id.iv_seeding_video_publish_layer_thumb)
        )
        // The divider shows under every row except the last: with 3 items, positions 0 and 1 get
        // VISIBLE and position 2 gets GONE.
        item.findViewById<View>(R.id.v_seeding_video_publish_layer_divider).visibility =
            if (position < (adapter.getItemCount() - 1)) View.VISIBLE else View.GONE

        // There is no else branch, so a status other than 0 to 5, 7, 8 or 9 leaves the text,
        // buttons and progress bar as the previous binding set them.
        when(info.status){
            // Statuses 0, 1, 2 and 4 share one in-progress look: all buttons hidden and the
            // progress bar visible.
            0,
            1,
            2,
            4-> {
                item.findViewById<TextView>(R.id.tv_seeding_video_publish_layer_status).text =
                    "视频发布中…"
                item.findViewById<ImageView>(R.id.v_seeding_video_publish_layer_edit).visibility =
                    View.GONE
                item.findViewById<ImageView>(R.id.v_seeding_video_publish_layer_retry).visibility =
                    View.GONE
                item.findViewById<ImageView>(R.id.v_seeding_video_publish_layer_close).visibility =
                    View.GONE
                item.findViewById<ProgressBar>(R.id.pb_seeding_video_publish_layer).visibility =
                    View.VISIBLE
                // Integer average of the two values, e.g. transProgress 60 and uploadProgress 30
                // give 45; only when both reach 100 does the bar show 100.
                item.findViewById<ProgressBar>(R.id.pb_seeding_video_publish_layer).progress =
                    (info.transProgress + info.uploadProgress) / 2
            }
            // Status 3 is the only case that shows the edit button, which restarts from picking a
            // video rather than retrying.
            3->{
                item.findViewById<TextView>(R.id.tv_seeding_video_publish_layer_status).text =
                    "视频加载失败，请重新发布"
                item.findViewById<ImageView>(R.id.v_seeding_video_publish_layer_edit).visibility =
                    View.VISIBLE
                item.findViewById<ImageView>(R.id.v_seeding_video_publish_layer_retry).visibility =
                    View.GONE
                item.findViewById<ImageView>(R.id.v_seeding_video_publish_layer_close).visibility =
                    View.VISIBLE
                item.findViewById<ProgressBar>(R.id.pb_seeding_video_publish_layer).visibility =
                    View.GONE
            }
            // Statuses 5 and 8 show retry and close; onClick uses the same two codes to choose its
            // tracking labels.
            5->{
                item.findViewById<TextView>(R.id.tv_seeding_video_publish_layer_status).text =
                    "视频上传失败，请重试"
                item.findViewById<ImageView>(R.id.v_seeding_video_publish_layer_edit).visibility =
                    View.GONE
                item.findViewById<ImageView>(R.id.v_seeding_video_publish_layer_retry).visibility =
                    View.VISIBLE
                item.findViewById<ImageView>(R.id.v_seeding_video_publish_layer_close).visibility =
                    View.VISIBLE
                item.findViewById<ProgressBar>(R.id.pb_seeding_video_publish_layer).visibility =
                    View.GONE
            }
            // Status 9 hides every control, leaving only the text and thumbnail.
            9-> {
                item.findViewById<TextView>(R.id.tv_seeding_video_publish_layer_status).text =
                    "视频发布成功"
                item.findViewById<ImageView>(R.id.v_seeding_video_publish_layer_edit).visibility =
                    View.GONE
                item.findViewById<ImageView>(R.id.v_seeding_video_publish_layer_retry).visibility =
                    View.GONE
                item.findViewById<ImageView>(R.id.v_seeding_video_publish_layer_close).visibility =
                    View.GONE
                item.findViewById<ProgressBar>(R.id.pb_seeding_video_publish_layer).visibility =
                    View.GONE
            }
            8->{
                item.findViewById<TextView>(R.id.tv_seeding_video_publish_layer_status).text =
                    "视频发布失败，请重试"
                item.findViewById<ImageView>(R.id.v_seeding_video_publish_layer_edit).visibility =
                    View.GONE
                item.findViewById<ImageView>(R.id.v_seeding_video_publish_layer_retry).visibility =
                    View.VISIBLE
                item.findViewById<ImageView>(R.id.v_seeding_video_publish_layer_close).visibility =
                    View.VISIBLE
                item.findViewById<ProgressBar>(R.id.pb_seeding_video_publish_layer).visibility =
                    View.GONE
            }
            // Status 7 offers close only, with neither retry nor edit.
            7->{
                item.findViewById<TextView>(R.id.tv_seeding_video_publish_layer_status).text =
                    "您当前没有视频的发布权限"
                item.findViewById<ImageView>(R.id.v_seeding_video_publish_layer_edit).visibility =
                    View.GONE
                item.findViewById<ImageView>(R.id.v_seeding_video_publish_layer_retry).visibility =
                    View.GONE
                item.findViewById<ImageView>(R.id.v_seeding_video_publish_layer_close).visibility =
                    View.VISIBLE
                item.findViewById<ProgressBar>(R.id.pb_seeding_video_publish_layer).visibility =
                    View.GONE
            }
        }
    }

    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int {
            return R.layout.view_holder_seeding_video_publish_layer
        }
    }

    @AutoDataInstrumented
    override fun onClick(v: View?) {
        ClickTracker.trackClick(v)
        // The item currently bound to this holder; every branch below acts on it.
        val getT = getT()
        when {
            v === item.findViewById<View>(R.id.v_seeding_video_publish_layer_edit) -> {
                // A fresh info copying only the title, description, duration limits, display size,
                // goods list and flag; the old video and status are not copied.
                var editInfo = PublishVideoIdeaInfo()
                editInfo.title = getT.title
                editInfo.desc = getT.desc
                editInfo.maxDuration = getT.maxDuration
                editInfo.minDuration = getT.minDuration
                editInfo.maxDisplaySize = getT.maxDisplaySize
                editInfo.goodsIdList = getT.goodsIdList
                editInfo.mIsGangGang = getT.mIsGangGang

                // Opens the video picker limited by the copied duration bounds; the callback runs
                // later, after the picker returns.
                CommentNavigator.pickVideo(
                    context,
                    editInfo.minDuration,
                    editInfo.maxDuration,
                    editInfo.mIsGangGang,
                    object : ActivityResultCallback {
                        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                            // A cancelled pick, missing data or a missing video extra ends here
                            // with nothing started.
                            if (resultCode == Activity.RESULT_OK && data != null) {
                                var video: Video? = data!!.getSerializableExtra("video") as Video?
                                if (video == null) {
                                    return
                                }
                                editInfo.video = video
                                // Opens the publish screen with the new info, whose video is now
                                // set, and passes the flag again as a separate extra.
                                Router.from(context).target(PublishVideoActivity::class.java)
                                    .putExtra("publish_video_idea_info", editInfo as Serializable)
                                    .putExtra("ganggang_data", editInfo.mIsGangGang as Serializable)
                                    .start()
                            }
                        }
                    })
                // This runs right after the picker is launched, without waiting for its result,
                // and passes the original item, not editInfo, to a PublishTaskRunnable through
                // runOnUi.
                val manager = PublishVideoManager.Companion.get()
                manager.runOnUi(PublishVideoManager.PublishTaskRunnable(
                        manager,
                        getT))
            }
            v === item.findViewById<View>(R.id.v_seeding_video_publish_layer_retry) -> {
                // Only statuses 5 and 8 send a tracking event; retry is called whatever the
                // status.
                if (getT.status == 5) {
                    dot("点击", "上传失败浮层", "重新上传")
                } else if (getT.status == 8) {
                    dot("点击", "发布失败浮层", "重试")
                }
                PublishVideoManager.Companion.get().retry(getT)
            }
            v === item.findViewById<View>(R.id.v_seeding_video_publish_layer_close) -> {
                // Statuses 3, 5 and 8 each get their own zone label; close is called whatever the
                // status.
                if (getT.status == 3) {
                    dot("点击", "转码失败浮层", "关闭")
                } else if (getT.status == 5) {
                    dot("点击", "上传失败浮层", "关闭")
                } else if (getT.status == 8) {
                    dot("点击", "发布失败浮层", "关闭")
                }
                PublishVideoManager.Companion.get().close(getT)
            }
        }
    }
    /**
     * Sends a click event whose page is fixed to discoveryTabPage, with actionType, zone and
     * structure taken from the caller.
     */
    private fun dot(actionType:String,zone:String,structure:String){
        TrackDispatcher.send(context,ClickAction()
            .startBuild()
            .buildCurrentPage("discoveryTabPage")
            .buildActionType(actionType)
            .buildZone(zone)
            .buildStructure(structure).commit())
    }
}
