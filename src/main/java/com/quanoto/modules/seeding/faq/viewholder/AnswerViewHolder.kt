/*
 * Binds one answer (a Discussion) into a list row: author header, text collapsed to three lines or
 * expanded, images, goods cards, and like, comment and share controls. bindData fills every view
 * from the item and is re-run after each expand toggle, so the row's look follows the Discussion's
 * isExpanded flag and lists. Goods details load asynchronously through fetchGoods and are drawn
 * again by bindGoods once they arrive. Clicks all go through onClick, which tells views apart by
 * identity, and tracking positions use the holder's index plus one. EventBus registration follows
 * window attachment, so comment-count messages update the row while it is on screen.
 */
package com.quanoto.modules.seeding.faq.viewholder

import android.annotation.SuppressLint
import android.text.InputFilter
import android.text.Layout
import android.text.StaticLayout
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.R
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.brick.radapter.RViewHolder
import com.quanoto.modules.seeding.faq.QuestionDetailActivity
import com.quanoto.modules.seeding.helper.SeedingShareHelper
import com.quanoto.modules.seeding.idea.discussion.RecommendDiscussionActivity
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView
import com.quanoto.modules.seeding.idea.widget.SeedingUsernameView
import com.quanoto.modules.seeding.tab.model.Discussion
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.weex.event.WeexMessage
import com.bradelor.shape.ShapeTextView
import com.taobao.codetrack.sdk.util.ReportUtil

import de.greenrobot.event.EventBus

import app.seeding4.buildPortraitInfo
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.brick.component.ComponentCallback.ApiRequestCallback
import com.quanoto.modules.brick.component.ComponentCallback.DataCallback
import com.quanoto.base.util.collections.CollectionUtils
import app.util.ViewUtils2
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import app.feed.PraiseHelper
import app.seeding3.SeedingNavigator
import com.quanoto.modules.seeding.idea.IdeaGoodsRepository
import com.quanoto.modules.track.exposure.ExposureTracker
import com.quanoto.core.center.router.Router

@SuppressLint("SetTextI18n")
class AnswerViewHolder(val mRootView: View) : RViewHolder<Any>(mRootView), View.OnAttachStateChangeListener, View.OnClickListener {
    /**
     * Recomputed by every bindData from isContentLong; onClick reads it to decide whether a tap on
     * the text expands it in place or opens the answer page.
     */
    var needExpand = false

    companion object {
        /**
         * Runs once, when the class is loaded, not once per holder.
         */
        init {
            ReportUtil.addClassCallTime(-179276897)
            ReportUtil.addClassCallTime(-1859085092)
            ReportUtil.addClassCallTime(-1201612728)
        }
    }

    init {
        // Attach and detach callbacks drive the EventBus registration further down.
        mRootView.addOnAttachStateChangeListener(this)
        // All six click sources share onClick, which compares the clicked view against each of
        // them.
        mRootView.setOnClickListener(this)
        mRootView.findViewById<TextView>(R.id.eab).setOnClickListener(this)
        mRootView.findViewById<TextView>(R.id.eac).setOnClickListener(this)
        mRootView.findViewById<TextView>(R.id.ead).setOnClickListener(this)
        mRootView.findViewById<TextView>(R.id.eaa).setOnClickListener(this)
        mRootView.findViewById<ImageView>(R.id.ehk).setOnClickListener(this)
    }

