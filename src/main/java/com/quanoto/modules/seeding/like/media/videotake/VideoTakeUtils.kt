/*
 * Stateless helpers for the video-taking screens, all in the companion object. They classify an
 * image's aspect ratio into a ratio index, and compute preview offsets from the screen, title and
 * resource heights. They also show a close-confirmation dialog that finishes the activity, and
 * fill the publish-idea cache from a recording result before routing to a publish page.
 */
package com.quanoto.modules.seeding.like.media.videotake

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import app.dimens.PublishVideoIdeaCache
import com.quanoto.R
import com.quanoto.modules.brick.image.imagepicker.Image
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo
import com.quanoto.modules.seeding.videoedit.model.EditParams
import com.quanoto.modules.seeding.videoedit.model.VideoEditDuration
import com.quanoto.modules.seeding.videopicker.Video
import com.bradelor.title.TitleLayout
import app.dialog.DialogFactory2
import app.json.TimedJson
import router.RouteRequest
import router.RouterInitializer
import app.util.StatusBarHelper
import app.util.DensityUtils
import app.util.ViewUtils3
import video.VideoCoverExtractor

class VideoTakeUtils {

    companion object{
        // 将视频比例常量映射为比例下标
        fun mapRatioToIndex(ratio: Int): Int = when (ratio) {
            // Only these three constants map to an index; any other value, including the 0 that
            // getImageRatioType uses for "no match", yields -1.
            2 -> 0  // 1:1
            8 -> 1  // 3:4
            4 -> 2  // 16:9
            else -> -1
        }


        /**
         * Returns -1 for a missing path or an unreadable image, otherwise the index from
         * mapRatioToIndex.
         */
        fun getImageRatioType(image: Image): Int {
            val imagePath = image.imagePath ?: return -1
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            // With inJustDecodeBounds set, only the dimensions are read and no bitmap is
            // allocated; a failed decode leaves both sizes at 0.
            BitmapFactory.decodeFile(imagePath, options)
            options.inSampleSize = 1 // 设置采样
            val r = options.outWidth
            val tmpH = options.outHeight
            if (r == 0 || tmpH == 0) return -1
            // Exact integer ratio checks: 1080x1440 gives 4320 == 4320 so 8 (index 1); 1920x1080
            // gives 17280 == 17280 so 4 (index 2); near-miss sizes give 0.
            val tmpR = when {
                r == tmpH -> 2  // 1:1
                r * 4 == tmpH * 3 -> 8  // 3:4
                r * 9 == tmpH * 16 -> 4  // 16:9
                else -> 0
            }
            return mapRatioToIndex(tmpR)
        }

        /**
         * 计算预览区域的上下边界（适配不同设备）
         */
        fun calculateRatioBounds(context: Context, mTitleLayout: TitleLayout?): IntArray {
            // Screen width doubles as the preview width, so the square area's height equals
            // screenW.
            val screenW = DensityUtils.getScreenWidth()
            val usableH = DensityUtils.getUsableHeight(context)
            val titleH = StatusBarHelper.getTitleHeight(mTitleLayout)
            val meaurHeigh =  context.getResources()
                .getDimensionPixelSize(R.dimen.gq)
            val bottomHeigh =  context.getResources()
                .getDimensionPixelSize(R.dimen.gr)
            val addheight = meaurHeigh + bottomHeigh + DensityUtils.dpToPx(30f)
            val availableHeight = usableH - titleH - addheight

            // 横屏展示的区域
            val landscapeH = ((screenW.toFloat()) / 16 * 9).toInt()
            // Centres the area in the space left under the title. With screenW 1080 the area is
            // 607 px high; with 2000 px available, it starts at 696 + titleH.
            val landscapeY = (availableHeight - landscapeH) / 2 + titleH
            // 正方形展示的区域
            val squareY = (availableHeight - screenW) / 2 + titleH

            // Both the first and the last entry hold the title height; the middle entries are the
            // square and landscape start offsets.
            return intArrayOf(
                titleH, // 标题栏高度
                squareY, // 正方形区域起点 Y
                landscapeY, // 横屏区域起点 Y
                titleH // 标题栏高度
            )
        }

        fun finishActivity(context: Context) {
            // A context that is not an Activity is ignored silently.
            val activity = context as? Activity
            activity?.finish()
        }

        /**
         * 显示退出确认弹窗
         */
        fun showExitConfirmDialog(context: Context) {
            val dialog2 = DialogFactory2.createCommonDialog2(
                context,
                "确认关闭吗",
                "退出将丢失已拍摄的内容，确认退出吗？",
                null,
                "取消",
                "退出"
            )
            // Only the negative button is restyled, with teal bold text on a rounded black
            // background.
            dialog2.negativeButton.setTextColor(Color.parseColor("#6CFFF4"))
            dialog2.negativeButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            dialog2.negativeButton
                .setBackground(
                    ViewUtils3.createRoundedBackground(
                        Color.BLACK,
                        2,
                        Color.BLACK,
                        floatArrayOf(100f, 100f, 100f, 100f),
                    )
                )
            // The positive listener is a no-op, so only the negative listener finishes the
            // activity.
            dialog2.setPositiveListener {
                emptyAction()
            }
            dialog2.setNegativeListener {
                finishActivity(context)
            }
            dialog2.show()
        }

        fun openVideoPublish(
            context: Context,
            url: String?,
            data: Intent
        ) {
            val newidea = PublishVideoIdeaInfo()
            // Missing extras fall back to an empty path and zero duration, width and height.
            val videoPath = data.getStringExtra("videoPath") ?: ""
            val duration = data.getLongExtra("duration", 0L)
            val videoWidth = data.getIntExtra("width",0)
            val videoHeight = data.getIntExtra("height",0)
            // The extracted cover path doubles as the cache key and as the ideaKey below.
            val coverImageUrl = VideoCoverExtractor.extractVideoCover(videoPath)
            val v = Video(
                path = videoPath,
                duration = duration
            ).apply {
                this.width = videoWidth
                this.height = videoHeight
            }
            newidea.video = v
            val params = EditParams().apply {
                this.videoIdeaInfo = newidea;
                val videoEditDuration = VideoEditDuration(duration, duration, 0, duration)
                this.setEditDuration(videoEditDuration)
            }
            newidea.editParams = params
            // The idea is saved under the cover key and also set as the current idea before
            // routing.
            PublishVideoIdeaCache.getInstance().save(coverImageUrl, newidea)
            PublishVideoIdeaCache.getInstance().currentIdea = newidea
            PublishVideoIdeaCache.getInstance().ideaKey = coverImageUrl
            PublishVideoIdeaCache.getInstance().videoPath = videoPath
            val info = HashMap<String, Any>()
            // The cast requires the extractor to return a non-null cover path.
            info["coverImageUrl"] = coverImageUrl as String
            // Integer division drops the remainder, so 15500 becomes 15.
            info["videoDuration"] = duration / 1000L
            info["videoPath"] = videoPath
            info["publishSource"] = 1
            val flutterLaunchActivity = Bundle().apply {
                // The whole parameter map is passed as one JSON string under a single bundle key.
                putString("flutterRouterParamsJsonMap" , TimedJson.toJsonString(info))
            }

            RouterInitializer
                .createRouter(context)
                .setUrl(url)
                .putExtras<RouteRequest>(flutterLaunchActivity)
                .start()
        }

        /**
         * Empty body used as the dialog's positive-button action.
         */
        fun emptyAction(){}
    }
}
