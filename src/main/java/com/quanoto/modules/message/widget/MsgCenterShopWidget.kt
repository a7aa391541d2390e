/*
 * A message-center card shows one recommended shop post: its title, author, publish time, like and
 * comment counts, and either one large image or a horizontal strip of images. A caller passes a
 * model to bindData, which hides the card when the model is null and otherwise fills the text and
 * picks the image layout. Both image layouts start as ViewStubs and are inflated on first use, so
 * later binds reuse the inflated views and hide the other layout. Taps open the article URL or the
 * author's URL through Router, each carrying a SkipAction built from the stored model and
 * position.
 */
package com.quanoto.modules.message.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.support.annotation.IdRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanoto.QuanotoResourceIds
import com.quanoto.R
import com.quanoto.base.ui.event.MotionEventConflictHandler
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper
import app.util.DensityUtils
import com.quanoto.core.center.router.Router
import com.quanoto.modules.brick.adapter.comm.ActionCallback
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter
import app.ui.corner.ListItem
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.message.model.shop.MsgCenterShopImgModel
import com.quanoto.modules.message.model.shop.RecommendShopResponseModel
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.click.ClickTracker
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

class MsgCenterShopWidget @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttribute:  Int = 0)
    : RelativeLayout(context, attributeSet, defStyleAttribute) {

    companion object {
        init {
            ReportUtil.addClassCallTime(664222020)
        }
    }

    /**
     * Kept after bindData so the click handlers and stub setup read the latest bound model.
     */
    private var mShopModel: RecommendShopResponseModel.ShopModel? = null

    /**
     * Computed once in init and reused for both the single image's layout params and its image
     * request size.
     */
    private var mSingleImgWidth = 0
    private var mSingleImgHeight = 0

    /**
     * Written as text into both SkipActions, so the caller should set it before the user can tap
     * the card.
     */
    var position : Int = 1

    init {
        removeAllViews()
        setBackgroundColor(Color.WHITE)
        inflate(context, R.layout.a8m, this)
        // Screen width minus 9dp on each side; at 1080px wide and density 3 this gives 1080 - 54 =
        // 1026, and the height becomes (1026 * 0.42313117).toInt() = 434.
        mSingleImgWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(9) * 2
        mSingleImgHeight = (mSingleImgWidth * 0.42313117f).toInt()


        findViewById<ImageView>(QuanotoResourceIds.MsgViewId.msg_center_shop_close).setOnClickListener {
            ClickTracker.trackClick(it)
        }

        // One listener is shared by the header and info areas, so tapping either opens the shop
        // page.
        val startShopPageClickListener = View.OnClickListener {
            ClickTracker.trackClick(it)
            startShopPage()
        }
        findViewById<RelativeLayout>(QuanotoResourceIds.MsgViewId.msg_center_shop_header).setOnClickListener(startShopPageClickListener)
        findViewById<RelativeLayout>(QuanotoResourceIds.MsgViewId.msg_center_shop_info).setOnClickListener(startShopPageClickListener)
    }

    fun bindData(shopModel: RecommendShopResponseModel.ShopModel?) {
        mShopModel = shopModel
        updateView()
    }

    private fun updateView() {
        if (mShopModel == null) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            showShopInfo()
            // A null or 0 isShopNew selects the single-image layout; any other value selects the
            // strip.
            if ((mShopModel?.isShopNew ?: 0) == 0) {
                //单图
                showSingleImage()
            } else {
                //多图
                showMultiImage()
            }
        }
    }

    /**
     * ViewStub.inflate removes the stub from the hierarchy, so this finds a stub only once and
     * returns null after that.
     */
    private fun getStubView(@IdRes stubId: Int): View? {
        val stubView = findViewById<ViewStub>(stubId)
        var realView: View? = null
        realView = stubView?.inflate()
        return realView
    }

    private fun showSingleImage() {
        // The multi stub being gone means the strip was inflated by an earlier bind, so the strip
        // is hidden before the single image is shown.
        var multiImgStub = findViewById<ViewStub>(QuanotoResourceIds.MsgViewId.msg_center_shop_multi_image_stub)
        if (multiImgStub == null) {
            findViewById<View>(R.id.d63)?.visibility = GONE
        }

        var singleStub = findViewById<ViewStub>(QuanotoResourceIds.MsgViewId.msg_center_shop_single_image_stub)
        var singleImg : QuanotoImageView? = null
        // On later calls the stub is no longer in the hierarchy, so the already inflated image is
        // looked up by R.id.d61 instead.
        if (singleStub != null) {
            //从来没有显示过
            singleImg = getStubView(R.id.d60) as? QuanotoImageView
            singleImg?.layoutParams?.width = mSingleImgWidth
            singleImg?.layoutParams?.height = mSingleImgHeight
        } else {
            singleImg = findViewById<QuanotoImageView>(R.id.d61)
        }
        singleImg?.scaleType = ImageView.ScaleType.CENTER_CROP
        singleImg?.visibility = View.VISIBLE
        singleImg?.setOnClickListener {
            ClickTracker.trackClick(it)
            startArticlePage()
        }
        var imgUrl : String? = null
        // Only the first URL is loaded; an empty or null list skips the load and leaves any image
        // from an earlier bind in place.
        if (mShopModel?.imgList.isNullOrEmpty().not()) {
            imgUrl = mShopModel?.imgList?.get(0)
            ImageLoader.bindImage(ImageRequestBuilder(singleImg, imgUrl)
                    .setRadius(DensityUtils.dpToPx(5)), mSingleImgWidth, mSingleImgHeight)
        }


    }
    private fun showMultiImage() {
        var singleImgStub = findViewById<ViewStub>(QuanotoResourceIds.MsgViewId.msg_center_shop_single_image_stub)
        // This mirrors showSingleImage: the single image exists only once its stub has been
        // inflated, and then it is hidden.
        if (singleImgStub == null) {
            findViewById<View>(R.id.d61)?.visibility = GONE
        }


        var multiRecyclerView : RecyclerView? = null
        val multiStub = findViewById<ViewStub>(QuanotoResourceIds.MsgViewId.msg_center_shop_multi_image_stub)
        // The layout manager, decoration, height and adapter are set only on first inflation;
        // later binds reuse the adapter that was attached here.
        if (multiStub != null) {
            multiRecyclerView = getStubView(R.id.d62) as? RecyclerView
            val linearLayoutManager = LinearLayoutManagerWrapper(context)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            multiRecyclerView?.layoutManager = linearLayoutManager

            multiRecyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    var msgCenterListItemCount = 0
                    if (parent.adapter != null) {
                        msgCenterListItemCount = parent.adapter!!.itemCount
                    }
                    var viewPosition = parent.getChildAdapterPosition(view)
                    // Position 0 gets 9dp on the left, the last item 6dp left and 9dp right, and
                    // the rest 6dp left; a one-item list matches the first branch, so it gets no
                    // right offset.
                    if (viewPosition == 0) {
                        outRect.left = DensityUtils.dpToPx(9)
                    } else if (viewPosition == (msgCenterListItemCount - 1)) {
                        outRect.right = DensityUtils.dpToPx(9)
                        outRect.left = DensityUtils.dpToPx(6)
                    } else {
                        outRect.left = DensityUtils.dpToPx(6)
                    }
                }
            })
            // At 1080px wide and density 3, (1080 - 87) / 11.0 * 3 = 270.8, giving 270, so the
            // strip height is (270 * 1.2670157).toInt() = 342.
            val itemHeight = ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(9 + 9 + 11)) / 11.0 * 3).toInt()
            multiRecyclerView?.layoutParams?.height = (itemHeight * 1.2670157f).toInt()
            multiRecyclerView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT

            val registry = HolderTypeRegistry()
            registry.register(MsgCenterShopImgHolder::class.java)
            var multiTypeAdapter = MultiTypeAdapter(null, registry)
            multiRecyclerView?.adapter = multiTypeAdapter
            multiTypeAdapter.setActionCallback(object : ActionCallback {
                // A tap on any image in the strip opens the article page, whichever position was
                // tapped.
                override fun onAfterAction(holder: BaseViewHolder<*>?, dataPosition: Int, position: Int) {
                    startArticlePage()
                }

                override fun onBindAction(holder: BaseViewHolder<*>?, position: Int) {

                }
            })
        } else {
            multiRecyclerView = findViewById<RecyclerView>(R.id.d63)
        }

        multiRecyclerView?.visibility = View.VISIBLE
        // The adapter is the one attached on first inflation, and its models are replaced on each
        // bind.
        val adapter = multiRecyclerView?.adapter as? MultiTypeAdapter
        adapter?.let {
            it.setModels(buildMultiImgList(mShopModel?.imgList))
        }
        adapter?.notifyDataChanged()
    }

    /**
     * Each URL becomes one image model in list order, null entries included; a null list yields an
     * empty list.
     */
    private fun buildMultiImgList(imgList: ArrayList<String?>?): ArrayList<ListItem> {
        val list = arrayListOf<ListItem>()
        if (imgList != null) {
            for (imgUrl in imgList) {
                list.add(MsgCenterShopImgModel(imgUrl))
            }
        }
        return list
    }

    /**
     * The article URL and the SkipAction both come from the currently bound model, so a tap after
     * rebinding uses the new post.
     */
    private fun startArticlePage() {
        Router.with(context).url(mShopModel?.articleJumpUrl).putExtra("com_quanoto_modules_track_skip_action",
                SkipAction().startBuild().buildUTBlock("follow_list").buildUTScm(mShopModel?.utScm)
                        .builderUTPosition("-")
                        .buildZone("关注精选列表").buildPosition((position).toString()).buildActionType("page")
                        .buildScm(mShopModel?.scmInfo).commit() as Serializable).start()
    }

    /**
     * Unlike the article page, this SkipAction carries no UT block, UT scm or UT position.
     */
    private fun startShopPage() {
        Router.with(context).url(mShopModel?.userInfo?.jumpUrl).putExtra("com_quanoto_modules_track_skip_action",
                SkipAction().startBuild().buildZone("关注精选列表")
                        .buildPosition((position).toString())
                        .buildActionType("page").buildScm(mShopModel?.scmInfo).commit() as Serializable).start()
    }

    private fun showShopInfo() {
        findViewById<TextView>(QuanotoResourceIds.MsgViewId.msg_center_shop_title).text = mShopModel?.title ?: ""
        findViewById<TextView>(QuanotoResourceIds.MsgViewId.msg_center_shop_name).text = mShopModel?.userInfo?.nickName ?: ""
        findViewById<TextView>(QuanotoResourceIds.MsgViewId.msg_center_shop_time).text = mShopModel?.publishTimeStr ?: ""

        findViewById<TextView>(QuanotoResourceIds.MsgViewId.msg_center_shop_like).visibility = View.VISIBLE
        // A null favorNum or commentNum is turned into a string by toString on the nullable value,
        // so the text reads null.
        findViewById<TextView>(QuanotoResourceIds.MsgViewId.msg_center_shop_like).text = (mShopModel?.favorNum).toString()

        findViewById<TextView>(QuanotoResourceIds.MsgViewId.msg_center_shop_comment).visibility = View.VISIBLE
        findViewById<TextView>(QuanotoResourceIds.MsgViewId.msg_center_shop_comment).text = (mShopModel?.commentNum).toString()
    }

    /**
     * Assigned in the init block below during construction, so it is set before any touch event
     * reaches onInterceptTouchEvent.
     */
    private lateinit var mEventConflict: MotionEventConflictHandler
    init {
        mEventConflict =(MotionEventConflictHandler())
    }

    /**
     * The conflict handler sees every intercepted event, but the intercept decision is left to
     * RelativeLayout.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        mEventConflict.handleInterceptTouchEvent(this, ev)
        return super.onInterceptTouchEvent(ev)
    }
}
