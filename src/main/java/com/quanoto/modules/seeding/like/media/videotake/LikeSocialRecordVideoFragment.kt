/*
 * Builds on the inherited recorder screen and hands each capture to a publish flow. onAttach reads
 * destUrl and duration limits from the launching intent's URI and DrabelorParams. Paths from
 * goNext are published as images; openEditActivity starts mergeVideo, whose exporter reports
 * through MergeExportCallback into onMergeProgress, onMergeExportComplete or onMergeError. An
 * empty destUrl returns the result to the caller through setResult, otherwise the router opens
 * destUrl with the params. finishDelayed then closes the page 200 ms later, and video results are
 * also stored in PublishVideoIdeaCache.
 */
package com.quanoto.modules.seeding.like.media.videotake

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import task.DelayedTask
import app.dimens.PublishVideoIdeaCache
import app.flutter.router2.BundleJsonHelper
import app.fragment.ScrollEvent.Companion.post
import app.json.TimedJson
import app.util.ActivityStack
import app.util.UrlUtils
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo
import com.quanoto.modules.seeding.videoedit.model.EditParams
import com.quanoto.modules.seeding.videoedit.model.VideoEditDuration
import com.quanoto.modules.seeding.videopicker.Video
import com.taobao.drabelor.business.common.model.DrabelorParams
import com.taobao.drabelor.business.record.fragment.SocialRecordVideoFragment
import com.taobao.taopai.business.ut.MediaModuleTracker
import com.taobao.taopai.business.videomerge.VideoMergeExporter
import router.RouteRequest
import router.RouterInitializer
import task.TaskExecutor
import video.VideoCoverExtractor
import kotlin.math.min

class LikeSocialRecordVideoFragment : SocialRecordVideoFragment() {

    /**
     * Routing target read from the intent URI; empty or null selects the setResult path instead of
     * routing.
     */
    private var destUrl: String? = null

    /**
     * Last percentage posted by onMergeProgress, used to skip updates smaller than one point;
     * reset before each merge.
     */
    private var mergeProgress: Float = 0.0f

