/*
 * Takes action commands as JSON objects, keeps the records being published in a shared
 * synchronized list keyed by like id, and starts or restarts LikeVideoPublisher runs for them.
 * Every run reports status changes through the one mStatusCallback. That callback turns each
 * status into a ResultCallbackModel carrying a progress fraction or a result, and passes its JSON
 * to sendResult. sendResult delivers on the main looper by setting an extra on RouterService2. A
 * record leaves the list when action 3 removes it or when status 9 arrives.
 */
package com.quanoto.modules.seeding.like.publish

import account.RouterService2
import account.ServiceRegistry
import android.os.Looper
import android.text.TextUtils
import android.webkit.ValueCallback
import app.dimens.PublishVideoIdeaCache
import app.util2.ListUtils
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.seeding.likepublishhelper.ResultCallbackModel
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo
import task.TaskExecutor
import task.DelayedTask
import app.util.StringHelper
import java.util.ArrayList
import java.util.Collections

class LikeVideoPublishManager private constructor() {
  /**
   * Collections.synchronizedList makes single add and remove calls atomic, but iterating calls
   * such as find and removeMatching must still hold the list's own lock, as findByLikeId and
   * removeByLikeId do.
   */
  private val publishModelList: MutableList<PublishVideoIdeaInfo> =
      Collections.synchronizedList(ArrayList())