    override fun bindData() {
        // The first row gets 10dp of top padding and every later row 20dp; the other paddings keep
        // their layout values.
        mRootView.setPadding(mRootView.paddingLeft,
                DensityUtils.dp2px(if (index == 0) 10f else 20f),
                mRootView.paddingRight, mRootView.paddingBottom)
        val discussion = item as Discussion
        // Tracking positions are 1-based throughout. index must be set before binding, or the !!
        // throws.
        val action: BaseAction = SkipAction().startBuild().buildActionType("头像昵称").buildZone("回答模块").buildPosition((index!! + 1).toString()).buildContent(discussion.id).commit()
        // The portrait and the name view receive the same action object.
        val userPortrait = mRootView.findViewById<SeedingPortraitView>(R.id.dqt)
        // userInfo must be present; a Discussion without it throws here.
        val userInfo = discussion.userInfo!!
        userPortrait.buildPortraitInfo(userInfo, DensityUtils.dp2px(36f), DensityUtils.dp2px(14f), 0, action)
        val userNameView = mRootView.findViewById<SeedingUsernameView>(R.id.du5)
        val usernameInfo = SeedingUsernameView.UsernameViewInfo()
        usernameInfo.setJumpUrl(userInfo.jumpUrl)
        usernameInfo.setOpenId(userInfo.openId)
        usernameInfo.setDisplayName(userInfo.nickName)
        // Only a shop value of exactly 1 counts as a shop.
        usernameInfo.setShop(userInfo.shop == 1)
        usernameInfo.setUserType(userInfo.vipType)
        usernameInfo.setTrackAction(action)
        userNameView.setUsernameViewInfo(usernameInfo)

        // ehl is shown only when essenceStatus is exactly 1.
        ViewUtils2.setVisible(mRootView.findViewById<ImageView>(R.id.ehl), discussion.essenceStatus == 1)
        mRootView.findViewById<TextView>(R.id.eab).text = discussion.desc
        // Collapsed text is cut to three lines; expanded text may use up to 100.
        mRootView.findViewById<TextView>(R.id.eab).maxLines = if (discussion.isExpanded) 100 else 3
        // Expanded text gets a 2000-character cap; collapsed text gets no length cap.
        mRootView.findViewById<TextView>(R.id.eab).filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(
                        if (discussion.isExpanded) 2000 else Int.MAX_VALUE)
        )
        // needExpand does not depend on isExpanded, so the toggle stays visible after expanding
        // and only its label flips.
        needExpand = isContentLong()
        ViewUtils2.setVisible(mRootView.findViewById<TextView>(R.id.eac), needExpand)
        mRootView.findViewById<TextView>(R.id.eac).text = if (discussion.isExpanded) "收起" else "全文"
        ViewUtils2.setVisible(mRootView.findViewById<FrameLayout>(R.id.de8),
                CollectionUtils.isNotEmpty(discussion.imgList))
        if (CollectionUtils.isNotEmpty(discussion.imgList)) {
            // Old tiles are cleared first, so a recycled holder or a re-bind after toggling does
            // not stack new images onto old ones.
            mRootView.findViewById<GridLayout>(R.id.b62).removeAllViews()
            // Collapsed shows at most three images, expanded shows all. Example: 5 images
            // collapsed gives imgSize 3, and since 5 > 3 the badge shows the full total.
            val imgSize = Math.min(discussion.imgList.size, if (discussion.isExpanded) Int.MAX_VALUE else 3)
            ViewUtils2.setVisible(mRootView.findViewById<ShapeTextView>(R.id.eae), discussion.imgList.size > imgSize)
            mRootView.findViewById<ShapeTextView>(R.id.eae).text = discussion.imgList.size.toString() + "图"
            // A lone image is 150dp square; otherwise three tiles share the screen width minus
            // 50dp, e.g. a 1080px screen at density 3 gives (1080 - 150) / 3 = 310px each.
            val imageSize = if (imgSize == 1) DensityUtils.dp2px(150f) else (DensityUtils.screenWidth() - DensityUtils.dp2px(50f)) / 3
            for (index in 0 until imgSize) {
                val imageView = QuanotoImageView(context)
                val lp = GridLayout.LayoutParams()
                lp.width = imageSize
                lp.height = imageSize
                // Margins assume rows of three: no left margin at positions 0, 3, 6 and so on, 5dp
                // before the others, and a 5dp top gap from the fourth tile on.
                lp.leftMargin = if (index % 3 == 0) 0 else DensityUtils.dp2px(5f)
                lp.topMargin = if (index >= 3) DensityUtils.dp2px(5f) else 0
                imageView.layoutParams = lp
                mRootView.findViewById<GridLayout>(R.id.b62).addView(imageView)
                val request = ImageRequest(imageView, discussion.imgList[index])
                request.setCornerRadius(DensityUtils.dp2px(4f).toFloat())
                ImageLoader.load(request, imageSize, imageSize)
                // The preview gets the whole image list, including tiles hidden while collapsed,
                // and starts at the tapped tile.
                imageView.setOnClickListener {
                    val routeRequest = Router.from(context).url("http://www.store.example/preview/bigImagePreview.html")
                    val array = ArrayList<String>(discussion.imgList)
                    routeRequest.putExtra("image_url_list", array)
                    routeRequest.putExtra("need_long_press", false)
                    routeRequest.putExtra("position", index)
                    routeRequest.start()
                    // Here index is the loop's tile index, which shadows the holder's index, so
                    // the reported position is the tile number plus one.
                    trackClick("图片点击", "回答模块", index!!, discussion.id)
                }
            }
        }
        bindGoods(discussion)

