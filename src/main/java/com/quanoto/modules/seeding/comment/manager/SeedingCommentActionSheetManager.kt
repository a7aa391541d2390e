/*
 * Drives the comment actions on a seeding article: it shows the long-press action sheet, copies
 * and deletes comments, posts comments or replies through SeedingCommentApi, and shows message
 * alerts sent by the server. A reply target travels from startReply to sendComment through the
 * bottom view's edit-text tag, and the chosen action reaches onChoose through the ChoiceItem tag.
 * Successful adds and deletes update the list through insertManager, adjust commentCount, then
 * broadcast the new count with postCommentChanged. Network callbacks return early when isAlive is
 * false, and one shared loading dialog is shown before each request and dismissed when it
 * finishes.
 */
package com.quanoto.modules.seeding.comment.manager

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import account.RouterService2
import account.ServiceRegistry
import app.dialog.DialogFactory
import app.dialog.LinkDialog
import app.dialog.WrapperDialog
import app.seeding3.SeedingUserRepository
import app.ui.choice.ChoiceDialog
import app.ui.choice.ChoiceItem
import app.ui.choice.ChoiceListener
import app.util.DialogUtils
import app.util.StringHelper
import app.util.ToastUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.R
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.seeding.SeedingUserInfo
import com.quanoto.modules.seeding.comment.SeedingCommentUtils
import com.quanoto.modules.seeding.comment.model.SeedingCommentAction
import com.quanoto.modules.seeding.comment.model.SeedingCommentContent
import com.quanoto.modules.seeding.comment.model.SeedingCommentTargetEntity
import com.quanoto.modules.seeding.comment.model.SeedingCommentWrapper
import com.quanoto.modules.seeding.comment.viewholder.SeedingCommentContentViewHolder
import com.quanoto.modules.seeding.comment.widget.ImageTipDialog
import com.quanoto.modules.seeding.comment.widget.SeedingCommentBottomView
import com.quanoto.modules.seeding.idea.SeedingCommentApi
import com.quanoto.modules.seeding.idea.model.MessageAlertVo
import com.quanoto.modules.weex.event.WeexMessage
import de.greenrobot.event.EventBus
import router.RouterInitializer

