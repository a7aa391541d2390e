/*
 * Lays out and binds one personal-center feed card made of a header area and three goods slots,
 * all sized in proportion to the screen width. The constructor sizes every child view and styles
 * the header button once, because neither depends on the model. Each bindVM call then fills the
 * background, header texts and goods from the model, sets click listeners and wires exposure
 * tracking. Clicks on any of the four areas go through onClick, which logs click events and routes
 * to the model's link. Exposure items for the same four areas live in exposItemList, which is
 * rebuilt from the model both during binding and in bindExposureTrack.
 */
package com.quanoto.modules.personalcenter.viewholder.strategyflow

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.Keep

import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.personalcenter.R
import com.quanoto.modules.personalcenter.model.GoodsModel
import com.quanoto.modules.personalcenter.model.PCStrategyFlowOpenVipModel
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.ut.UTClickAction
import com.taobao.codetrack.sdk.util.ReportUtil

import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.track.SpmUtils
import com.quanoto.modules.track.TrackUtils
import com.quanoto.modules.track.exposure.ExposureTracker
import app.track2.PageTracker
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.image.ImageRequest
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import app.util2.MapUtils
import com.quanoto.core.center.router.Router

/**
 *个人中心-广告流-开通黑卡
 */
@ItemBinding(model = PCStrategyFlowOpenVipModel::class)
class PCStrategyFlowOpenVipHolder (itemView : View) : BaseViewHolder<PCStrategyFlowOpenVipModel>(itemView) {
    /**
     * Base width of the card: screen width minus a 12dp margin on each side, and every other size
     * below is derived from it. If getScreenWidth() is 1080 and dpToPx(12) returns 36, then
     * moduleWidth = 1080 - 72 = 1008.
     */
    private val moduleWidth =
        DensityUtils.getScreenWidth() - 2 * DensityUtils.dpToPx(12)
    /**
     * Card height is a fixed ratio of the width and is truncated toward zero: 1008 * 0.339 =
     * 341.7, which gives 341. Goods containers and dividers use this same height.
     */
    private val moduleHeight = (moduleWidth * 0.339).toInt()
    /**
     * Width of each of the four dividers, for example 1008 * 0.0256 = 25.8, which gives 25.
     */
    private val dividerWidth = (moduleWidth * 0.0256).toInt()
    /**
     * Header width is 0.308 of the card minus one divider. For a 1008 card this is 310 - 25 = 285.
     */
    private val headerWidth = (moduleWidth * 0.308).toInt() - dividerWidth
    /**
     * Header height is taken from moduleWidth, not from headerWidth: 1008 * 0.353 = 355.8, which
     * gives 355.
     */
    private val headerHeight = (moduleWidth * 0.353).toInt()
    /**
     * Space left after the header and four dividers, split three ways with integer division. For a
     * 1008 card this is (1008 - 285 - 100) / 3 = 207. The parts then add up to 1006, so up to two
     * pixels go unused.
     */
    private val goodsWidth = (moduleWidth - headerWidth - 4 * dividerWidth) / 3
    /**
     * Vertical offsets inside the header are ratios of headerHeight. With 355 this yields 115 for
     * the sub title, 203 for the title and 8 for the button.
     */
    private val subTitleTopMargin = (headerHeight * 0.32661).toInt()
    private val titleTopMargin = (headerHeight * 0.5726).toInt()
    private val buttonTitleTopMargin = (headerHeight * 0.02419).toInt()
    /**
     * Button minimum size comes from headerWidth. With 285 this is 172 by 41, so short button text
     * still gets a fixed-size pill.
     */
    private val buttonTitleMinWidth = (headerWidth * 0.6061).toInt()
    private val buttonTitleMinHeight = (headerWidth * 0.14516).toInt()
    /**
     * Cap on the main title's height, for example 355 * 0.37097 = 131.
     */
    private val mainTitleMaxHeight = (headerHeight * 0.37097).toInt()
    /**
     * Action type written into every exposure track and item built by bindExposureTrack,
     * generateExposItemList and getSingleExposureTrack.
     */
    val ACTION_TYPE_EXPOS = "曝光"
    /**
     * Holds exactly four exposure items in a fixed order after generation: header, then goods 0, 1
     * and 2. getSingleExposureTrack reads them by those indices. The list is replaced with a fresh
     * one before each regeneration, because generateExposItemList only appends.
     */
    var exposItemList: MutableList<ExposureItem> = ArrayList(4)

