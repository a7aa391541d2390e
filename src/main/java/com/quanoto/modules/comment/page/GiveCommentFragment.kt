/*
 * Runs a screen where the user rates one order item with an emoji scale, writes free text, and
 * sends it with optional structured, image and video parts. onCreate reads the order id and a
 * CommentParam. initView wires the views. The request from createNetBuilder returns
 * GiveCommentData, and onNetResponse uses it to build problem, skin, size, score and
 * structured-tag sections. Free text lives in two alternating EditTexts, and each checked
 * structured tag adds its own CustomEditText to editTextList. Text from these feeds the length
 * checks, the hint line and the payload. The title action runs postComment: it checks the form,
 * may pass control to CommentInterceptManager, and may upload a video thumbnail before
 * buildComment is posted. A successful post opens a result page, and a RESULT_OK from that page
 * finishes the activity.
 */
package com.quanoto.modules.comment.page

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.core.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.quanoto.R
import app.util.AppContextHolder
import com.quanoto.base.msg.QuanotoMessage
import com.quanoto.base.service.comment.CommentParam
import com.quanoto.base.service.seeding.ExportVideo
import com.quanoto.modules.comment.order.widget.RatingEmojiView
import com.quanoto.base.ui.layout.FlowHorizontalLayout
import com.quanoto.modules.brick.GoodsDetailScrollView
import com.quanoto.modules.brick.component.BaseRequestFragment
import com.quanoto.modules.brick.image.ImageGallery
import com.quanoto.modules.brick.image.ImageMultiSelectOptions
import com.quanoto.modules.brick.image.ImageUploadWidget
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.comment.order.model.CommentAddJson
import com.quanoto.modules.comment.order.model.GiveCommentData
import com.quanoto.modules.comment.order.model.GoodsCommentJsonModel
import com.quanoto.modules.comment.order.model.StructuredComment
import com.quanoto.modules.comment.order.model.TagItem
import com.quanoto.modules.comment.view.CustomEditText
import com.quanoto.modules.event.CommentSuccessEvent
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.modules.video.models.VideoCell
import com.bradelor.title.TitleLayout

import de.greenrobot.event.EventBus

import framework.common.base.ui.drawable.RoundBorderDrawable
import app.util.DensityUtils
import app.util.KeyboardUtils
import com.quanoto.common.utils.NetworkUtils
import com.quanoto.base.util.ObjectUtils
import framework.common.base.util.ParamUtil
import app.util.PreferenceUtils
import com.quanoto.base.util.StringUtils
import app.util.ToastUtils
import com.quanoto.base.util.collections.CollectionUtils
import framework.common.base.util.report.TrackHelper
import com.quanoto.core.center.router.Router
import task.TaskExecutor
import task.DelayedTask
import framework.common.modules.comment.CommentAlertUtil
import framework.common.modules.comment.CommentInterceptManager
import framework.common.modules.comment.CommentResultHelper
import app.lib.feature.comment.CommentTrackUtil
import com.quanoto.modules.comment.order.CommentManager
import com.quanoto.modules.comment.order.widget.CommentLabelItem
import framework.common.modules.comment.item.CommentItemInfo
import framework.common.modules.comment.util.CommentShareUtil
import framework.common.modules.comment.util.EditTextStyler
import framework.common.modules.component.SimpleTextWatcher
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.brick.image.imagepicker.ImageSelectionManager
import framework.common.modules.component.net.ApiRequest
import app.dialog.MessageDialog
import app.dialog.DialogFactory
import com.quanoto.modules.dialog.DialogUtils
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.net.RequestBuilder
import framework.common.modules.request.upload.ThumbUploader

import org.json.JSONObject

/**
 * @description: 评价页面
 */
