/*
 * Sends one like or unlike request at a time for a comment and reports every outcome to
 * likeListener. The caller flips the item's liked state before calling onSeedingCommentLiked, and
 * each failure path, whether blocked or rejected, reverses that flip through
 * onSeedingCommentLikedFail before the listener hears of it. The liking flag is shared across
 * calls and blocks a second request until the first one answers. Failure callbacks act only while
 * isAlive, while onSuccess always clears the flag and notifies the listener.
 */
package com.quanoto.modules.seeding.comment.manager

import android.content.Context
import app.seeding3.RuleDialogHelper
import app.util.StringHelper
import app.util.ToastUtils
import com.alibaba.fastjson.JSONObject
import com.quanoto.R
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.seeding.comment.model.SeedingCommentContent
import com.quanoto.modules.seeding.idea.SeedingCommentApi

/**
 * 评论点赞，点赞结果无论失败还是成功都交给likeListener处理
 */
class SeedingCommentLikeManager2(private val context: Context, private val likeListener: SeedingCommentLikeListener,
                                 private val mArticleId: String,
                                 private val sourceType: Int) : LifecycleManagerBase() {
    /**
     * 点赞请求中的标识，请求返回时（无论成功失败）都设置为false
     */
    private var liking = false

    /**
     * 进行点赞操作
     */
    fun onSeedingCommentLiked(position: Int, item: SeedingCommentContent?) {
        if (liking) {
            ToastUtils.showTextToast(StringHelper.getStringRes(R.string.praise_helper_text_2))
            // The row flipped the item before calling; no request goes out, so the flip is undone.
            item?.let { onSeedingCommentLikedFail(position, it) }
            return
        }
        if (item == null) {
            return
        }
        liking = true
        // selfLikeFlag is read after the caller's flip, so the request carries the state the user
        // just chose.
        val selfLikeFlag = item.selfLikeFlag
        SeedingCommentApi.likeComment(mArticleId, sourceType, item.id, item.id, selfLikeFlag,
            CallbackHolder.SafeCallback(object : CallbackHolder.JsonCallback<Any> {
                override fun onJsonFail(code: Int, msg: String, jsonObject: JSONObject) {
                    if (isAlive) {
                        liking = false
                        onSeedingCommentLikedFail(position, item)
                        // A failure that comes with a JSON body is shown as a rule dialog built
                        // from msg and that body, while a plain failure only toasts msg.
                        RuleDialogHelper.getInstance().showRuleDialog(context, msg, jsonObject)
                    }
                }

                override fun onFail(code: Int, msg: String) {
                    if (isAlive) {
                        liking = false
                        onSeedingCommentLikedFail(position, item)
                        ToastUtils.showTextToast(msg)
                    }
                }

                override fun onSuccess(o: Any) {
                    liking = false
                    likeListener.onSeedingCommentLikedSuccess(position, item)

                }
            }, this))
    }

    private fun onSeedingCommentLikedFail(position: Int, item: SeedingCommentContent) {
        // Sets the opposite of the current state, so an item flipped to liked goes back to unliked
        // before the listener is told.
        item.toggleLiked(!item.isLiked())
        likeListener.onSeedingCommentLikedFail(position, item)
    }

}