    /**
     * Kept so onDestroyView can cancel a merge still running.
     */
    private var videoMergeExporter: VideoMergeExporter? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val data = activity.intent?.data
        val dataQueryString = data?.toString()
        destUrl = UrlUtils.getQueryParamDecoded(dataQueryString, "destUrl")
        val param = arguments?.getSerializable("pissaro_drabelor_param") as? DrabelorParams
        var maxDuration: Int? = null
        // A numeric maxDuration query parameter wins over the duration already in DrabelorParams.
        maxDuration = UrlUtils.getQueryParamDecoded(dataQueryString, "maxDuration")?.toIntOrNull()
                ?:param?.maxDurationS
         // minDuration defaults to 5 when the query value is missing or not numeric.
         param?.apply {
             val minDuration = UrlUtils.getQueryParamDecoded(dataQueryString, "minDuration")?.toIntOrNull() ?: 5
             this.minDuration =minDuration
         }
        // Caps the limit at 30: a query maxDuration=60 gives 30, and a null maxDuration gives 0.
        // Nothing changes when DrabelorParams is absent, even if the query supplies values.
        param?.apply {
            this.maxDurationS = min(maxDuration?:0,30)
        }
    }

    override fun showProgress(progress: Int) {
    }

    override fun goNext(localPath: String?) {
        startPublishImagePage(localPath)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        videoMergeExporter?.cancel()
    }

    override fun openEditActivity(outputFilePath: String?) {
        // Only an empty string stops here; null and non-empty paths both start the merge.
        if (outputFilePath != null && outputFilePath.isEmpty()) {
            return
        } else {
            mergeVideo()
        }
    }

    // Maps the recorder's aspect ratio mode to the image clip mode of the publish page
    private fun mapImageClipMode(aspectRatioMode: Int): Int {
        // For example mode 4 gives 2, mode 8 gives 1, and any other mode gives 0.
        return when (aspectRatioMode) {
            4 -> 2
            8 -> 1
            else -> 0
        }
    }

    private fun mergeVideo() {
        TaskExecutor.getInstance().post(DelayedTask(Runnable {
            1.post(0f)

            //如果录制页面映入失败，不再执行剩余，包括视频合成，传参
            val activity = activity
            // Skips the merge when the fragment is detached or its activity is no longer alive.
            if (activity == null || !ActivityStack.isActivityAlive(activity)) {
                return@Runnable
            }

            mergeProgress = 0f
            videoMergeExporter = VideoMergeExporter.obtain(activity)
            // bootstrap, session and mDrabelorParams come from the parent fragment; results return
            // through the callback on this fragment's handlers.
            videoMergeExporter?.start(bootstrap, session, mDrabelorParams, MergeExportCallback(this))

        }, null))
    }

    private fun startPublishImagePage(localPath: String?) {
        // Returns early only for an empty string; the !! below requires a non-null path.
        if (localPath != null && localPath.isEmpty()) {
            return
        }
        1.post(0f)
        // Posts a random value in the range [30, 100).
        3.post((Math.random() * 70f).toFloat() + 30f)


        val imageUrlList = arrayListOf(localPath!!)
        val result = Intent()
        val jsonMap = hashMapOf<String, Any>(
                "imageClipMode" to ClipRatioHelper.toImageClipMode(editorSession.videoEditor.currentRatio.toInt()),
                "publishSource" to 4,
                "imageUrlList" to imageUrlList,
                "publishType" to "image"
        )
        result.putExtra("imageUrlList", imageUrlList)
        result.putExtra("extra_image_multi_select", imageUrlList)
        result.putExtra("publishType", "image")
        result.putExtra("_flutter_result_", jsonMap)
        val extras = Bundle()
        // This mode replaces the ClipRatioHelper value in jsonMap before jsonMap is written into
        // the routing extras.
        val imageClipMode = mapImageClipMode(modelRecorder.videoAspectRatioMode)
        jsonMap["imageClipMode"] = imageClipMode
        BundleJsonHelper.putParamsJson(extras, jsonMap)
        if(TextUtils.isEmpty(destUrl)){
            activity?.setResult(Activity.RESULT_OK, result)
        }else{
            RouterInitializer.createRouter(activity).url(destUrl).putExtras<RouteRequest>(extras).start()
        }
        finishDelayed()

    }

    private fun finishDelayed() {
        // 结束录制页
        TaskExecutor.getInstance().postDelayed(DelayedTask(Runnable {
            // The 200 ms delay lets the result or route start first; the check skips finishing if
            // the activity has already gone.
            if (!ActivityStack.isActivityAlive(activity)) {
                return@Runnable
            }

            2.post(0f)
            (context as? Activity)?.finish()
        }, null), 200L)
    }

    private fun startPublishVideoPage(videoUrl: String, thumbnail: String?) {
        // Scales timelineDuration by 1000, so 12.5 becomes 12500.
        val duration = (modelRecorder.timelineDuration * 1000L).toLong()
        cacheVideoInfo(videoUrl, thumbnail)
        // The cast requires a non-null thumbnail. destUrl is non-empty here because only the
        // routing branch of onMergeExportComplete calls this.
        val params = hashMapOf<String, Any>("coverImageUrl" to (thumbnail as String),
                "videoDuration" to duration,
                "videoPath" to videoUrl,
                "publishSource" to 3,
                "publishType" to "video")
        val extras = Bundle()
        extras.putString("flutterRouterParamsJsonMap", TimedJson.toJsonString(params))
        RouterInitializer.createRouter(context).url(destUrl).putExtras<RouteRequest>(extras).start()
        finishDelayed()
    }


    private fun setResultFinishActivity(url: String, thumbnailUrl: String){
        cacheVideoInfo(url,thumbnailUrl)
        val result = Intent()
        val jsonMap = hashMapOf<String, Any>(
                "width" to modelRecorder.videoOutputWidth,
                "height" to modelRecorder.videoOutputHeight,
                "startTime" to 0L,
                "endTime" to (modelRecorder.timelineDuration),
                "duration" to (modelRecorder.timelineDuration * 1000L).toLong(),
                "videoPath" to url,
                "coverImagePath" to thumbnailUrl,
                "publishType" to "video")
        result.putExtra("_flutter_result_", jsonMap)
        activity?.setResult(Activity.RESULT_OK, result)
        finishDelayed()
    }


    private fun cacheVideoInfo(url: String, thumbnailUrl: String?){
        val duration = (modelRecorder.timelineDuration * 1000L).toLong()
        val video = Video(path = url, duration = duration)
        video.width = modelRecorder.videoOutputWidth
        video.height = modelRecorder.videoOutputHeight
        val info = PublishVideoIdeaInfo()
        info.video = video
        val params = EditParams()
        params.videoIdeaInfo = info
        // The edit range spans the whole clip, from 0 to the full duration.
        params.editDuration = VideoEditDuration(duration, duration, 0L, duration)
        info.editParams = params
        // Entries are keyed by the thumbnail URL, which also becomes the current ideaKey.
        PublishVideoIdeaCache.getInstance().save(thumbnailUrl, info)
        PublishVideoIdeaCache.getInstance().currentIdea = info
        PublishVideoIdeaCache.getInstance().ideaKey = thumbnailUrl
        PublishVideoIdeaCache.getInstance().videoPath = url
    }
    internal fun onMergeError(e: Throwable) {
        2.post(0f)
        MediaModuleTracker.TRACKER.onVideoExportError(e)
        activity?.finish()
    }

    internal fun onMergeProgress(progress: Float) {
        // Converts exporter progress to a percentage of the timeline: progress 2.5 over a timeline
        // of 10 gives 25.
        var realProgress = progress / modelRecorder.timelineDuration
        realProgress *= 100f

        if (progress < 0) {
            return
        }
        // Throttles updates: with mergeProgress at 24.5, a new value of 25 rises by only 0.5 and
        // is dropped.
        if ((realProgress - mergeProgress) < 1f) {
            return
        }
        mergeProgress = realProgress
        3.post(realProgress)
    }

    internal fun onMergeExportComplete(path: String) {
        try {
            val thumbnailURL = VideoCoverExtractor.extractVideoCover(path)

            if(TextUtils.isEmpty(destUrl)) {
                //destUrl为空的时候直接传出
                setResultFinishActivity(path, thumbnailURL!!)
            }else{
                startPublishVideoPage(path, thumbnailURL)
            }

        } catch (e: Throwable) {
            // Any failure in cover extraction, caching or routing closes the page.
            activity?.finish()
        }
    }
}