  companion object {
    // One shared instance, created under a lock on first access; the private constructor makes
    // this the only way to get one.
    val instance: LikeVideoPublishManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      return@lazy LikeVideoPublishManager()
    }
  }

  fun addAndPublish(pubInfo: PublishVideoIdeaInfo?) {
    if (pubInfo == null) {
      return
    }
    publishModelList.add(pubInfo)
    // Fires a status 4 report through the callback before the background run is even scheduled.
    markTransFinished(pubInfo)
    LikeVideoPublisher().publish(pubInfo, mStatusCallback)
  }

  /**
   * 将状态置为转码完成并通知回调
   */
  fun markTransFinished(info: PublishVideoIdeaInfo?) {
    info?.status = 4
    info?.transProgress = 100
    mStatusCallback.onReceiveValue(info)
  }

  /**
   * 失败状态下重新上传
   */
  fun restartPublish(likeId: Int) {
    // Only records still in the list can be restarted; for any status other than 5 or 8, nothing
    // is changed or reported.
    val findByLikeId = findByLikeId(likeId) ?: return
    if (findByLikeId.status == 5 || findByLikeId.status == 8) {
      //直接重新进行上传流程
      findByLikeId.uploadProgress = 0
      // The reset sends no callback, so the next report comes from the publish run itself.
      findByLikeId.status = 4
      LikeVideoPublisher().publish(findByLikeId, mStatusCallback)
    }
  }

  fun findByLikeId(likeId: Int): PublishVideoIdeaInfo? =
      synchronized(publishModelList) { publishModelList.find { it.mLikeId == likeId } }

  fun removeByLikeId(likeId: Int) {
    synchronized(publishModelList) {
      // Only drops the record from the list; a run already started keeps its own reference to the
      // record.
      ListUtils.removeMatching(publishModelList) { it?.mLikeId == likeId }
    }
  }

  fun handleAction(jsonObject: JSONObject) {
    // fastjson getIntValue returns 0 for a missing key, and 0 or any value other than 1, 2 or 3 is
    // ignored.
    val action = jsonObject.getIntValue("action")
    when (action) {
      1 -> {
        val publishVideoInfo = LikePublishInfoParser.parseLikeInfo(jsonObject)
        // Parse failure, a missing video or an empty cover path all send an error result; when
        // parsing returned null, the id falls back to 0.
        if (publishVideoInfo == null || publishVideoInfo.video == null ||
            TextUtils.isEmpty(publishVideoInfo.likeCoverImgPath)) {
          val model = ResultCallbackModel.ResultCallbackBuilder()
              .setId(publishVideoInfo?.mLikeId ?: 0)
              .setFile(publishVideoInfo?.likeCoverImgPath)
              .setResult(ResultCallbackModel.RESULT_ERROR)
              .setType(1)
              .build()
          sendResult(model.toJSON())
          return
        }
        addAndPublish(publishVideoInfo)
      }
      2 -> {
        val likeId = jsonObject.getIntValue("id")
        restartPublish(likeId)
      }
      3 -> {
        val likeId = jsonObject.getIntValue("id")
        removeByLikeId(likeId)
      }
    }
  }

  /**
   * @param jsonObject : 包含参数id,result,progress
   */
  fun sendResult(jsonObject: JSONObject) {
    val looper = Looper.myLooper()
    // myLooper is null on threads without a looper, so those also take the posting branch.
    if (looper != null && Looper.getMainLooper() == looper) {
      ServiceRegistry.getService(RouterService2::class.java)
          .setExtra("com.quanoto.FlutterBridger.likePublish", jsonObject)
    } else {
      TaskExecutor.getInstance().postToMainThread(DelayedTask({
        ServiceRegistry.getService(RouterService2::class.java)
            .setExtra("com.quanoto.FlutterBridger.likePublish", jsonObject)
      }, null))
    }
  }

  private val mStatusCallback = object : ValueCallback<PublishVideoIdeaInfo> {
    override fun onReceiveValue(info: PublishVideoIdeaInfo?) {

      // Status 16, and any status not matched below, sends nothing.
      if (info == null || info.status == 16) {
        return
      }

      when (info.status) {
        1 -> {
          // Maps transProgress 0 to 100 onto 0 to 0.1 of the overall bar, e.g. 50 gives 0.05;
          // status 2 then reports the fixed 0.1 boundary.
          val pro = info.transProgress / 100f * 0.1f
          val model = ResultCallbackModel.ResultCallbackBuilder()
              .setId(info.mLikeId!!)
              .setFile(info.likeCoverImgPath)
              .setProgress(pro)
              .setType(1)
              .build()
          sendResult(model.toJSON())
        }
        2 -> {
          val model = ResultCallbackModel.ResultCallbackBuilder()
              .setId(info.mLikeId!!)
              .setFile(info.likeCoverImgPath)
              .setProgress(0.1f)
              .setType(1)
              .build()
          sendResult(model.toJSON())
        }
        3 -> {
          val model = ResultCallbackModel.ResultCallbackBuilder()
              .setId(info.mLikeId!!)
              .setFile(info.likeCoverImgPath)
              .setType(1)
              .setResult(ResultCallbackModel.RESULT_ERROR)
              .build()
          sendResult(model.toJSON())
        }

        4 -> {
          // Video upload fills 0.1 to 0.4. Images add up to 0.4 more: extra image URLs plus one
          // for a non-empty cover URL, divided by one more than the extra path count. Example:
          // video 50, two paths, one URL and a cover URL give 0.25 + 2/3 × 0.4 ≈ 0.517.
          var currentProgress = info.mLikeUploadVideoProgress / 100f * 0.3f + 0.1f
          val deno = if (!ListUtils.isEmptyCollection(info.extraImgPaths)) {
            1 + info.extraImgPaths!!.size
          } else {
            1
          }
          val multiImgSize = info.mExtraImgUrlList.size
          val multiImgProgress = (multiImgSize + (if (StringHelper.isNotEmpty(
                  info.mLikeCoverImgUrl)) 1 else 0)) / deno.toFloat() * 0.4f

          currentProgress += multiImgProgress

          if (currentProgress > 1f) {
            currentProgress = 1f
          }

          // The clamped fraction is kept on the record as well as sent.
          info.mLikeUploadCurProgress = currentProgress

          val model = ResultCallbackModel.ResultCallbackBuilder()
              .setId(info.mLikeId!!)
              .setFile(info.likeCoverImgPath)
              .setProgress(currentProgress)
              .setType(1)
              .build()
          sendResult(model.toJSON())
        }

        5, 8 -> {
          // 回调错误流程
          val model = ResultCallbackModel.ResultCallbackBuilder()
              .setId(info.mLikeId!!)
              .setFile(info.likeCoverImgPath)
              .setResult(ResultCallbackModel.RESULT_ERROR)
              .setType(1)
              .build()
          sendResult(model.toJSON())
        }
        9 -> {
          // 回调发布成功流程
          info.mLikeUploadCurProgress = 1.0f
          //将发布成功的结果传递到flutter端
          val model = ResultCallbackModel.ResultCallbackBuilder()
              .setId(info.mLikeId!!)
              .setFile(info.likeCoverImgPath)
              .setLike2ID(info.mLikePublishId)
              .setCompleteMap(info.mCompleteMap)
              .setProgress(1.0f)
              .setType(1)
              .setResult(ResultCallbackModel.RESULT_SUCCESS)
              .build()
          sendResult(model.toJSON())
          // 发布完成，移出发布列表并清除封面缓存
          publishModelList.remove(info)
          PublishVideoIdeaCache.getInstance().remove(info.likeCoverImgPath)
        }
      }
    }
  }
}