    companion object {
        // Runs once when the class is initialized and passes fixed ids to
        // ReportUtil.addClassCallTime.
        init {
            ReportUtil.addClassCallTime(-725151272)
            ReportUtil.addClassCallTime(-934042020)
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the size fields
     * above are already computed here. Moving this block above them would size every view with
     * zeros.
     */
    init {
        initLayoutParams()
        initHeaderTextStyle()
    }


    /**
     * Sizes the card in place by mutating each view's existing layout params: the root, the
     * header, three goods containers, three square goods images and four full-height dividers. The
     * casts to RelativeLayout.LayoutParams below require those views to sit directly inside a
     * RelativeLayout in the layout file, otherwise a ClassCastException is thrown.
     */
    private fun initLayoutParams() {
        val moduleLayout = itemView.findViewById<FrameLayout>(com.quanoto.modules.personalcenter.R.id.pc_strategy_root_container)
        val moduleParams = moduleLayout.layoutParams
        moduleParams.width = moduleWidth
        moduleParams.height = moduleHeight
        val headerContainer = itemView.findViewById<RelativeLayout>(com.quanoto.modules.personalcenter.R.id.pc_strategry_flow_openvip_header)
        val headerContainerParams = headerContainer.layoutParams
        headerContainerParams.width = headerWidth
        headerContainerParams.height = headerHeight

        val goodContainerFirst = itemView.findViewById<RelativeLayout>(com.quanoto.modules.personalcenter.R.id.pc_strategry_flow_openvip_first_goods)
        val goodContainerFirstParams = goodContainerFirst.layoutParams
        goodContainerFirstParams.width = goodsWidth
        goodContainerFirstParams.height = moduleHeight
        val goodContainerSecond = itemView.findViewById<RelativeLayout>(com.quanoto.modules.personalcenter.R.id.pc_strategry_flow_openvip_second_goods)
        val goodContainerSecondParams = goodContainerSecond.layoutParams
        goodContainerSecondParams.width = goodsWidth
        goodContainerSecondParams.height = moduleHeight
        val goodContainerThird = itemView.findViewById<RelativeLayout>(com.quanoto.modules.personalcenter.R.id.pc_strategry_flow_openvip_third_goods)
        val goodContainerThirdParams = goodContainerThird.layoutParams
        goodContainerThirdParams.width = goodsWidth
        goodContainerThirdParams.height = moduleHeight

        val goodImgFirst = itemView.findViewById<QuanotoImageView>(com.quanoto.modules.personalcenter.R.id.pc_strategry_flow_openvip_first_goods_img)
        val goodImgFirstParams = goodImgFirst.layoutParams
        goodImgFirstParams.width = goodsWidth
        goodImgFirstParams.height = goodsWidth
        val goodImgSecond = itemView.findViewById<QuanotoImageView>(com.quanoto.modules.personalcenter.R.id.pc_strategry_flow_openvip_second_goods_img)
        val goodImgSecondParams = goodImgSecond.layoutParams
        goodImgSecondParams.width = goodsWidth
        goodImgSecondParams.height = goodsWidth
        val goodImgThird = itemView.findViewById<QuanotoImageView>(com.quanoto.modules.personalcenter.R.id.pc_strategry_flow_openvip_third_goods_img)
        val goodImgThirdParams = goodImgThird.layoutParams
        goodImgThirdParams.width = goodsWidth
        goodImgThirdParams.height = goodsWidth

        val dividerFirst = itemView.findViewById<View>(com.quanoto.modules.personalcenter.R.id.pc_strategry_divider1)
        val dividerFirstParams = dividerFirst.layoutParams
        dividerFirstParams.width = dividerWidth
        dividerFirstParams.height = moduleHeight
        val dividerSecond = itemView.findViewById<View>(com.quanoto.modules.personalcenter.R.id.pc_strategry_divider2)
        val dividerSecondParams = dividerSecond.layoutParams
        dividerSecondParams.width = dividerWidth
        dividerSecondParams.height = moduleHeight
        val dividerThird = itemView.findViewById<View>(com.quanoto.modules.personalcenter.R.id.pc_strategry_divider3)
        val dividerThirdParams = dividerThird.layoutParams
        dividerThirdParams.width = dividerWidth
        dividerThirdParams.height = moduleHeight
        val dividerFourth = itemView.findViewById<View>(com.quanoto.modules.personalcenter.R.id.pc_strategry_divider4)
        val dividerFourthParams = dividerFourth.layoutParams
        dividerFourthParams.width = dividerWidth
        dividerFourthParams.height = moduleHeight

        val subTitleContainer = itemView.findViewById<LinearLayout>(com.quanoto.modules.personalcenter.R.id.pc_strategry_main_title_container)
        val subTitleContainerParams = subTitleContainer.layoutParams as RelativeLayout.LayoutParams
        // A negative bottom margin of the same size as the sub title's top margin, for example
        // -115, lets the title container extend past its anchor by that amount.
        subTitleContainerParams.bottomMargin = -subTitleTopMargin

        val strategySubTitle = itemView.findViewById<TextView>(com.quanoto.modules.personalcenter.R.id.pc_strategry_sub_title)
        val strategySubTitleParams = (strategySubTitle.layoutParams as RelativeLayout.LayoutParams)
        // Places the sub title about a third of the way down the header, for example 115 px on a
        // 355 px header.
        strategySubTitleParams.topMargin = subTitleTopMargin

        val strategyTitle = itemView.findViewById<TextView>(com.quanoto.modules.personalcenter.R.id.pc_strategry_title)
        val strategyTitleParams = (strategyTitle.layoutParams as RelativeLayout.LayoutParams)
        strategyTitleParams.topMargin = titleTopMargin

        val buttonTitle = itemView.findViewById<TextView>(com.quanoto.modules.personalcenter.R.id.pc_strategry_button_title)
        val buttonTitleParams = (buttonTitle.layoutParams as RelativeLayout.LayoutParams)
        buttonTitleParams.topMargin = buttonTitleTopMargin
        buttonTitle.minWidth = buttonTitleMinWidth
        buttonTitle.minHeight = buttonTitleMinHeight

        val mainTitle = itemView.findViewById<TextView>(com.quanoto.modules.personalcenter.R.id.pc_strategry_main_title)
        // Limits the main title to the computed height, so long text cannot push the rest of the
        // header down.
        mainTitle.maxHeight = mainTitleMaxHeight
    }


    /**
     * Sets all four header texts on every bind, so a recycled holder never shows the previous
     * model's text. With a null model or null fields, the main and sub titles become empty, while
     * the title and button fall back to fixed default strings.
     */
    private fun initHeaderTextContent(model: PCStrategyFlowOpenVipModel?) {
        val titleTextView = itemView.findViewById<TextView>(com.quanoto.modules.personalcenter.R.id.pc_strategry_main_title)
        titleTextView.text = model?.mainTitle ?: ""

        val subTitleTextView = itemView.findViewById<TextView>(com.quanoto.modules.personalcenter.R.id.pc_strategry_sub_title)
        subTitleTextView.text = model?.subTitle ?: ""

        val titleTextView1 = itemView.findViewById<TextView>(com.quanoto.modules.personalcenter.R.id.pc_strategry_title)
        titleTextView1.text = model?.title ?: "开黑卡立享"

        val buttonTitleTextView = itemView.findViewById<TextView>(com.quanoto.modules.personalcenter.R.id.pc_strategry_button_title)
        buttonTitleTextView.text = model?.buttonTitle ?: "立即领取"
    }

    /**
     * Gives the button a left-to-right two-color linear gradient with rounded corners. It is built
     * once per holder in init because it does not use the model.
     */
    private fun initHeaderTextStyle() {
        val colors = intArrayOf(Color.parseColor("#FFFBF7"), Color.parseColor("#F4B68A"))
        val background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
        // Corner radius is 9dp converted to pixels, so the rounding scales with screen density.
        background.cornerRadius = DensityUtils.dpToPxFloat(9f).toFloat()
        background.gradientType = GradientDrawable.LINEAR_GRADIENT

        val buttonTitleTextView = itemView.findViewById<TextView>(com.quanoto.modules.personalcenter.R.id.pc_strategry_button_title)
        buttonTitleTextView.background = background
    }

    /**
     * Fills one goods slot from model.goodsList[index]. When there is no usable entry, only the
     * image and the two price views are hidden, while the slot container stays visible and keeps
     * its click listener.
     */
    private fun initGoods(imageView: QuanotoImageView,priceTitleTextView : TextView,priceTextView : TextView, model: PCStrategyFlowOpenVipModel?, index : Int) {
        val goodsList = model?.goodsList
        // Covers a null list, an empty list and a list too short for this slot. For example, a
        // list of size 2 hides slot index 2.
        if (goodsList == null || goodsList.isEmpty() || goodsList.size <= index) {
            imageView.visibility = View.GONE
            priceTitleTextView.visibility = View.GONE
            priceTextView.visibility = View.GONE
            return
        }
        val goodsModel:GoodsModel? = goodsList.get(index)
        // A list can hold null entries, and such an entry is treated the same as a missing one.
        if (goodsModel == null) {
            imageView.visibility = View.GONE
            priceTitleTextView.visibility = View.GONE
            priceTextView.visibility = View.GONE
            return
        }
        // Visibility is restored explicitly because a recycled holder may have hidden these views
        // for an earlier model.
        imageView.visibility = View.VISIBLE
        priceTitleTextView.visibility = View.VISIBLE
        priceTextView.visibility = View.VISIBLE
        run {
            val imageRequest = ImageRequest()
            imageRequest.into(imageView)
            imageRequest.url(goodsModel.imgUrl)
            // The goods image is requested at the square size the image views were given in
            // initLayoutParams.
            ImageLoader.load(
                    imageRequest,
                    goodsWidth,
                    goodsWidth
            )
        }
        run {
            val oldPriceStr = context.getString(com.quanoto.modules.personalcenter.R.string.rmb_symbol)
            //前缀和货币符号缩小，货币符号及价格加粗
            val deductPriceStr = (goodsModel.deductPricePrefix ?: "") + oldPriceStr + StringUtils.formatPrice(goodsModel.deductPrice)
            val relativeSizeSpanFirst = RelativeSizeSpan(0.8f)
            val relativeSizeSpanSecond = RelativeSizeSpan(0.7f)
            val styleSpanBold = StyleSpan(Typeface.BOLD)
            val deductPriceSpanStr: SpannableString = SpannableString(deductPriceStr)
            // For example, with prefix "ab", a one-character symbol and a formatted price of
            // "9.9": indices 0 to 2 get 0.8 size, index 2 gets 0.7 size, and bold runs from index
            // 2 to the end. The second span always covers exactly one character starting at the
            // symbol.
            deductPriceSpanStr.setSpan(relativeSizeSpanFirst, 0, deductPriceStr.indexOf(oldPriceStr), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            deductPriceSpanStr.setSpan(relativeSizeSpanSecond, deductPriceStr.indexOf(oldPriceStr), deductPriceStr.indexOf(oldPriceStr) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            deductPriceSpanStr.setSpan(styleSpanBold, deductPriceStr.indexOf(oldPriceStr), deductPriceStr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            priceTitleTextView.text = deductPriceSpanStr
            // The regular price uses the same symbol but gets no spans, so it shows at the view's
            // own style.
            val priceStr = (goodsModel.pricePrefix ?: "") + oldPriceStr + goodsModel.priceStr
            priceTextView.text = priceStr
        }

    }


    /**
     * Rebinds the whole card for a new model. The steps are: gradient title text, background
     * image, header texts, three goods slots in index order 0 to 2, then click listeners and
     * exposure tracking.
     */
    override fun bindVM(model: PCStrategyFlowOpenVipModel?, position: Int, pageHost: AdapterContext?) {

        //初始化样式
        val tv = itemView.findViewById<TextView>(com.quanoto.modules.personalcenter.R.id.pc_strategry_main_title)
        // Posting defers the shader until after layout, because measuredWidth is still 0 before
        // the first measure pass and a zero-width gradient would show no color change.
        tv.post {
        val width = tv.measuredWidth  // 通过获取TextView的宽度生成Shader
        // A horizontal gradient across the title's measured width. CLAMP keeps the end colors
        // beyond the edges.
        val mShader: Shader = LinearGradient(
                0f,
                0f,
                width.toFloat(),
                0f,
                Color.parseColor("#FFFFFF"),
                Color.parseColor("#FFD7BA"),
                Shader.TileMode.CLAMP
        )

        val paint = tv.paint
        paint.shader = mShader
        // Setting the shader on the paint does not repaint the view by itself, so invalidate is
        // needed to show the gradient.
        tv.invalidate()
        }

        initModuleBackground(model)
        initHeaderTextContent(model)
        // Each call pairs one slot's image, discounted-price and price views with its list index,
        // so slot order on screen matches goodsList order.
        initGoods(itemView.findViewById(com.quanoto.modules.personalcenter.R.id.pc_strategry_flow_openvip_first_goods_img),itemView.findViewById(com.quanoto.modules.personalcenter.R.id.pc_strategry_flow_openvip_first_deduct_price)
                ,itemView.findViewById(com.quanoto.modules.personalcenter.R.id.pc_strategry_flow_openvip_first_price),model,0)
        initGoods(itemView.findViewById(com.quanoto.modules.personalcenter.R.id.pc_strategry_flow_openvip_second_goods_img),itemView.findViewById(com.quanoto.modules.personalcenter.R.id.pc_strategry_flow_openvip_second_deduct_price)
                ,itemView.findViewById(com.quanoto.modules.personalcenter.R.id.pc_strategry_flow_openvip_second_price),model,1)
        initGoods(itemView.findViewById(com.quanoto.modules.personalcenter.R.id.pc_strategry_flow_openvip_third_goods_img),itemView.findViewById(com.quanoto.modules.personalcenter.R.id.pc_strategry_flow_openvip_third_deduct_price)
                ,itemView.findViewById(com.quanoto.modules.personalcenter.R.id.pc_strategry_flow_openvip_third_price),model,2)


        //点击事件
        initClickEvents(model, pageHost)
    }

    /**
     * Installs four click listeners, one for the header and one for each goods slot, then rebuilds
     * the exposure items and binds exposure tracking for the same four views. The lambdas capture
     * the current model, and a later bind replaces the listeners.
     */
    private fun initClickEvents(model: PCStrategyFlowOpenVipModel?, pageHost: AdapterContext?) {
        itemView.findViewById<RelativeLayout>(com.quanoto.modules.personalcenter.R.id.pc_strategry_flow_openvip_header).setOnClickListener {
            // All four areas navigate to the same model.linkUrl; only the tracking keys differ
            // between them.
            val url = model?.linkUrl
            val zoneKey = model?.trackInfo?.utSpm ?: ""
            val scmKey = model?.scm ?: ""
            val utScmKey = model?.trackInfo?.utScm ?: ""
            val strategyId = model?.strategyId

            onClick(url, pageHost, zoneKey, scmKey, utScmKey, strategyId)
        }

        itemView.findViewById<RelativeLayout>(R.id.pc_strategry_flow_openvip_first_goods).setOnClickListener {
            val url = model?.linkUrl
            // Goods clicks use that entry's own spm and scm. getOrNull turns a missing entry into
            // empty strings instead of throwing.
            val zoneKey = model?.goodsList?.getOrNull(0)?.trackInfo?.utSpm ?: ""
            val scmKey = model?.goodsList?.getOrNull(0)?.scm ?: ""
            val utScmKey = model?.goodsList?.getOrNull(0)?.trackInfo?.utScm ?: ""
            val strategyId = model?.strategyId

            onClick(url, pageHost, zoneKey, scmKey, utScmKey, strategyId)
        }

        itemView.findViewById<RelativeLayout>(R.id.pc_strategry_flow_openvip_second_goods).setOnClickListener {
            val url = model?.linkUrl
            val zoneKey = model?.goodsList?.getOrNull(1)?.trackInfo?.utSpm ?: ""
            val scmKey = model?.goodsList?.getOrNull(1)?.scm ?: ""
            val utScmKey = model?.goodsList?.getOrNull(1)?.trackInfo?.utScm ?: ""
            val strategyId = model?.strategyId

            onClick(url, pageHost, zoneKey, scmKey, utScmKey, strategyId)
        }

        itemView.findViewById<RelativeLayout>(R.id.pc_strategry_flow_openvip_third_goods).setOnClickListener {
            val url = model?.linkUrl
            val zoneKey = model?.goodsList?.getOrNull(2)?.trackInfo?.utSpm ?: ""
            val scmKey = model?.goodsList?.getOrNull(2)?.scm ?: ""
            val utScmKey = model?.goodsList?.getOrNull(2)?.trackInfo?.utScm ?: ""
            val strategyId = model?.strategyId

            onClick(url, pageHost, zoneKey, scmKey, utScmKey, strategyId)
        }

        //内容区域曝光
        exposItemList = ArrayList(4)
        // The list was just reset, so this call leaves exactly four items. It must run before the
        // getSingleExposureTrack calls below, which index positions 0 to 3.
        generateExposItemList(model)
        // Each area gets its own single-item track. The index matches the area's place in
        // exposItemList: 0 for the header, 1 to 3 for the goods.
        ExposureTracker.bindExposure(itemView.findViewById<RelativeLayout>(R.id.pc_strategry_flow_openvip_header), getSingleExposureTrack(0))
        ExposureTracker.bindExposure(itemView.findViewById<RelativeLayout>(R.id.pc_strategry_flow_openvip_first_goods), getSingleExposureTrack(1))
        ExposureTracker.bindExposure(itemView.findViewById<RelativeLayout>(R.id.pc_strategry_flow_openvip_second_goods), getSingleExposureTrack(2))
        ExposureTracker.bindExposure(itemView.findViewById<RelativeLayout>(R.id.pc_strategry_flow_openvip_third_goods), getSingleExposureTrack(3))

        // Adds UT block exposure for each area, using the same spm and scm sources as the click
        // handlers and a strategyId extra. A null spm is passed through to bindUtTrack.
        bindUtTrack(itemView.findViewById<RelativeLayout>(R.id.pc_strategry_flow_openvip_header),model?.trackInfo?.utSpm, model?.trackInfo?.utScm
                ?: "", MapUtils.of("strategyId", model?.strategyId?.toString() ?: ""))
        bindUtTrack(itemView.findViewById<RelativeLayout>(R.id.pc_strategry_flow_openvip_first_goods), model?.goodsList?.getOrNull(0)?.trackInfo?.utSpm, model?.goodsList?.getOrNull(0)?.trackInfo?.utScm
                ?:"", MapUtils.of("strategyId", model?.strategyId?.toString() ?: ""))
        bindUtTrack(itemView.findViewById<RelativeLayout>(R.id.pc_strategry_flow_openvip_second_goods), model?.goodsList?.getOrNull(1)?.trackInfo?.utSpm, model?.goodsList?.getOrNull(1)?.trackInfo?.utScm
                ?:"", MapUtils.of("strategyId", model?.strategyId?.toString() ?: ""))
        bindUtTrack(itemView.findViewById<RelativeLayout>(R.id.pc_strategry_flow_openvip_third_goods), model?.goodsList?.getOrNull(2)?.trackInfo?.utSpm, model?.goodsList?.getOrNull(2)?.trackInfo?.utScm
                ?:"", MapUtils.of("strategyId", model?.strategyId?.toString() ?: ""))
    }


    /**
     * UT exposure of a view: block and position come from the spm, with the scm and extra params.
     */
    private fun bindUtTrack(view: View, spm: String?, scm: String, params: Map<String, String>) {
        // A null spm becomes an empty string before SpmUtils splits it into block and position.
        TrackUtils.bindBlockExposure(view, SpmUtils.getSpmBlock(spm ?: ""), SpmUtils.getSpmPosition(spm ?: ""), scm, params)
    }

    /**
     * Loads the card background at the full card size. The same default drawable is used as
     * placeholder, on error and as the default image, so a null bgImgUrl still shows it.
     */
    private fun initModuleBackground(model: PCStrategyFlowOpenVipModel?) {
        val strategyBackground = itemView.findViewById<QuanotoImageView>(com.quanoto.modules.personalcenter.R.id.ka_view_module_background)
        run {
            val imageRequest = ImageRequest()
            imageRequest.into(strategyBackground)
            imageRequest.url(model?.bgImgUrl)
            imageRequest.placeholder(R.drawable.biz_default_original_img_v)
            imageRequest.error(R.drawable.biz_default_original_img_v)
            imageRequest.setDefaultImage(R.drawable.biz_default_original_img_v)
            ImageLoader.load(
                    imageRequest,
                    moduleWidth,
                    moduleHeight
            )
        }
    }

    /**
     * Handles a click on any of the four areas. zoneKey is the UT spm, which is split into block
     * and position for one set of events and passed whole as the UT spm for the other.
     */
    fun onClick(url: String?, pageHost: AdapterContext?, zoneKey: String, scmKey: String, utScmKey: String, strategyId: Int?) {
        val page = pageHost?.itemListener
        // Without a page host or its itemListener, nothing happens: no click event, no page
        // properties, no navigation.
        if (page != null) {
            //控件打点
            clickDot(zoneKey, scmKey, utScmKey, strategyId)
            //页面静态打点参数
            PageTracker.updatePageProperties(context, MapUtils.of("strategyId", strategyId?.toString() ?: ""))
            //页面路由跳转
            val router = Router.with(context).route(url)
            //点击打点
            router.putExtra(
                    "com_quanoto_modules_track_skip_action",
                    SkipAction().startBuild()
                            .buildActionType("页面跳转")
                            .buildZone(SpmUtils.getSpmBlock(zoneKey))
                            .buildPosition(SpmUtils.getSpmPosition(zoneKey))
                            .buildScm(scmKey)
                            .buildExtKey("strategyId", strategyId?.toString() ?: "")
                            .buildUTSpm(zoneKey)
                            .buildUTScm(utScmKey)
                            .buildUTKey("strategyId", strategyId?.toString() ?: "")
                            .buildID(page.statisticPageID)
                            .commit()
            )
            // Navigation starts only after the extra is attached, so the target receives the
            // tracking data.
            router.start()
        }
    }

    /**
     * Sends two click events for one tap: one built from block and position split out of the spm
     * with the scm, and a UT event with the full spm and UT scm. Both carry strategyId, or an
     * empty string when it is null.
     */
    private fun clickDot(zoneKey: String, scmKey: String, utScmKey: String, strategyId: Int?) {
        TrackUtils.track(
                context,
                ClickAction().startBuild()
                        .buildZone(SpmUtils.getSpmBlock(zoneKey))
                        .buildPosition(SpmUtils.getSpmPosition(zoneKey))
                        .buildScm(scmKey)
                        .buildExtKey("strategyId", strategyId?.toString() ?: "")
                        .commit()
        )
        TrackUtils.track(
                context,
                UTClickAction().startBuild()
                        .buildUTSpm(zoneKey)
                        .buildUTScm(utScmKey)
                        .buildUTKey("strategyId", strategyId?.toString() ?: "")
                        .commit()
        )
    }

    /**
     * Returns the caller's track, or a new one, filled with the exposure action, the header's spm
     * block as type, and all four exposure items. It also replaces exposItemList as a side effect.
     */
    override fun bindExposureTrack(model: PCStrategyFlowOpenVipModel?, position: Int, exposureTrack: ExposureTrack?): ExposureTrack {
        val track: ExposureTrack = exposureTrack ?: ExposureTrack()
        // A null model returns the track untouched, so no action, type or items are set on it.
        if (model == null) {
            return track
        }
        track.action = "exposure"
        track.actionType = ACTION_TYPE_EXPOS
        // Only the header's spm decides the track type. The goods' spm values appear only in the
        // items.
        track.type = SpmUtils.getSpmBlock(model.trackInfo?.utSpm ?: "")
        // The item list is rebuilt from the current model on every bind.
        exposItemList = ArrayList(4)
        generateExposItemList(model)
        track.exContent = exposItemList
        return track
    }

    /**
     * Builds one exposure item each for the header and goods 0 to 2, then appends them in that
     * order. It never clears the list, so calling it twice without a reset yields eight items.
     */
    private fun generateExposItemList(model: PCStrategyFlowOpenVipModel?) {
        var exposureItem = ExposureItem()
        exposureItem.actionType = ACTION_TYPE_EXPOS
        // The header's scm falls back to an empty string, while the goods items below keep a null
        // scm when the entry or its scm is missing.
        exposureItem.scm = model?.scm ?: ""
        exposureItem.Zone = SpmUtils.getSpmBlock(model?.trackInfo?.utSpm ?: "")
        exposureItem.position = SpmUtils.getSpmPosition(model?.trackInfo?.utSpm ?: "")
        exposureItem.extraMap = MapUtils.of("strategyId", model?.strategyId?.toString() ?: "")

        var exposureItem1 = ExposureItem()
        exposureItem1.actionType = ACTION_TYPE_EXPOS
        exposureItem1.scm = model?.goodsList?.getOrNull(0)?.scm
        // A missing goods entry still produces an item, with block and position taken from an
        // empty spm.
        exposureItem1.Zone = SpmUtils.getSpmBlock(model?.goodsList?.getOrNull(0)?.trackInfo?.utSpm ?: "")
        exposureItem1.position = SpmUtils.getSpmPosition(model?.goodsList?.getOrNull(0)?.trackInfo?.utSpm ?: "")
        exposureItem1.extraMap = MapUtils.of("strategyId", model?.strategyId?.toString() ?: "")

        var exposureItem2 = ExposureItem()
        exposureItem2.actionType = ACTION_TYPE_EXPOS
        exposureItem2.scm = model?.goodsList?.getOrNull(1)?.scm
        exposureItem2.Zone = SpmUtils.getSpmBlock(model?.goodsList?.getOrNull(1)?.trackInfo?.utSpm ?: "")
        exposureItem2.position = SpmUtils.getSpmPosition(model?.goodsList?.getOrNull(1)?.trackInfo?.utSpm ?: "")
        exposureItem2.extraMap = MapUtils.of("strategyId", model?.strategyId?.toString() ?: "")

        var exposureItem3 = ExposureItem()
        exposureItem3.actionType = ACTION_TYPE_EXPOS
        exposureItem3.scm = model?.goodsList?.getOrNull(2)?.scm
        exposureItem3.Zone = SpmUtils.getSpmBlock(model?.goodsList?.getOrNull(2)?.trackInfo?.utSpm ?: "")
        exposureItem3.position = SpmUtils.getSpmPosition(model?.goodsList?.getOrNull(2)?.trackInfo?.utSpm ?: "")
        exposureItem3.extraMap = MapUtils.of("strategyId", model?.strategyId?.toString() ?: "")

        // The append order is what fixes the index of each area that getSingleExposureTrack relies
        // on.
        exposItemList.add(exposureItem)
        exposItemList.add(exposureItem1)
        exposItemList.add(exposureItem2)
        exposItemList.add(exposureItem3)
    }

    /**
     * Wraps the item at position in its own one-element track, so each view reports only its own
     * area. position must be 0 to 3, and the list is regenerated first when it is empty.
     */
    private fun getSingleExposureTrack(position: Int): ExposureTrack {
        val track = ExposureTrack()
        track.actionType = ACTION_TYPE_EXPOS
        if (exposItemList.size == 0) {
            generateExposItemList(t)
        }
        track.exContent = listOf(exposItemList[position])
        return track
    }


    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider{
        companion object {
            init {
                // Runs once when the nested class is initialized, passing fixed ids to
                // ReportUtil.addClassCallTime.
                ReportUtil.addClassCallTime(706110289)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        /**
         * Returns the layout resource that contains every view id looked up in this holder.
         */
        override fun get(): Int {
            return R.layout.pc_strategy_flow_open_vip_item_page
        }
    }
}