class GiveCommentFragment : BaseRequestFragment<GiveCommentData>(), ImageUploadWidget.StartListener,
    ImageUploadWidget.CountChangeListener,
    CommentInterceptManager.InterceptListener, ImageUploadWidget.VideoChangeListener {
    /**
     * The selected emoji index is zero-based. It is sent as index + 1, and indices below 3 enable
     * problem labels and the feedBackProblem field.
     */
    private lateinit var mRatingView: RatingEmojiView
    /**
     * Main free-text input. Its text counts toward length and content only while it is VISIBLE.
     */
    private lateinit var defaultEditView: EditText
    /**
     * Twin of defaultEditView that takes over its text in onChecked and hands it back when emptied
     * or in onCommonFunction. Only its visible state is read.
     */
    private lateinit var defaultEditViewReplace: EditText
    private lateinit var mSelectSkinLayout: FlowHorizontalLayout
    private lateinit var mSelectLabelLayout: FlowHorizontalLayout
    private lateinit var mRatingTextSecond: TextView
    private lateinit var mSkinLayout: LinearLayout
    private lateinit var mLabelLayout: LinearLayout
    private lateinit var mStructLayout: LinearLayout
    private lateinit var mStructLabelLayout: LinearLayout
    private lateinit var mScrollLayout: LinearLayout
    private lateinit var mRatingGoodsImage: QuanotoImageView
    private lateinit var mScrollView: GoodsDetailScrollView
    private lateinit var mWordLeftHintTv: TextView
    /**
     * Set in onCreate from the "orderId" argument. A blank value makes onCreate finish the
     * activity.
     */
    private lateinit var mOrderId: String
    /**
     * Non-null only after setStructViews received a structured comment with at least one tag.
     * Structured tag text is read only while it is set.
     */
    private var mStructuredComment: StructuredComment? = null
    /**
     * Last list reported by the upload widget through onImageCountChanged.
     */
    private var mImageList: List<ImageGallery.ImageItem>? = null
    /**
     * Updated by onSelectedStateChange. A selected video makes onBackPressed ask for confirmation
     * and changes which hint appears.
     */
    private var mHasSelectVideo: Boolean = false
    private lateinit var mNonstandardView: CommentNonstandardView
    private lateinit var mScoreView: CommentScoreView
    private var mSyncStatus: Boolean = false
    private lateinit var mBannerImg: QuanotoImageView
    private lateinit var mCommentParam: CommentParam
    /**
     * Problem chips rebuilt by setProblemLabelViews. Their click handler keeps at most one of them
     * selected, mirrored in mSelectProblemItem.
     */
    var mCommentLabelList: MutableList<CommentLabelItem> = arrayListOf()
    var mSelectProblemItem: CommentLabelItem? = null
    /**
     * Skin chips. The selected chip's feedbackId is kept in mSelectSkinId and parsed to an int in
     * buildComment.
     */
    var mCommentSkinList: MutableList<CommentLabelItem> = arrayListOf()
    var mSelectSkinId: String? = null
    /**
     * Shown while a submit request is in flight. It is dismissed and nulled on success, on failure
     * with a result, and in onPause.
     */
    var mProgressDialog: ProgressDialog? = null
    private lateinit var mImageUploadWidget: ImageUploadWidget
    private lateinit var mEditContainerView: LinearLayout
    /**
     * Last successful server response. It stays null until then, so the minimum length falls back
     * to 5 and hints fall back to the local arrays.
     */
    var mGiveCommentData: GiveCommentData? = null
    private lateinit var interceptManager: CommentInterceptManager
    /**
     * Set by the keyboard callbacks. closeKeyboard and the scroll-layout touch listener act only
     * while it is true.
     */
    var mKeyboardShown: Boolean = false
    /**
     * Closes the keyboard on any scroll. setScrollListener attaches it and onKeyboardHide detaches
     * it.
     */
    private val mScrollViewListener: GoodsDetailScrollView.ScrollViewListener = object : GoodsDetailScrollView.ScrollViewListener {
        override fun onScrolled(scrollView: GoodsDetailScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
            closeKeyboard()
        }
    }
    /**
     * One CustomEditText per checked structured tag, keyed by the tag id as a string. Having a key
     * means that tag is open, and the map size drives margins and whether problem labels can show.
     */
    private val editTextList: HashMap<String, CustomEditText> = hashMapOf()
    /**
     * Same keys as editTextList. It keeps each editor's watcher so onUnChecked can remove the
     * exact instance.
     */
    private val textWatcherList: HashMap<String, TextWatcher> = hashMapOf()
    /**
     * CommentItemInfo per checked tag, keyed by the Int tag id. onChecked adds or overwrites
     * entries, and onUnChecked reads them without removing them.
     */
    private val itemInfos: HashMap<Int, CommentItemInfo> = hashMapOf()

    /**
     * Passed to every structured editor as its limit and also checked against the total input
     * length in postCommentPreCheck.
     */
    private val maxLength: Int = 1000

    companion object {

        /**
         * Rating captions indexed by emoji position. showSkin reads index 4, so the resource array
         * needs at least five entries.
         */
        @JvmField
        val COMMENT_STAR_ARRAY: Array<String>

        /**
         * Fallback input hints, indexed by the same emoji position as COMMENT_STAR_ARRAY.
         */
        @JvmField
        val COMMENT_HINT_ARRAY: Array<String>

        init {
            // Both arrays load once in the companion initializer, so AppContextHolder.sApplication
            // has to be set before this class is first initialized.
            val context: Application = AppContextHolder.sApplication
            COMMENT_STAR_ARRAY = context.resources.getStringArray(R.array.comment_star_array)
            COMMENT_HINT_ARRAY = context.resources.getStringArray(R.array.comment_hint_array)
        }
    }

    /**
     * Lets the default back action run only when there are no uploaded images, no text, a
     * five-star selection and no video. For example, a four-star rating with an empty form still
     * shows the exit dialog and consumes the press.
     */
    override fun onBackPressed(): Boolean {
        if (CollectionUtils.isEmpty(mImageUploadWidget.uploadImageUrlList) && getInputLength() == 0) {
            if (mRatingView.isFiveStar() && !mHasSelectVideo) {
                return false
            }
        }
        showDialog()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pan mode shifts the window instead of resizing it, and the keyboard starts hidden.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        val arguments: Bundle? = getArguments()
        if (arguments != null && context != null) {
            // The intercept manager gets the order and goods ids and this fragment as listener.
            // Through that listener it can call onPostInternal later.
            mCommentParam = arguments.getSerializable("commentparam") as CommentParam
            mOrderId = arguments.getString("orderId")
            interceptManager = CommentInterceptManager(context!!, mOrderId, mCommentParam.goodsId, 0, this)
        }
        // Finishing the activity does not stop this method, so event registration still follows.
        if (ObjectUtils.isNull(mCommentParam) || StringUtils.isBlank(mOrderId)) {
            activity?.finish()
        }
        // Registers onEventMainThread. onDestroy unregisters it.
        EventBus.getDefault().register(this)
    }

    override fun getContentViewLayout(): Int {
        return R.layout.fragment_give_comment
    }

    override fun initView(view: View) {
        super.initView(view)
        mTitleLayout = view.findViewById<TitleLayout>(R.id.give_comment_title)
        // The view tagged with this number in the title bar is made bold. The same number is the
        // action id that onTitleAction maps to postComment.
        mTitleLayout.findViewWithTag<TextView>(524288).setTypeface(null, Typeface.BOLD)
        mScrollView = view.findViewById(R.id.comment_give_sv)
        mScrollLayout = view.findViewById(R.id.comment_give_scroll_layout)
        mRatingGoodsImage = view.findViewById(R.id.give_comment_rating_goods_image)
        mRatingView = view.findViewById(R.id.comment_give_rating_view)
        mRatingTextSecond = view.findViewById(R.id.comment_give_rating_text_second)
        mSkinLayout = view.findViewById(R.id.comment_skin_layout)
        mLabelLayout = view.findViewById(R.id.comment_label_layout)
        mStructLayout = view.findViewById(R.id.comment_struct_layout)
        mStructLabelLayout = view.findViewById(R.id.comment_struct_label_layout)
        mSelectSkinLayout = view.findViewById(R.id.comment_select_skin_layout)
        mSelectLabelLayout = view.findViewById(R.id.comment_select_label_layout)
        mWordLeftHintTv = view.findViewById(R.id.give_comment_word_left_tv)
        mNonstandardView = view.findViewById(R.id.comment_give_nonstandard_view)
        mScoreView = view.findViewById(R.id.comment_give_score_view)
        mBannerImg = view.findViewById(R.id.comment_give_banner_img)
        mEditContainerView = view.findViewById(R.id.structure_edit_container)
        defaultEditView = view.findViewById(R.id.structure_default_edit)
        defaultEditView.setLineSpacing(12.0f, 1.0f)
        defaultEditViewReplace = view.findViewById(R.id.structure_default_edit_replace)
        defaultEditViewReplace.setLineSpacing(12.0f, 1.0f)
        // When the twin is cleared, the empty text goes back to defaultEditView and the two swap
        // visibility, so deleting everything in the twin restores the single main field.
        defaultEditViewReplace.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val isEmpty = TextUtils.isEmpty(s)
                if (isEmpty) {
                    defaultEditView.setText(s)
                    defaultEditView.setVisibility(View.VISIBLE)
                    defaultEditViewReplace.setVisibility(View.GONE)
                }
                // Runs on every change of the twin, emptied or not, so the hint line follows its
                // length.
                onContentHintChanged(getInputLength(), mRatingView.getCurrentSelectEmojiIndex())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // setRatingViews reads mCommentParam, so onCreate must already have set it.
        setRatingViews()
        setInputHintListener()
        initUploadImageWidget(view)
        setBannerClick()
        setScrollListener()
        setHideKeyBoard()
    }

    /**
     * Builds the submit payload. commentContent holds only the visible free-text field. Text from
     * structured tags goes into a structuredComment object, which is attached only if at least one
     * open tag has text. The rating, ids, media, skin, problem, size and score sections are added
     * as available.
     */
    private fun buildComment(thumbUrl: String?): CommentAddJson {
        val commentAddJson = CommentAddJson()
        val model = GoodsCommentJsonModel()
        val content = getMainInputStr()
        // add splicing content
        val tagList = ArrayList<TagItem>()
        val tagListData = mStructuredComment?.tagList
        if (tagListData != null && tagListData.size > 0) {
            tagListData.forEach {
                val tagId = it.tagId
                // Tags are walked in server order, not in the order the user checked them. Tags
                // that are closed or empty are skipped.
                if (editTextList.containsKey(tagId.toString())) {
                    val string = editTextList.get(tagId.toString())!!.getContent()
                    if (!TextUtils.isEmpty(string)) {
                        // This writes into the TagItem objects held by mStructuredComment, so they
                        // keep the typed text after this call.
                        it.comment = string.toString()
                        tagList.add(it)
                    }
                }
            }
            if (tagList.size > 0) {
                val comment = StructuredComment()
                comment.comment = content
                comment.tagList = tagList
                model.structuredComment = comment
            }
        }
        model.commentContent = content
        // For example, emoji index 4 becomes "5".
        model.commentPoint = (mRatingView.getCurrentSelectEmojiIndex() + 1).toString()
        model.goodsId = mCommentParam.goodsId
        model.skuId = mCommentParam.skuId
        // This is set from the selected problem chip at any rating, while feedBackProblem below is
        // gated by rating.
        model.commentFeatures = mSelectProblemItem?.textView?.getText()?.toString()
        // CommentParam carries the content on to the result page started after a successful post.
        mCommentParam.setContent(content)

        val mImgUrlList = arrayListOf<String>()
        if (!CollectionUtils.isEmpty(mImageUploadWidget.uploadImageUrlList)) {
            mImgUrlList.addAll(mImageUploadWidget.uploadImageUrlList)
        }
        model.imgUrls = mImgUrlList
        if (mImageUploadWidget.uploadVideoInfo != null) {
            val exportVideo = mImageUploadWidget.uploadVideoInfo
            model.videoInfo = buildVideoCell(thumbUrl, exportVideo as ExportVideo)
        }
        commentAddJson.orderId = mOrderId
        // Sent only when the id is numeric: "3" becomes skinType 3, and a non-numeric id leaves
        // the field unset.
        if (!TextUtils.isEmpty(mSelectSkinId) && StringUtils.isNumeric(mSelectSkinId)) {
            commentAddJson.skinType = mSelectSkinId?.toInt() ?: 0
        }
        // Index 2 with a chip selected sends the chip's feedbackId. Index 3 or higher drops it
        // even if a chip is still selected.
        if (mRatingView.getCurrentSelectEmojiIndex() < 3 && mSelectProblemItem != null) {
            commentAddJson.feedBackProblem = mSelectProblemItem?.feedbackId
        }
        commentAddJson.goodsComment.add(model)

        //size info
        if (ObjectUtils.isNotNull(mNonstandardView.mSelectedTagItem)) {
            // A size tag whose labelId is numeric is sent as the integer size type.
            val tag = mNonstandardView.mSelectedTagItem
            if (StringUtils.isNumeric(tag?.labelId)) {
                commentAddJson.setSizeType(tag?.labelId?.toInt() ?: 0)
            }
        }
        if (ObjectUtils.isNotNull(mNonstandardView.mSizeInfoList)) {
            commentAddJson.setSizeInfoList(mNonstandardView.mSizeInfoList)
        }

        //score info
        if (ObjectUtils.isNotNull(mScoreView.scoreInfoPostList)) {
            commentAddJson.scoreInfoList = mScoreView.scoreInfoPostList
        }
        if (ObjectUtils.isNotNull(mScoreView.scoreInputContent)) {
            commentAddJson.scoreFeedBackProblem = mScoreView.scoreInputContent
        }
        return commentAddJson
    }

    /**
     * Copies the upload id, video id, cover, size and local path. The duration is divided by 1000
     * and truncated, so 12900 becomes 12.
     */
    private fun buildVideoCell(commentUrl: String?, exportVideo: ExportVideo): VideoCell {
        val videoCell = VideoCell()
        videoCell.id = exportVideo.uploadId
        videoCell.aliVideoId = exportVideo.aliVideoId
        videoCell.coverUrl = exportVideo.coverUrl
        videoCell.width = exportVideo.width
        videoCell.height = exportVideo.height
        videoCell.durationSeconds = (exportVideo.duration / 1000).toLong()
        videoCell.originalUrl = exportVideo.path
        return videoCell
    }

    /**
     * The form configuration is requested for this goods, order and SKU.
     */
    override fun createNetBuilder(isPull: Boolean): RequestBuilder<GiveCommentData> {
        return CommentManager.postGiveCommentData(mCommentParam.goodsId, mOrderId, mCommentParam.skuId)
    }

    /**
     * The banner link is stored as the image's tag for setBannerClick. setStructViews runs before
     * showSkin so the hint check there sees the fresh structured state. showSkin(4) then sets the
     * caption and hint for the last emoji position.
     */
    override fun onNetResponse(success: Boolean, apiModel: GiveCommentData?) {
        super.onNetResponse(success, apiModel)
        mGiveCommentData = apiModel!!
        mBannerImg.tag = apiModel.bannerLink
        ImageLoader.load(ImageRequest(mBannerImg, apiModel.bannerPic))
        mImageUploadWidget.setEncourageUrl(apiModel.videoGuideBubble)
        mImageUploadWidget.updateLayout()
        setProblemLabelViews(apiModel.problemList)
        setSkinLabelViews(apiModel.skinTypeList)
        setNonstandardViews(apiModel.sizeTagList, apiModel.sizeInfoList)
        setScoreViews(apiModel.scoreTitle, apiModel.scoreInfoList)
        setStructViews(apiModel.structuredComment)
        showSkin(4)
    }

    private fun setScoreViews(scoreTitle: String?, scoreInfoList: MutableList<GiveCommentData.ScoreInfo>?) {
        mScoreView.setScoreData(scoreTitle, scoreInfoList, mOrderId)
    }

    private fun setNonstandardViews(sizeTagList: MutableList<GiveCommentData.SizeTag>?, sizeInfoList: MutableList<GiveCommentData.SizeInfo>?) {
        mNonstandardView.setData(sizeTagList, sizeInfoList)
    }

    /**
     * Only the progress bar is hidden. The form keeps its local defaults and empty label sections.
     */
    override fun onError(success: Boolean, errorCode: Int, errorMsg: String?, originData: Any?) {
        showProgressBar(false)
    }

    /**
     * position indexes the caption array directly and must be within its bounds.
     */
    private fun setRatingText(position: Int) {
        mRatingTextSecond.setVisibility(View.VISIBLE)
        mRatingTextSecond.setText(COMMENT_STAR_ARRAY[position])
    }

    /**
     * The hint comes from the structured tip if the structured section is visible and the tip is
     * non-empty. Otherwise it comes from the server's category tip, and if that is blank, from the
     * local hint array. The skin section replaces the problem section only when skin chips exist.
     */
    private fun showSkin(position: Int) {
        setRatingText(position)
        var hintText: String? = ""
        if (mStructLayout.getVisibility() == View.VISIBLE && mStructuredComment != null
                && !TextUtils.isEmpty(mStructuredComment?.commentTip)) {
            hintText = mStructuredComment?.commentTip
        } else {
            hintText = mGiveCommentData?.inputBoxTipsOfCategory
            if (!StringUtils.isNotBlank(hintText)) {
                hintText = COMMENT_HINT_ARRAY[position]
            }
        }
        defaultEditView.setHint(hintText)

        if (!CollectionUtils.isEmpty(mCommentSkinList)) {
            mSkinLayout.setVisibility(View.VISIBLE)
            mLabelLayout.setVisibility(View.GONE)
        }
    }

    /**
     * Called on every emoji tap. Without skin chips, problem labels show only for an index below
     * 3, with chips present and no structured editor open. The structured section shows exactly
     * when a structured comment exists and problem labels are gone. For example, index 1 with
     * three problems and no tag open shows the labels and hides the structured section, while
     * index 4 does the reverse.
     */
    fun emojiClick(position: Int) {
        setRatingText(position)
        if (CollectionUtils.isEmpty(mCommentSkinList)) {
            mSkinLayout.setVisibility(View.GONE)
            if (position < 3 && !CollectionUtils.isEmpty(mCommentLabelList) && editTextList.size == 0) {
                mLabelLayout.setVisibility(View.VISIBLE)
            } else {
                mLabelLayout.setVisibility(View.GONE)
            }
        }

        if (mStructuredComment != null && mLabelLayout.getVisibility() == View.GONE) {
            mStructLayout.setVisibility(View.VISIBLE)
        } else {
            mStructLayout.setVisibility(View.GONE)
        }

        var hintText: String? = ""
        if (mStructLayout.getVisibility() == View.VISIBLE && mStructuredComment != null
                && !TextUtils.isEmpty(mStructuredComment?.commentTip)) {
            hintText = mStructuredComment?.commentTip
        } else {
            hintText = mGiveCommentData?.inputBoxTipsOfCategory
            if (!StringUtils.isNotBlank(hintText)) {
                hintText = COMMENT_HINT_ARRAY[position]
            }
        }
        defaultEditView.setHint(hintText)
        // Refreshes the hint line because its rules depend on the new position.
        onContentHintChanged(getInputLength(), position)
    }

    fun postCommentContent() {
        postCommentContent("")
    }

    /**
     * Shows a progress dialog and posts buildComment's payload. Both callbacks return early when
     * the activity is no longer alive and leave the dialog for onPause to dismiss.
     */
    fun postCommentContent(thumbUrl: String?) {
        if (activity == null) {
            return
        }
        mProgressDialog = DialogUtils.show(activity, getString(R.string.comment_submitting))
        CommentManager.addComment(buildComment(thumbUrl), object : ApiRequest.ApiCallback<JSONObject?>() {

            override fun onSuccess(result: JSONObject?) {
                if (!activityIsAlive()) {
                    return
                }
                CommentTrackUtil.trackSubmitSuccess(mOrderId)
                com.quanoto.modules.track.TrackHelper.trackAction(context, UTClickAction().startBuild().buildUTBlock("submit").commit())
                DialogUtils.dismissProgressDialog(mProgressDialog)
                mProgressDialog = null
                // A null result gives null here, which becomes false when passed on.
                val syncCommunitySuccess = result?.optBoolean("isSyncCommunitySuccess")
                notifyCommentSuccess(mOrderId)
                // The result page uses request code 1007. A RESULT_OK from it reaches
                // onActivityResult, which passes the data up and finishes the activity.
                CommentResultHelper.startResultPage(activity, mOrderId, result?.optString("commentId"), mCommentParam, syncCommunitySuccess ?: false, false, 1007, null)
                TrackHelper.report(ParamUtil.getValue("take_image"))
            }

            override fun onFail(errCode: Int, errMsg: String?) {}
            override fun onFailWithResult(status: Int, msg: String?, result: JSONObject?) {
                if (!activityIsAlive()) {
                    return
                }
                DialogUtils.dismissProgressDialog(mProgressDialog)
                mProgressDialog = null
                // Status -2 shows the server message. -16387 shows the result's messageAlert in an
                // alert, or the message as a toast if there is no result. Any other status shows a
                // generic failure text.
                if (status == -2) {
                    ToastUtils.showToast(context, msg, 1)
                } else if (status == -16387 && result != null) {
                    CommentAlertUtil.showAlert(context, result.optString("messageAlert"))
                } else if (status == -16387) {
                    ToastUtils.showToast(context, msg, 1)
                } else {
                    ToastUtils.showToast(context, getString(R.string.comment_submit_failed), 1)
                }
            }
        })
    }

    /**
     * Rebuilds the problem chips only for a non-empty list, so an empty or null list leaves the
     * existing chips. Each click clears all chips and then selects the tapped one unless it was
     * already selected: tapping A then B selects B, and tapping B again selects none.
     */
    private fun setProblemLabelViews(problemList: List<GiveCommentData.GoodsCommentFeedBack>?) {
        if (!CollectionUtils.isEmpty(problemList)) {
            mCommentLabelList.clear()
            mSelectLabelLayout.removeAllViews()
            for (i in problemList?.indices ?: return) {
                val name = problemList?.get(i)?.desc
                val problemLabelItem = CommentLabelItem()
                val textView = problemLabelItem.textView
                textView.setText(name)
                problemLabelItem.feedbackId = problemList?.get(i)?.id
                problemLabelItem.textView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val wasSelected = problemLabelItem.isSelected
                        val size = mCommentLabelList.size
                        for (j in 0 until size) {
                            mCommentLabelList.get(j).setSelected(false)
                        }
                        if (wasSelected) {
                            problemLabelItem.setSelected(false)
                            mSelectProblemItem = null
                        } else {
                            problemLabelItem.setSelected(true)
                            mSelectProblemItem = problemLabelItem
                        }
                    }
                })
                mCommentLabelList.add(problemLabelItem)
                mSelectLabelLayout.addView(problemLabelItem.textView)
            }
        }
    }

    /**
     * Same single-select toggle as the problem chips. Here the chosen chip's stringified id goes
     * to mSelectSkinId, or null when it is deselected.
     */
    private fun setSkinLabelViews(scoreLabelList: List<GiveCommentData.UserSkin>?) {
        if (CollectionUtils.isEmpty(scoreLabelList)) {
            return
        }
        mCommentSkinList.clear()
        mSelectSkinLayout.removeAllViews()
        for (i in scoreLabelList?.indices ?: return) {
            val name = scoreLabelList?.get(i)?.name
            val skinLabelItem = CommentLabelItem()
            val textView = skinLabelItem.textView
            textView.setText(name)
            skinLabelItem.setSelected(false)
            skinLabelItem.feedbackId = scoreLabelList?.get(i)?.id.toString()
            skinLabelItem.textView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val wasSelected = skinLabelItem.isSelected
                    val size = mCommentSkinList.size
                    for (j in 0 until size) {
                        mCommentSkinList.get(j).setSelected(false)
                    }
                    if (wasSelected) {
                        skinLabelItem.setSelected(false)
                        mSelectSkinId = null
                    } else {
                        skinLabelItem.setSelected(true)
                        mSelectSkinId = skinLabelItem.feedbackId
                    }
                }
            })
            mCommentSkinList.add(skinLabelItem)
            mSelectSkinLayout.addView(skinLabelItem.textView)
        }
    }

    /**
     * Old tag pills are always removed. A missing or empty tag list also clears
     * mStructuredComment, which turns off structured text everywhere.
     */
    private fun setStructViews(structuredComment: StructuredComment?) {
        if (mStructLabelLayout.childCount > 0) {
            mStructLabelLayout.removeAllViews()
        }

        if (structuredComment == null || structuredComment.tagList == null || structuredComment.tagList.size <= 0) {
            mStructuredComment = null
            return
        }
        mStructuredComment = structuredComment
        createStructView(structuredComment.tagList)
    }

    /**
     * One pill per tag, 62x24dp, with a 6dp left margin for every pill after the first. Each pill
     * reports exposure with its one-based position. Clicking a pill toggles it according to
     * whether editTextList already holds its id.
     */
    private fun createStructView(tagList: MutableList<TagItem>) {
        var index = 0
        tagList.forEach {
            val name = it.tagName
            val tv = TextView(context)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f)
            val params = LinearLayout.LayoutParams(DensityUtils.dp2px(62f), DensityUtils.dp2px(24f))
            tv.layoutParams = params
            tv.gravity = Gravity.CENTER
            tv.background = RoundBorderDrawable(DensityUtils.dpToPx(12), Color.parseColor("#FFFFFF"), Color.parseColor("#CACACA"), 1)
            tv.setTextColor(Color.parseColor("#707070"))
            (tv.getLayoutParams() as? ViewGroup.MarginLayoutParams)?.let { marginLayoutParams ->
                if (index != 0) {
                    marginLayoutParams.leftMargin = DensityUtils.dp2px(6.0f)
                }
            }
            // track
            CommentTrackUtil.trackStructTagExposure(context, ++index, mCommentParam.goodsId, it.tagId)
            tv.text = name
            val text = it.tagName
            // A missing guide text becomes an empty hint for that tag's editor.
            val commentText = if (TextUtils.isEmpty(it.tagGuildText)) "" else it.tagGuildText
            val tagId = it.tagId
            tv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(currentView: View?) {
                    // a second click on a selected tag removes its input
                    if (editTextList.containsKey(tagId.toString())) {
                        onUnChecked(currentView as TextView, tagId)
                        // After the editor is removed, this brings back the main field if no
                        // structured editors are left.
                        onCommonFunction()
                    } else {
                        onChecked(text, currentView as TextView, commentText, tagId)
                    }
                }
            })
            mStructLabelLayout.addView(tv)
            mStructLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Highlights the pill and opens an editor for the tag. If the main field is empty, both
     * free-text fields are hidden so the new editor comes first. When this is the first open tag
     * and the main field is still visible, its text may move to the twin before the editor is
     * added through initEditText.
     */
    fun onChecked(title: String?, currentView: TextView, emptyHint: String?, id: Int) {
        currentView.background = RoundBorderDrawable(DensityUtils.dpToPx(12), Color.parseColor("#FDF2F2"), Color.parseColor("#FE0000"), 1)
        currentView.setTextColor(Color.parseColor("#FE0000"))
        // The pill is recoloured and empty fields are hidden even if the early return below then
        // fires for a tag that is already open.
        if (TextUtils.isEmpty(defaultEditView.getText())) {
            defaultEditView.setVisibility(View.GONE)
            defaultEditViewReplace.setVisibility(View.GONE)
        }
        if (editTextList.containsKey(id.toString())) {
            return
        }

        if (editTextList.size == 0) {
            if (defaultEditView.getVisibility() == View.VISIBLE) {
                // For example, with a line height of 40px, a one-line field 120px tall passes,
                // since 120 > 60, and its text moves to the twin.
                if (defaultEditView.getLineCount() == 1 && defaultEditView.getHeight() > 1.5 * defaultEditView.getLineHeight()) {
                    if (defaultEditViewReplace.getVisibility() == View.GONE) {
                        defaultEditViewReplace.setText(defaultEditView.getText())
                        defaultEditView.setVisibility(View.GONE)
                        defaultEditViewReplace.setVisibility(View.VISIBLE)
                    }
                }
            }
        }
        val itemInfo = CommentItemInfo()
        itemInfo.title = title
        itemInfo.maxLength = maxLength
        itemInfo.titleColor = "#A5A5A5"
        itemInfo.titleFont = "system,26"
        itemInfo.hintFont = "system,26"
        itemInfo.hintColor = "#A5A5A5"
        itemInfo.contentColor = "#3A3A3A"
        itemInfo.contentFont = "system,26"
        // The index string is the key shared by editTextList, textWatcherList and getContent
        // lookups.
        itemInfo.index = id.toString()
        itemInfo.hint = emptyHint
        itemInfos.put(id, itemInfo)
        initEditText(itemInfo)
    }

    /**
     * Acts only if the tag was checked before, meaning it has an itemInfos entry. It resets the
     * pill style, detaches the stored watcher and removes the editor from both maps and from the
     * container.
     */
    fun onUnChecked(currentView: TextView, id: Int) {
        if (checkIndexValid(itemInfos, id)) {
            currentView.background = RoundBorderDrawable(DensityUtils.dpToPx(12), Color.parseColor("#FFFFFF"), Color.parseColor("#CACACA"), 1)
            currentView.setTextColor(Color.parseColor("#707070"))
            val itemInfo = itemInfos.get(id)!!
            val editText: EditText? = editTextList.get(itemInfo.index)
            if (editText != null) {
                editText.removeTextChangedListener(textWatcherList.get(itemInfo.index))
                editTextList.remove(itemInfo.index)
                textWatcherList.remove(itemInfo.index)
                mEditContainerView.removeView(editText)
            }
        }
    }

    /**
     * Builds a styled CustomEditText whose notify callback refreshes the hint line. It is put into
     * both maps before the margin is chosen, so a size of 1 here means it is the first open
     * editor.
     */
    private fun initEditText(itemInfo: CommentItemInfo) {
        val editText = CustomEditText(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            editText.setBackground(ColorDrawable(Color.parseColor("#ffffff")))
        }
        EditTextStyler.setFont(editText, itemInfo.contentFont)
        EditTextStyler.setColor(editText, itemInfo.contentColor)
        editText.setTitle(itemInfo.title, itemInfo.titleColor, itemInfo.titleFont)
        editText.setHints(itemInfo.hint, itemInfo.hintColor, itemInfo.hintFont)
        editText.setContentStyle(itemInfo.contentColor, itemInfo.contentFont)
        editText.setMaxLengthAndStyle(itemInfo.maxLength)
        editText.setLineSpacing(12.0f, 1.0f)
        editText.setPadding(0, 0, 0, 0)
        editText.resetState()
        editText.setNotifyTextSwitcher(object : CustomEditText.TextWatcherNotify {
            override fun afterTextChanged(editable: Editable?) {
                onContentHintChanged(getInputLength(), mRatingView.getCurrentSelectEmojiIndex())
            }
        })
        editTextList.put(itemInfo.index, editText)
        // The watcher is stored so onUnChecked can remove the same instance later.
        val textWatcher = editText.getTextWatcher()
        textWatcherList.put(itemInfo.index, textWatcher)
        val llp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // top margin分别设置成14和30
        if (editTextList.size == 1) {
            if (defaultEditView.getVisibility() != View.VISIBLE) {
                llp.topMargin = 14
            } else {
                llp.topMargin = 30
            }
        } else {
            llp.topMargin = 30
        }
        mEditContainerView.addView(editText, llp)
        // The new editor takes focus and opens the keyboard.
        editText.requestFocus()
        KeyboardUtils.showKeyboard(editText)
    }

    /**
     * Does nothing while any structured editor is open. Otherwise it moves the twin's text back
     * into the main field, shows it, puts the cursor at the end and opens the keyboard.
     */
    fun onCommonFunction() {
        if (editTextList.size == 0) {
            if (defaultEditViewReplace.getVisibility() == View.VISIBLE) {
                defaultEditViewReplace.setVisibility(View.GONE)
                defaultEditView.setText(defaultEditViewReplace.getText())
            }
            defaultEditView.setVisibility(View.VISIBLE)
            defaultEditView.requestFocus()
            defaultEditView.setSelection(defaultEditView.getText().length)
            KeyboardUtils.showKeyboard(defaultEditView)
        }
    }

    /**
     * Negative ids are never valid. Otherwise the id must already be a key in itemInfos.
     */
    private fun checkIndexValid(itemInfos: HashMap<Int, CommentItemInfo>?, position: Int): Boolean {
        return position >= 0 && itemInfos != null && itemInfos.containsKey(position)
    }

    /**
     * Four columns with up to 5 media items and 8dp spacing. This fragment receives the widget's
     * start, count and video callbacks.
     */
    private fun initUploadImageWidget(view: View) {
        mImageUploadWidget = view.findViewById(R.id.iuw_image_gallery)
        mImageUploadWidget.setStartListener(this)
        mImageUploadWidget.setImageCountChangeListener(this)
        mImageUploadWidget.setVideoChangeListener(this)
        mImageUploadWidget.setNumColumns(4)
        mImageUploadWidget.setEditEntryOpen(false)
        mImageUploadWidget.setMaxCount(5)
        mImageUploadWidget.setHorizontalSpace(DensityUtils.dpToPx(8))
    }

    /**
     * All visible free text followed by each open tag's text, in server tag order and without
     * separators. postComment passes it to interception and tracking.
     */
    private fun getInputStr(): String {
        val sb = StringBuffer()
        if (defaultEditView.visibility == View.VISIBLE) {
            if (!TextUtils.isEmpty(defaultEditView.text)) {
                sb.append(defaultEditView.text.toString())
            }
        }
        if (defaultEditViewReplace.visibility == View.VISIBLE) {
            if (!TextUtils.isEmpty(defaultEditViewReplace.text)) {
                sb.append(defaultEditViewReplace.text.toString())
            }
        }
        val tagList = mStructuredComment?.tagList
        if (tagList != null && tagList.size > 0) {
            tagList.forEach {
                val id = it.tagId
                if (editTextList.containsKey(id.toString())) {
                    val string = editTextList.get(id.toString())!!.getContent()
                    if (!TextUtils.isEmpty(string)) {
                        sb.append(string)
                    }
                }
            }
        }
        return sb.toString()
    }

    /**
     * Free text only. Structured tag text is excluded, and this value becomes commentContent.
     */
    private fun getMainInputStr(): String {
        val sb = StringBuffer()
        if (defaultEditView.visibility == View.VISIBLE) {
            if (!TextUtils.isEmpty(defaultEditView.text)) {
                sb.append(defaultEditView.text.toString())
            }
        }
        if (defaultEditViewReplace.visibility == View.VISIBLE) {
            if (!TextUtils.isEmpty(defaultEditViewReplace.text)) {
                sb.append(defaultEditViewReplace.text.toString())
            }
        }
        return sb.toString()
    }

    /**
     * Counts the same parts as getInputStr, in UTF-16 units. For example, "good" in the main field
     * plus "fits well" in one tag gives 4 + 9 = 13.
     */
    fun getInputLength(): Int {
        var length = 0
        if (defaultEditView.visibility == View.VISIBLE && !TextUtils.isEmpty(defaultEditView.text)) {
            length += defaultEditView.text.toString().length
        }

        if (defaultEditViewReplace.visibility == View.VISIBLE && !TextUtils.isEmpty(defaultEditViewReplace.text)) {
            length += defaultEditViewReplace.text.toString().length
        }
        val tagListData = mStructuredComment?.tagList
        if (tagListData != null && tagListData.size > 0) {
            tagListData.forEach {
                val id = it.tagId
                if (editTextList.containsKey(id.toString())) {
                    val content: String = editTextList.get(id.toString())?.getContent().toString()
                    if (!TextUtils.isEmpty(content)) {
                        length += content.length
                    }
                }
            }
        }
        return length
    }

    fun hasItemInputStr(id: Int): Boolean {
        if (editTextList.containsKey(id.toString())) {
            val string = if (editTextList.get(id.toString()) != null) {
                editTextList.get(id.toString())?.getContent().toString()
            } else {
                ""
            }
            if (!TextUtils.isEmpty(string)) {
                return true
            }
        }
        return false
    }

    /**
     * Asks for only the remaining slots: with 2 images already chosen, the picker allows 3. Its
     * result arrives under 136 in onActivityResult.
     */
    override fun onImagePickerStart(imagePathList: List<String>?) {
        val requestCode = 136
        val options = ImageMultiSelectOptions.getDefaultOptions(null, 5 - (imagePathList?.size ?: 0))
        options.setHasEditPermission(false)
        ImageSelectionManager.launchMultiSelect(activity, options, requestCode)
        CommentTrackUtil.trackImagePick(context, 1)
    }

    /**
     * The preview result comes back under 102 and goes to imagePreviewFinished.
     */
    override fun onImagePreviewStart(imageItemList: List<ImageGallery.ImageItem>?, selectIndex: Int) {
        val requestCode = 102
        ImageSelectionManager.launchUploadPreview(activity, imageItemList, selectIndex, requestCode)
    }

    /**
     * Opens the camera page behind a CAMERA permission request. Result 153 is handled like a
     * picker result.
     */
    override fun onImageTakeStart() {
        val routeRequest = Router.with(context).buildPage("communityTakePicturePage")
        routeRequest.withPermission(Manifest.permission.CAMERA)
        routeRequest.putExtra("notify_page", 0)
        routeRequest.startForResult(153, null)
    }

    /**
     * EventBus delivers this on the main thread. Only messages with mWhat 121 and one of the two
     * tags open the picker, and only when canPickImage allows it.
     */
    fun onEventMainThread(quanotoMessage: QuanotoMessage) {
        val tag = "choose_picture"
        val tag0 = "choose_picture0"
        if (quanotoMessage.mWhat == 121 && (tag == quanotoMessage.mObj || tag0 == quanotoMessage.mObj)) {
            if (CommentShareUtil.canPickImage(activity, 0)) {
                mImageUploadWidget.startImagePickerActivity()
            }
        }
    }

    override fun onResume() {
        val attrMap = baseDotBuilder.attributeMap
        // The attribute, for example "123-45" for order 123 and goods 45, is set before
        // super.onResume runs.
        attrMap.put("ID", mOrderId + "-" + mCommentParam.goodsId)
        super.onResume()
    }

    override fun getStatisticPageType(): String? {
        return "giveCommentPage"
    }

    /**
     * Other subscribers receive the order id through CommentSuccessEvent.
     */
    fun notifyCommentSuccess(orderId: String?) {
        EventBus.getDefault().post(CommentSuccessEvent(orderId))
    }

    override fun onDestroyView() {
        // The flag is written as true every time the view is destroyed, whether or not anything
        // was submitted.
        PreferenceUtils.saveBoolean("sp_give_comment_sync", true)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onTitleAction(actionId: Int) {
        super.onTitleAction(actionId)
        if (actionId == 524288) {
            postComment()
        }
    }

    /**
     * Only RESULT_OK is handled, so cancelled or failed results, including one from the result
     * page, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val requestHotPicPreview = 102
        val requestPicker = 136
        val requestTakePicDone = 153
        val requestVideoCapture = 187
        val requestCode1007 = 1007
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                requestHotPicPreview -> {
                    mImageUploadWidget.imagePreviewFinished(resultCode, data)
                }
                requestPicker, requestTakePicDone -> {
                    mImageUploadWidget.imagePickerFinished(resultCode, data)
                }
                requestVideoCapture -> {
                    mImageUploadWidget.videoPickerFinished(resultCode, data)
                }
                requestCode1007 -> {
                    activity?.setResult(resultCode, data)
                    activity?.finish()
                }
            }
        }
    }

    /**
     * The fresh list is passed through, so hasImageSelect reads it instead of the widget's
     * uploaded URLs.
     */
    override fun onImageCountChanged(imgList: List<ImageGallery.ImageItem>?) {
        mImageList = imgList
        onContentHintChanged(getInputLength(), mRatingView.getCurrentSelectEmojiIndex(), mImageList)
    }

    /**
     * Video selection affects both the back-press check and the hint text, so the hint is
     * refreshed.
     */
    override fun onSelectedStateChange(selected: Boolean) {
        mHasSelectVideo = selected
        onContentHintChanged(getInputLength(), mRatingView.getCurrentSelectEmojiIndex())
    }

    /**
     * The intercept manager calls this through the listener given in onCreate. It goes straight to
     * posting and skips postCommentPreCheck.
     */
    override fun onPostInternal() {
        postCommentInternal()
    }

    /**
     * The scroll listener comes back only after one second with the keyboard still shown, so
     * scrolls in that first second, while the keyboard has just appeared, do not close it again.
     */
    override fun onKeyboardShow(heightDiff: Int) {
        super.onKeyboardShow(heightDiff)
        mKeyboardShown = true
        TaskExecutor.getInstance().postDelayed(DelayedTask(Runnable {
            if (mKeyboardShown) {
                setScrollListener()
            }
        }, this), 1000L)
    }

    override fun onKeyboardHide(heightDiff: Int) {
        super.onKeyboardHide(heightDiff)
        // With the listener removed, scrolling no longer calls closeKeyboard until the next
        // keyboard show.
        mKeyboardShown = false
        mScrollView.setScrollViewListener(null)
    }

    /**
     * Dismisses the submit dialog when the fragment pauses, even if the request has not finished.
     */
    override fun onPause() {
        super.onPause()
        if (mProgressDialog != null) {
            DialogUtils.dismissProgressDialog(mProgressDialog)
            mProgressDialog = null
        }
    }

    /**
     * Falls back to 5 when no server data has arrived or it has no minimum.
     */
    private fun getMinCommentLength(giveCommentData: GiveCommentData?): Int {
        return giveCommentData?.commentMinLength ?: 5
    }

    /**
     * The hint is visible only when the emoji index is 3 or more and the input reaches the minimum
     * length; otherwise it becomes INVISIBLE. From the minimum up to 14 characters it shows 15
     * minus the length, so 9 characters show 6. At 15 or more it shows the written count in one of
     * three texts: images but no video, a video, or neither.
     */
    private fun onContentHintChanged(inputLength: Int, currentSelectEmojiIndex: Int, imgList: List<ImageGallery.ImageItem>?) {
        if (currentSelectEmojiIndex >= 3 && inputLength >= getMinCommentLength(mGiveCommentData)) {
            mWordLeftHintTv.visibility = View.VISIBLE
            if (getMinCommentLength(mGiveCommentData) <= inputLength && 14 >= inputLength) {
                val left = 15 - inputLength
                val hint = String.format("再写%d字有机会被精选", left)
                val hintGreenStr = left.toString()
                mWordLeftHintTv.text = StringUtils.getHighlightText(hint, hintGreenStr, ContextCompat.getColor(context!!, R.color.comment_hint_highlight))
            } else if (inputLength >= 15) {
                if (hasImageSelect(imgList) && !mHasSelectVideo) {
                    // The count shown is recomputed by getInputLength instead of using the
                    // inputLength parameter.
                    val hint = String.format("已写%d字，再上传视频评价中奖概率更高", getInputLength())
                    val hintGreenStr = getInputLength().toString()
                    mWordLeftHintTv.text = StringUtils.getHighlightText(hint, hintGreenStr, ContextCompat.getColor(context!!, R.color.comment_hint_highlight))
                } else if (mHasSelectVideo) {
                    val hint = String.format("已写%d字，你的评价将帮助更多小伙伴", getInputLength())
                    val hintGreenStr = getInputLength().toString()
                    mWordLeftHintTv.text = StringUtils.getHighlightText(hint, hintGreenStr, ContextCompat.getColor(context!!, R.color.comment_hint_highlight))
                } else {
                    val hint = String.format("已写%d字，再上传视频/图片有机会被精选", getInputLength())
                    val hintGreenStr = getInputLength().toString()
                    mWordLeftHintTv.text = StringUtils.getHighlightText(hint, hintGreenStr, ContextCompat.getColor(context!!, R.color.comment_hint_highlight))
                }
            }
        } else {
            mWordLeftHintTv.visibility = View.INVISIBLE
        }
    }

    fun onContentHintChanged(inputLength: Int, currentSelectEmojiIndex: Int) {
        onContentHintChanged(inputLength, currentSelectEmojiIndex, null)
    }

    /**
     * A non-null list decides by itself, even if empty. Only a null list falls back to the
     * widget's uploaded URLs.
     */
    private fun hasImageSelect(imageList: List<ImageGallery.ImageItem>?): Boolean {
        if (imageList != null) {
            return !imageList.isEmpty()
        }
        return !CollectionUtils.isEmpty(mImageUploadWidget.uploadImageUrlList)
    }

    /**
     * Acts only when the keyboard is recorded as shown, and then clears that flag.
     */
    fun closeKeyboard() {
        if (mKeyboardShown) {
            KeyboardUtils.hideKeyboard(activity)
            mKeyboardShown = false
        }
    }

    /**
     * Emoji taps are routed to emojiClick, and the goods image loads at 70dp square from
     * mCommentParam.imageUrl.
     */
    private fun setRatingViews() {
        mRatingView.setOnEmojiClickListener(object : RatingEmojiView.OnEmojiClickListener {
            override fun onEmojiClick(index: Int) {
                emojiClick(index)
            }
        })
        mRatingView.resetDefaultIcon()
        val imageRequest = ImageRequest()
        imageRequest.setUrl(mCommentParam.imageUrl)
        imageRequest.setImageView(mRatingGoodsImage)
        ImageLoader.loadWithSize(imageRequest, DensityUtils.dpToPx(70), DensityUtils.dpToPx(70))
    }

    /**
     * The tag comes from onNetResponse. A click without a String tag does nothing; otherwise it is
     * tracked and the link is opened.
     */
    private fun setBannerClick() {
        mBannerImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val tag = v?.tag as? String
                if (tag != null) {
                    CommentTrackUtil.trackBannerClick(mOrderId, mCommentParam.goodsId, tag, mGiveCommentData?.bannerResId)
                    Router.with(activity).buildUrl(tag).start()
                }
            }
        })
    }

    /**
     * Only the main field is watched here; the twin has its own watcher set in initView.
     */
    private fun setInputHintListener() {
        defaultEditView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onContentHintChanged(getInputLength(), mRatingView.getCurrentSelectEmojiIndex())
            }
        })
    }

    /**
     * Runs the pre-check first. If the intercept manager wants to intercept, it gets the full text
     * and uploaded image URLs and this path stops; otherwise the form may be tracked and is posted
     * directly.
     */
    private fun postComment() {
        if (!postCommentPreCheck()) {
            return
        }
        if (interceptManager.needIntercept) {
            val mImgUrlList = arrayListOf<String>()
            if (!CollectionUtils.isEmpty(mImageUploadWidget.uploadImageUrlList)) {
                mImgUrlList.addAll(mImageUploadWidget.uploadImageUrlList)
            }
            interceptManager.intercept(getInputStr(), mImgUrlList)
            return
        } else {
            if (interceptManager.needTrack) {
                CommentTrackUtil.trackIntercept(context, getInputStr(), mOrderId)
            }
            postCommentInternal()
        }
    }

    /**
     * A video with a thumbnail path uploads the thumbnail first and posts from that upload's
     * callback. Any other case posts straight away with an empty thumb URL.
     */
    private fun postCommentInternal() {
        if (mImageUploadWidget.uploadVideoInfo != null) {
            val videoObj = mImageUploadWidget.uploadVideoInfo
            if (videoObj is ExportVideo) {
                if (!TextUtils.isEmpty(videoObj.thumbPath)) {
                    val thumbPath = videoObj.thumbPath
                    val videoWidth = videoObj.width
                    val videoHeight = videoObj.height
                    updateThumbFile(thumbPath, videoWidth, videoHeight)
                    return
                }
            }
        }
        postCommentContent("")
    }

    /**
     * Checks run in a fixed order: minimum length, images uploading, video uploading, maximum
     * length, score pairs, then network. The first failing check shows a message and returns
     * false; for example, with a minimum of 5 a 3-character input fails the first check.
     */
    private fun postCommentPreCheck(): Boolean {
        if (getInputLength() < getMinCommentLength(mGiveCommentData)) {
            KeyboardUtils.hideKeyboard(activity)
            ToastUtils.show(getString(R.string.comment_min_length_tip, getMinCommentLength(mGiveCommentData)))
            return false
        }
        if (mImageUploadWidget.checkExistUploadingImage()) {
            ToastUtils.show(getString(R.string.comment_image_uploading))
            return false
        }
        if (mImageUploadWidget.isUploadingVideo()) {
            val dialog = DialogFactory.getInstance().createTipDialog(context, "", getString(R.string.comment_video_uploading), "确定", null)
            dialog.show()
            return false
        }
        if (getInputLength() > maxLength) {
            ToastUtils.show(getString(R.string.comment_max_length_tip))
            return false
        }

        // score check
        val commentScoreInfoList = mScoreView.getScoreInfoPostList();
        if (ObjectUtils.isNotNull(commentScoreInfoList) && commentScoreInfoList.size == 2) {
            if (commentScoreInfoList[0].score == 0 && commentScoreInfoList[1].score > 0) {
                ToastUtils.show("请填写" + commentScoreInfoList[0].title);
                return false;
            } else if (commentScoreInfoList[0].score > 0 && commentScoreInfoList[1].score == 0) {
                ToastUtils.show("请填写" + commentScoreInfoList[1].title);
                return false;
            }
        }

        // check net
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.network_unavailable))
            return false
        }
        return true
    }

    fun setScrollListener() {
        mScrollView.setScrollViewListener(mScrollViewListener)
    }

    /**
     * A touch on the scroll content while the keyboard is shown closes it and consumes that touch.
     * Otherwise the touch passes on.
     */
    private fun setHideKeyBoard() {
        mScrollLayout.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (mKeyboardShown) {
                    closeKeyboard()
                    return true
                }
                return false
            }
        })
    }

    /**
     * The comment is posted whether the thumbnail upload succeeds or fails; only the success path
     * passes a thumbnail URL.
     */
    fun updateThumbFile(path: String, videoWidth: Int, videHeight: Int) {
        val thumbUploader = ThumbUploader(ThumbUploader.UPLOAD_TYPE, path, videoWidth, videHeight, object : ThumbUploader.UploadCallback {
            override fun onSuccess(thumbUrl: String?) {
                postCommentContent(thumbUrl)
            }
            override fun onError(code: Int, message: String?) {
                postCommentContent()
            }
        })
        thumbUploader.upload()
    }

    /**
     * Does nothing when the fragment has no activity. Confirming dismisses the dialog and finishes
     * the activity.
     */
    private fun showDialog() {
        val activity: FragmentActivity? = activity
        if (ObjectUtils.isNull(activity)) {
            return
        }
        val dialog: MessageDialog = DialogFactory.getInstance().createConfirmDialog(activity, getString(R.string.comment_exit_dialog_title),
                getString(R.string.comment_exit_dialog_negative), getString(R.string.comment_exit_dialog_positive))
        dialog.setOnConfirmListener {
            dialog.dismiss()
            activity?.finish()
        }
        dialog.show()
    }
}