class SeedingCommentActionSheetManager(
    private val context: Context,
    private val articleId: String,
    private val seedingType: Int,
    private val bottomView: SeedingCommentBottomView,
    private val insertManager: SeedingCommentListUpdater
) : LifecycleManagerBase(), ChoiceListener {
    /**
     * Supplies the target author's openid for building actions and is passed to the publish and
     * reply calls; it may stay null.
     */
    var targetEntity: SeedingCommentTargetEntity? = null
    /**
     * The JVM getter is renamed so the generated property getter does not clash with the explicit
     * getRequestDialog function; the dialog is built on first access.
     */
    @get:JvmName("requestDialogLazy") private val requestDialog: WrapperDialog by lazy { DialogFactory.createLoadingBuilder(context) }
    /**
     * Local comment total: each add increments it, and each delete subtracts the removed count and
     * clamps the result at zero.
     */
    var commentCount: Int = 0
    /**
     * When true, a successful post shows the floor-number tip dialog instead of a toast.
     */
    var showFloorTip = false
    /**
     * Held so that a new sheet can dismiss the previous one and deactivate can close it.
     */
    private var actionSheet: ChoiceDialog? = null
    /**
     * The current user's openid, filled in asynchronously by the init block; action sheets built
     * before it arrives use the initial value.
     */
    private var openid: String = ""

    init {
        // A failure is ignored, so openid keeps its value; a null openid in the result also yields
        // the initial value.
        SeedingUserRepository.loadUserInfo(object : CallbackHolder.Callback2<SeedingUserInfo> {
            override fun onSuccess(info: SeedingUserInfo?) {
                if (info != null) {
                    openid = info.openid ?: ""
                }
            }

            override fun onFail(code: Int, msg: String) {
            }
        })
    }

    /**
     * Does nothing unless the JSON contains a messageAlert entry, which is parsed as a
     * MessageAlertVo and shown as a content dialog.
     */
    fun showMessageAlert(json: JSONObject?) {
        if (json != null && !StringHelper.isEmptyChars(json.toString())
            && json.containsKey("messageAlert")) {
            val alert = JSON.parseObject(json.getString("messageAlert"), MessageAlertVo::class.java)
            val dialog = DialogFactory.getInstance().createContentDialog(
                context, "", "",
                alert.leftButtonContent, alert.rightButtonContent)
            // The cancel action opens the right button's link, and links inside the content open
            // their own URL through the router.
            dialog.setOnCancel {
                    RouterInitializer.createRouter(context).setUrl(alert.rightButtonLink).open()
                }
                .setChoiceItems(alert.title, alert.key, alert.content, object : LinkDialog.LinkClickListener {
                    override fun onLinkClick(param: CharSequence, link: CharSequence) {
                        RouterInitializer.createRouter(context).setUrl(link.toString()).open()
                    }
                })
                .setCancelableValue(true)
            dialog.show()
        }
    }

    /**
     * A null comment shows nothing; otherwise actions are built from the comment plus the viewer's
     * and the target author's openids, so the offered set can depend on who owns what.
     */
    fun showActionSheet(position: Int, content: SeedingCommentContent?) {
        if (content == null) {
            return
        }
        val wrapper = SeedingCommentWrapper(position, content)
        val actionSheetItems = SeedingCommentUtils.buildActions(wrapper, openid, targetEntity?.userInfoSimple?.openid ?: "")
        // Closes any sheet still open before replacing the field, so only one sheet is held at a
        // time.
        DialogUtils.dismissSafely(actionSheet)
        actionSheet = ChoiceDialog(context, actionSheetItems, this)
        DialogUtils.showSafely(actionSheet)
    }

    /**
     * The chosen action is recognised by comparing the item text with each action label; a label
     * that matches none of them does nothing.
     */
    override fun onChoose(item: ChoiceItem?) {
        val wrapper = item?.tag as SeedingCommentWrapper
        val content = wrapper.comment
        val info = item!!.text
        when {
            info == SeedingCommentAction.CopyAction.label -> {
                // Copy shows the comment text and then a confirmation toast.
                app.ui.toast.ToastUtils.showText(context, content.content)
                ToastUtils.showResToast(R.string.seeding_comment_copy_done)
            }
            info == SeedingCommentAction.DeleteAction.label -> {
                showDeleteConfirm(wrapper)
            }
            info == SeedingCommentAction.ReplyAction.label -> {
                startReply(wrapper)
            }
        }
    }

    /**
     * Closes both dialogs when the manager is deactivated; touching requestDialog here builds it
     * if it was never used.
     */
    override fun deactivate() {
        super.deactivate()
        requestDialog.dismiss()
        actionSheet?.dismiss()
    }

    /**
     * Broadcasts the current commentCount twice: as a WeexMessage with a JSON body of mainId and
     * commentNum posted on the default EventBus, and as a JSON param of article and count set on
     * the router service under a fixed key.
     */
    fun postCommentChanged() {
        val localCountJson = org.json.JSONObject()
        localCountJson.put("mainId", articleId)
        localCountJson.put("commentNum", commentCount)
        val weexMessage = WeexMessage()
        weexMessage.mWhat = 300000
        weexMessage.mObj = localCountJson.toString()
        EventBus.getDefault().post(weexMessage)
        val json = JSONObject()
        json["article"] = articleId
        json["count"] = commentCount
        ServiceRegistry.getService(RouterService2::class.java).setParam("com.netease.quanoto.article.comment.changed", json)
    }

    /**
     * Shows the loading dialog, then deletes by comment id. A failure dismisses the dialog and
     * shows a message alert or toast; on success, onDeleteSuccess dismisses it.
     */
    fun deleteComment(wrapper: SeedingCommentWrapper) {
        dismissRequestDialog()
        getRequestDialog().show()
        val content = wrapper.comment
        SeedingCommentApi.deleteComment(articleId, seedingType, content.id, object : CallbackHolder.JsonCallback<Any> {
            override fun onJsonFail(code: Int, msg: String, jsonObject: JSONObject) {
                if (!isAlive) {
                    return
                }
                dismissRequestDialog()
                onRequestError(msg, jsonObject)
            }

            override fun onFail(code: Int, msg: String) {
                if (!isAlive) {
                    return
                }
                dismissRequestDialog()
                ToastUtils.showTextToast(msg)
            }

            override fun onSuccess(replay: Any) {
                if (!isAlive) {
                    return
                }
                ToastUtils.showResToast(R.string.seeding_comment_delete_done)
                onDeleteSuccess(wrapper.position, content)
            }
        })
    }

    /**
     * Subtracts the count returned by removeComment and clamps at zero; for example, a count of 3
     * with 5 removed ends at 0, which is then broadcast.
     */
    private fun onDeleteSuccess(position: Int, content: SeedingCommentContent) {
        getRequestDialog().dismiss()
        val count = insertManager.removeComment(position, content)
        commentCount -= count
        if (commentCount < 0) {
            commentCount = 0
        }
        postCommentChanged()
    }

    /**
     * The edit-text tag decides the request: a wrapper set by startReply sends a reply, and no tag
     * publishes a top-level comment. Empty text sends nothing.
     */
    fun sendComment() {
        // Any loading dialog still showing is closed before the text is checked.
        getRequestDialog().dismiss()
        val text = bottomView.editText.text.toString()
        if (android.text.TextUtils.isEmpty(text)) {
            return
        }
        getRequestDialog().show()
        val wrapperRep = bottomView.editText.tag
        val content = wrapperRep?.let { (wrapperRep as SeedingCommentWrapper).comment }
        if (content != null) {
            val replylabel = content.id
            // A comment with no rootId is itself a root, so its own id becomes the root. For
            // example, replying to id "a" with an empty rootId sends root "a", and replying to "b"
            // under root "a" also sends "a".
            val replyRootId = if (android.text.TextUtils.isEmpty(content.rootId)) replylabel else content.rootId
            SeedingCommentApi.replyToComment(targetEntity, articleId, seedingType, replylabel, replyRootId, text, object : CallbackHolder.JsonCallback<SeedingCommentContent> {
                override fun onJsonFail(code: Int, msg: String, jsonObject: JSONObject) {
                    if (!isAlive) {
                        return
                    }
                    dismissRequestDialog()
                    onRequestError(msg, jsonObject)
                }

                override fun onSuccess(comment: SeedingCommentContent) {
                    if (!isAlive) {
                        return
                    }
                    // The returned reply is given the root used in the request and the sub-reply
                    // view type before it is inserted.
                    comment.rootId = replyRootId
                    comment.viewType = SeedingCommentContentViewHolder.subReplyViewType
                    onCommentAdded(comment)
                }

                override fun onFail(code: Int, msg: String) {
                    if (!isAlive) {
                        return
                    }
                    ToastUtils.showTextToast(msg)
                    dismissRequestDialog()
                }
            })

        } else {
            SeedingCommentApi.publishComment(targetEntity, articleId, seedingType, text, object : CallbackHolder.JsonCallback<SeedingCommentContent> {
                override fun onJsonFail(code: Int, msg: String, jsonObject: JSONObject) {
                    if (!isAlive) {
                        return
                    }
                    dismissRequestDialog()
                    onRequestError(msg, jsonObject)
                }

                override fun onSuccess(data: SeedingCommentContent) {
                    if (!isAlive) {
                        return
                    }
                    // A new top-level comment is its own root in the list, taking its targetId as
                    // rootId.
                    data.rootId = data.targetId
                    data.viewType = SeedingCommentContentViewHolder.contentViewType
                    onCommentAdded(data)
                }

                override fun onFail(code: Int, msg: String) {
                    if (!isAlive) {
                        return
                    }
                    ToastUtils.showTextToast(msg)
                    dismissRequestDialog()
                }
            })
        }
    }

    /**
     * Dismisses the loading dialog, resets the bottom view, inserts the comment, adds one to
     * commentCount and broadcasts it before showing the tip.
     */
    private fun onCommentAdded(comment: SeedingCommentContent) {
        getRequestDialog().dismiss()
        bottomView.onReplySuccess()
        insertManager.addReply(comment)
        commentCount += 1
        postCommentChanged()

        val floor = comment.floorNum
        if (showFloorTip) {
            val texRaw = StringHelper.getFormattedString(R.string.seeding_publish_comment_floor_tip, floor)
            val spannable = SpannableStringBuilder(texRaw)
            // Enlarges the formatted floor tip to 20dp from index 6 up to, but not including, the
            // last character; for example, a 12-character text has characters 6 to 10 enlarged.
            spannable.setSpan(AbsoluteSizeSpan(20, true), 6, texRaw.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val dialog = ImageTipDialog(context, spannable, comment.bgImage)
            DialogUtils.showSafely(dialog)
        } else {
            ToastUtils.showResToast(R.string.seeding_publish_comment_tip)
        }
    }

    /**
     * Server errors that carry a messageAlert open that alert; all others show the plain message.
     */
    private fun onRequestError(msg: String, json: JSONObject) {
        if (json.containsKey("messageAlert")) {
            showMessageAlert(json)
        } else {
            ToastUtils.showTextToast(msg)
        }
    }

    /**
     * The confirm text embeds the comment content; confirming calls deleteComment and cancelling
     * calls onCancelDeleteHook.
     */
    fun showDeleteConfirm(wrapper: SeedingCommentWrapper) {
        val content = wrapper.comment
        val message = context.getString(R.string.seeding_comment_delete_format, content.content)
        DialogFactory.getInstance()
            .createPlainDialog(context,
                context.getString(R.string.seeding_comment_delete),
                message,
                context.getString(R.string.seeding_comment_delete_confirm),
                context.getString(R.string.seeding_comment_dialog_cancel))
            .setOnCancel { onCancelDeleteHook(wrapper) }
            .setOnConfirm { deleteComment(wrapper) }
            .setCancelableOutside(true)
            .show()
    }

    /**
     * Stores the wrapper on the edit-text tag so the next sendComment replies to it, and sets the
     * hint from the replied user's nickname.
     */
    fun startReply(wrapper: SeedingCommentWrapper) {
        val editText = bottomView.editText
        val user = wrapper.comment.user
        editText.hint = context.getString(R.string.seeding_publish_comment_reply, user.nickName)
        editText.tag = wrapper
        bottomView.showReplyDialog()
    }

    /**
     * Called when the delete dialog is cancelled; it does nothing here.
     */
    fun onCancelDeleteHook(wrapper: SeedingCommentWrapper) {

    }

    private fun dismissRequestDialog() {
        getRequestDialog().dismiss()
    }

    /**
     * Returns the lazily built loading dialog that every request shares.
     */
    fun getRequestDialog(): WrapperDialog {
        return requestDialog
    }

}