        PraiseHelper.refreshPraiseView(discussion, mRootView.findViewById<TextView>(R.id.ead))
        // Zero comments shows the a7j string instead of a number; onEventMainThread applies the
        // same rule when the count changes.
        mRootView.findViewById<TextView>(R.id.eaa).text = if (discussion.commentNum == 0) {
            StringUtils.getString(R.string.a7j)
        } else {
            StringUtils.formatNumber(discussion.commentNum.toDouble())
        }
        // ehj is hidden only when isLastAnswer returns false, that is when this row holds the
        // adapter's last Discussion.
        ViewUtils2.setVisible(mRootView.findViewById<View>(R.id.ehj), isLastAnswer())
        ExposureTracker.bindListItem(QuestionDetailActivity::class.java, mRootView, buildExposureTrack(discussion.id, index!!))
    }

    fun trackClick(actionType: String, zone: String, position: Int, contentId: String) {
        // Converts the 0-based position to 1-based and dispatches at once with the holder's
        // context.
        TrackDispatcher.dispatch(context, ClickAction().startBuild().buildActionType(actionType).buildZone(zone).buildPosition((position + 1).toString()).buildContent(contentId).commit())
    }

    fun buildExposureTrack(content: String, position: Int): ExposureTrack {
        // Builds a record with exactly one item, using the answer id both as the track id and as
        // the item's content.
        val exposureTrack = ExposureTrack()
        exposureTrack.type = "RECYCLER_VIEW"
        exposureTrack.id = content
        val eil = ArrayList<ExposureItem>()
        val item = ExposureItem()
        item.Zone = "回答模块"
        item.position = (position + 1).toString()
        item.content = content
        eil.add(item)
        exposureTrack.exContent = eil
        return exposureTrack
    }

    fun fetchGoods(discussion: Discussion) {
        // The repository receives null when the context is not a BaseActivity.
        val context = if (context is BaseActivity) context as BaseActivity else null
        // Ids are sent in goodsIdList order; bindGoods later matches results to ids by that same
        // position.
        IdeaGoodsRepository.loadGoods(context,
            discussion.goodsIdList.map { it.toString() }, discussion.id,
            ApiRequestCallback(object : DataCallback<List<ArticleDetailGoodsVo?>> {
                override fun onSuccess(results: List<ArticleDetailGoodsVo?>?) {
                    // Null or empty results leave customGoodsList empty, so the next bindGoods
                    // requests again.
                    if (results != null && results.isNotEmpty()) {
                        discussion.customGoodsList = results
                        // The holder may have been recycled while loading; results are still
                        // stored on the Discussion, but views are redrawn only if it is still this
                        // holder's item.
                        if (discussion == item) {
                            bindGoods(discussion)
                        }
                    }
                }

                // Failures are dropped; the cards keep the loading text until a later bind fetches
                // again.
                override fun onFail(errorCode: Int, msg: String?) {}
            }, context)
        )
    }

    override fun onClick(v: View) {
        val discussion = item as Discussion
        if (v == mRootView) {
            openRecommendPage(discussion)
        } else if (v == mRootView.findViewById<TextView>(R.id.eab)) {
            // A tap on the text expands in place only when it is long and still collapsed;
            // otherwise it opens the answer page. The click is tracked in both cases.
            if (needExpand && !discussion.isExpanded) {
                discussion.isExpanded = true
                bindData()
            } else {
                openRecommendPage(discussion)
            }
            trackClick("文案区域点击", "回答模块", index!!, discussion.id)
        } else if (v == mRootView.findViewById<TextView>(R.id.eac)) {
            // Flips the flag and re-binds the whole row, redrawing text, images and goods for the
            // new state.
            discussion.isExpanded = !discussion.isExpanded
            bindData()
        } else if (v == mRootView.findViewById<TextView>(R.id.ead)) {
            // The label is chosen from voteStatus before vote runs, so it reflects the state
            // before the tap.
            trackClick(if (discussion.voteStatus == 1) "取消点赞" else "点赞", "回答模块", index!!, discussion.id)
            PraiseHelper.vote(mRootView.findViewById<TextView>(R.id.ead), discussion, null)
        } else if (v == mRootView.findViewById<TextView>(R.id.eaa)) {
            // The comment list opens only after the login check passes, but the click is tracked
            // either way.
            if (PraiseHelper.checkLogin(v)) {
                SeedingNavigator.openCommentList(itemView.context, discussion.id, 1)
            }
            trackClick("评论点击", "回答模块", index!!, discussion.id)
        } else if (v == mRootView.findViewById<ImageView>(R.id.ehk)) {
            SeedingShareHelper.shareDiscussion(context, discussion, "010103")
            trackClick("更多点击", "回答模块", index!!, discussion.id)
        }
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread for each posted
     * WeexMessage while this holder is registered.
     */
    fun onEventMainThread(msg: WeexMessage?) {
        val discussion = item as Discussion? ?: return
        // Drops messages with no payload or with a payload that does not parse as JSON.
        if (msg == null || msg.mObj == null || JSON.parse(msg.mObj.toString()) == null) {
            return
        }
        // Only this message code is handled; it carries mainId and commentNum, and the count is
        // updated only when mainId matches this answer's id.
        if (msg.mWhat == 300000) {
            val jsonObject = JSON.parse(msg.mObj.toString()) as JSONObject
            val discussionId = StringUtils.nullToEmpty(jsonObject.getString("mainId"))
            if (!StringUtils.isEmpty(discussionId) && discussionId == discussion.id) {
                // commentNum must be present in a matching message, or the !! throws.
                discussion.commentNum = jsonObject.getInteger("commentNum")!!
                mRootView.findViewById<TextView>(R.id.eaa).text = if (discussion.commentNum == 0) {
                    StringUtils.getString(R.string.a7j)
                } else {
                    StringUtils.formatNumber(discussion.commentNum.toDouble())
                }
            }
        }
    }

    override fun onViewAttachedToWindow(v: View) {
        // Attach fires again as rows scroll back, and EventBus rejects registering the same
        // subscriber twice, hence the check; registerSticky also delivers the latest sticky
        // WeexMessage at once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this)
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        // Unregistering on detach stops off-screen or recycled holders from receiving messages.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeStickyEvent(this)
            EventBus.getDefault().unregister(this)
        }
    }

    fun bindGoods(discussion: Discussion) {
        // The goods container is shown only when the answer has goods ids.
        ViewUtils2.setVisible(mRootView.findViewById<LinearLayout>(R.id.bzw), CollectionUtils.isNotEmpty(discussion.goodsIdList))
        if (CollectionUtils.isNotEmpty(discussion.goodsIdList)) {
            // When no details are loaded yet a fetch starts, and drawing continues at once with
            // placeholder cards.
            if (CollectionUtils.isEmpty(discussion.customGoodsList)) {
                fetchGoods(discussion)
            }
            // Goods get 7dp top padding only when there are no images above them.
            val topPadding = DensityUtils.dp2px(if (CollectionUtils.isNotEmpty(discussion.imgList)) 0f else 7f)
            mRootView.findViewById<LinearLayout>(R.id.bzw).apply {
                setPadding(paddingLeft, topPadding, paddingRight, paddingBottom)
            }
            mRootView.findViewById<LinearLayout>(R.id.bzw).removeAllViews()
            // Collapsed shows one card, expanded one per id. Example: 3 ids collapsed gives
            // goodsSize 1.
            val goodsSize = Math.min(discussion.goodsIdList.size, if (discussion.isExpanded) Int.MAX_VALUE else 1)
            for (index in 0 until goodsSize) {
                var goods: ArticleDetailGoodsVo? = null
                // An index past the loaded list leaves goods null, which draws the loading card.
                if (discussion.customGoodsList != null && discussion.customGoodsList.size > index) {
                    goods = discussion.customGoodsList[index]
                }
                val goodsView = LayoutInflater.from(context).inflate(R.layout.aea, mRootView.findViewById<LinearLayout>(R.id.bzw), false)
                // Null goods shows the loading text, stateCode 2 shows the a8t string, and any
                // other state draws the full card, with bna visible only for stateCode 1.
                if (goods == null) {
                    ViewUtils2.setVisible(goodsView.findViewById<ShapeTextView>(R.id.eam), true)
                    goodsView.findViewById<ShapeTextView>(R.id.eam).text = "啊哦，努力查找商品中…"
                } else if (goods.stateCode == 2) {
                    ViewUtils2.setVisible(goodsView.findViewById<ShapeTextView>(R.id.eam), true)
                    goodsView.findViewById<ShapeTextView>(R.id.eam).setText(R.string.a8t)
                } else {
                    ViewUtils2.setVisible(goodsView.findViewById<ShapeTextView>(R.id.eam), false)
                    ViewUtils2.setVisible(goodsView.findViewById<ImageView>(R.id.bna),
                            goods.stateCode == 1)
                    val request = ImageRequest(
                            goodsView.findViewById<QuanotoImageView>(R.id.bn_),
                            goods.imgUrl)
                    request.setCornerRadius(DensityUtils.dp2px(4f).toFloat())
                    ImageLoader.load(request, DensityUtils.dp2px(50f), DensityUtils.dp2px(50f))
                    goodsView.findViewById<TextView>(R.id.ean).text = goods.title
                    // The preformatted price is used when present; otherwise the raw price gets a
                    // ¥ prefix.
                    val price = if (goods.currentPriceFormat != null) goods.currentPriceFormat else "¥" + goods.currentPrice
                    goodsView.findViewById<TextView>(R.id.eao).text = price
                    goodsView.setOnClickListener {
                        val request = Router.from(context).page("productPage")
                        // goods is non-null on this branch, so the !! cannot throw.
                        request.putExtra("goods_id", goods!!.id.toString())
                        request.putExtra("showDialoSDtyle", true)

                        val builder: BaseAction.ActionBuilder = SkipAction().startBuild().buildActionType("商品链接").buildZone("回答模块")
                        request.putExtra("com_quanoto_modules_track_skip_action",
                                builder.buildPosition((index!! + 1).toString()).buildContent(discussion.id).commit())
                        request.start()
                    }
                }
                mRootView.findViewById<LinearLayout>(R.id.bzw).addView(goodsView)
            }
        }
    }

    /**
     * Returns false only when this holder's index equals the index of the last Discussion in the
     * adapter list; otherwise true. Example: [header, D, D, footer] with index 2 gives false.
     */
    fun isLastAnswer(): Boolean {
        if (adapter != null) {
            val datas = adapter!!.dataList
            if (datas != null) {
                var lastIndex = -1
                // Scans from the end, so the first hit is the last Discussion; lastIndex stays -1
                // if there is none, and the method then returns true.
                for (index in datas.indices.reversed()) {
                    if (datas[index] is Discussion) {
                        lastIndex = index
                        break
                    }
                }
                return if (index != null && index == lastIndex) {
                    false
                } else {
                    true
                }
            }
        }
        return true
    }

    /**
     * 3行 or 3图 or 1组货架
     */
    fun isContentLong(): Boolean {
        // Measures desc with the text view's paint at screen width minus 40dp without laying out
        // the view. Example: two lines of text with 4 images, or with 2 goods ids, still counts as
        // long.
        val discussion = item as Discussion
        val deltaWidth = DensityUtils.screenWidth() - DensityUtils.dp2px(40f)
        val layout = StaticLayout(discussion.desc,
                mRootView.findViewById<TextView>(R.id.eab).paint,
                deltaWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f,
                false)
        val lineCount = layout.lineCount
        return lineCount > 3 || discussion.imgList != null && discussion.imgList.size > 3
                || discussion.goodsIdList != null && discussion.goodsIdList.size > 1
    }

    fun openRecommendPage(discussion: Discussion) {
        // The skip action's zone depends on isHot being exactly true; null counts as not hot.
        val request = Router.from(context).target(RecommendDiscussionActivity::class.java)
        request.putExtra("topicId", discussion.topicId)
        request.putExtra("discussionId", discussion.id)
        request.putExtra("from", "QuestionDetail")
        val builder: BaseAction.ActionBuilder = SkipAction().startBuild().buildNextId(discussion.id).buildNextType("communityWritePage").buildZone(if (discussion.isHot == true) "热门回答" else "最新回答")
        // Position and location both carry the 1-based row index.
        request.putExtra("com_quanoto_modules_track_skip_action", builder.buildPosition((index!! + 1).toString()).buildLocation((index!! + 1).toString()).buildStructure("communityQuestion-null-answer").commit())
        request.start()
    }
}
