/*
 * Shows a horizontal strip of product thumbnails for a live room, followed by a "N+" count label.
 * initData hides the view and clears old children, then stores the room id and passes the purchase
 * model to ProductListUtils.setupData. updateUI then keeps only the ProductItem entries of
 * mTypeList in mGoods and builds the strip. The strip appears only when there are at least two
 * products. Its children are created in code and added to the goods_ll container from the inflated
 * layout.
 */
package com.quanoto.modules.seeding.live.play.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData
import com.quanoto.modules.seeding.live.play.productlist.ProductListPresenter
import com.quanoto.modules.seeding.live.play.productlist.ProductListUtils
import com.quanoto.seeding.R
import com.bradelor.shape.ShapeLinearLayout
import kotlin.math.min

class LivePopupMultipleGoodsView: RelativeLayout {

    private var mLivePurchaseInfoModel: LivePurchaseInfoModel? = null
    /**
     * Rebuilt from scratch on each updateUI call; it holds only entries of mTypeList that are
     * ProductItem instances.
     */
    private val mGoods: MutableList<LivePurchaseInfoModel.ProductItem> = ArrayList()

    private var mPresenter = ProductListPresenter()

    private var mChatRoomId: String? = null

    constructor(context: Context): super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.live_popup_mut_goods_view, this)
    }

    /**
     * Hides the view and clears the container first, so a model with fewer than two products
     * leaves no stale thumbnails on screen.
     */
    fun initData(data: LiveRoomDetailData) {
        visibility = View.GONE
        findViewById<ShapeLinearLayout>(R.id.goods_ll).removeAllViews()
        data.chatRoomInfo?.let { chatRoomInfo ->
            mChatRoomId = chatRoomInfo.chatRoomId.toString()
        }
        mLivePurchaseInfoModel = data.livePurchaseInfo
        // setupData is called on the model before updateUI reads its mTypeList.
        ProductListUtils.setupData(mLivePurchaseInfoModel)
        updateUI(mLivePurchaseInfoModel)
    }

    private fun updateUI(model: LivePurchaseInfoModel?) {
        // The view starts hidden and becomes VISIBLE only at the end, after every child view has
        // been added.
        visibility = View.GONE
        val ll: ShapeLinearLayout = findViewById(R.id.goods_ll)
        ll.removeAllViews()
        mGoods.clear()
        val typeList = model?.mTypeList
        if (typeList != null) {
            for ( obj in typeList) {
                if (obj is LivePurchaseInfoModel.ProductItem ) {
                    mGoods.add(obj)
                }
            }
        }
        // With zero or one product, the view stays GONE and the container stays empty.
        if (mGoods.isEmpty() || mGoods.size == 1) {
            return
        }
        // At most three thumbnails are shown. For example, 5 products give 3 images plus the count
        // label, and 2 products give 2 images plus the label.
        val min = min(mGoods.size, 3)
        for (i in 0 until min) {
            createImgView(mGoods[i].imgUrl)
        }
        // The label text comes from the model's goodsNum, not from the number of ProductItem
        // entries counted here.
        createMoreView(model?.goodsNum.toString())
        visibility = View.VISIBLE
    }

    private fun createImgView(imgUrl: String?) {
        val img = QuanotoImageView(context)
        // Each thumbnail is a 60dp square with 4dp top, left and bottom margins. The left margins
        // provide the spacing between neighbouring items.
        val size = DensityUtils.dpToPx(60f)
        val layoutParams = LinearLayout.LayoutParams(size, size)
        layoutParams.topMargin = DensityUtils.dpToPx(4f)
        layoutParams.leftMargin = DensityUtils.dpToPx(4f)
        layoutParams.bottomMargin = DensityUtils.dpToPx(4f)

        ImageLoader.load(
            ImageRequestBuilder().url(imgUrl).into(img)
                .cornerRadii(FloatArray(4) { 4f })
                .placeholder(R.drawable.image_default_bg),
            size, size
        )
        val ll: ShapeLinearLayout = findViewById(R.id.goods_ll)
        ll.addView(img, layoutParams)
    }

    private fun createMoreView(num: String?) {
        val tv = TextView(context)
        val origianlWidth = DensityUtils.dpToPx(30f)
        // Labels longer than two characters get a wider box. For example, "12" gets 30dp and "128"
        // gets 40dp.
        val size = if (num != null && num.length > 2) {
            DensityUtils.dpToPx(40f)
        } else {
            origianlWidth
        }
        // The label fills the container's height and has 4dp margins on all sides, so it sits
        // after the last thumbnail.
        val layoutParams = LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.MATCH_PARENT)
        layoutParams.leftMargin = DensityUtils.dpToPx(4f)
        layoutParams.rightMargin = DensityUtils.dpToPx(4f)
        layoutParams.topMargin = DensityUtils.dpToPx(4f)
        layoutParams.bottomMargin = DensityUtils.dpToPx(4f)
        // A goodsNum of 12 displays as "12+".
        tv.text = "$num+"
        tv.textSize = 14f
        tv.gravity = Gravity.CENTER
        val ll: ShapeLinearLayout = findViewById(R.id.goods_ll)
        ll.addView(tv, layoutParams)
    }

}
