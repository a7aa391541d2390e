/*
 * Shows a pre-service card made of a title, a paged list of guessed questions with a page
 * indicator, and a goods card. setItemData fills all three from one FaqAndExtends. The click
 * callback must be registered with onItemclickEvent before setItemData, because it reaches the
 * pager only then. The goods card is converted to a ProductAttachment whose extra fields go out as
 * a JSON string.
 */
package com.quanoto.modules.qiyu.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.quanoto.base.ui.pageindicator.CirclePageIndicator
import com.qiyukf.unicorn.api.msg.attachment.PreserviceAttachment
import com.qiyukf.unicorn.api.msg.attachment.ProductAttachment
import com.qiyukf.unicorn.model.GoodsCard
import com.qiyukf.unicorn.widget.CustomerGoodsCardView

class PreServiceGoodsAndGuessYouAskView : RelativeLayout {
    private lateinit var titleView: TextView
    private lateinit var viewPager: PreServiceGoodsAndGuessYouAskViewPager
    private lateinit var pageTiper: CirclePageIndicator
    private lateinit var faqData: PreserviceAttachment.Faq
    private var onItemClick: (PreserviceAttachment.PreServiceItem) -> Unit = { }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.widget_pre_service_goods_and_guess_you_ask, this)
        titleView = findViewById(R.id.title)
        viewPager = findViewById(R.id.viewpager)
        pageTiper = findViewById(R.id.indicator) as CirclePageIndicator
    }

    private fun setProductView(item: GoodsCard?) {
        // The product view is hidden when there is no card, no detail or an empty goods name, and
        // conversion is skipped.
        if (item == null || item.detail == null || TextUtils.isEmpty(item.detail.goodsName)) {
            (findViewById(R.id.customer_qiyu_preservice_product_view) as CustomerGoodsCardView).visibility = View.GONE
            return;
        }
        (findViewById(R.id.customer_qiyu_preservice_product_view) as CustomerGoodsCardView).visibility = View.VISIBLE
        (findViewById(R.id.customer_qiyu_preservice_product_view) as CustomerGoodsCardView).setData(convertToProductModel(item))

    }

    /**
     * Types 1, 2 and 3 take desc from the SKU description and note from the actual price. Type 4
     * uses remark and desc instead. Any other type leaves desc, note, type and price unset but
     * still writes goodsCount and state.
     */
    private fun convertToProductModel(item: GoodsCard): ProductAttachment {
        var p = ProductAttachment()
        p.title = item.detail?.goodsName
        p.picture = item.detail?.goodsIconUrl
        val ext = HashMap<String, Any?>()
        ext.put("goodsCount", item.detail?.count)
        ext.put("state", item.detail?.statusDesc)

        when (item.type) {
            1 -> {
                //正常商品
                p.desc = item.detail?.skuPropDesc
                p.note = item.detail?.actualCurrentPrice;
                ext.put("type", "normal")
                ext.put("price", item.detail?.actualCurrentPrice)
            }
            2, 3 -> {
                //订单商品
                ext.put("type", "order")
                p.desc = item.detail?.skuPropDesc
                p.note = item.detail?.actualCurrentPrice;
                ext.put("price", item.detail?.actualCurrentPrice)
            }
            4 -> {
                //售后商品
                ext.put("type", "aftersale")
                // For after-sale items the price key holds the detail's desc text, matching note.
                ext.put("price", item.detail?.desc)
                p.desc = item.detail?.remark
                p.note = item.detail?.desc;
            }
        }
        p.ext = JSON.toJSONString(ext)
        return p;
    }


    fun onItemclickEvent(onItemClick: (PreserviceAttachment.PreServiceItem) -> Unit) {
        this.onItemClick = onItemClick
    }

    fun setItemData(data: PreserviceAttachment.FaqAndExtends) {
        faqData = data.faq;
        titleView.text = faqData.title;
        // Passed before setQuestionData so item views built by the adapter capture this callback.
        viewPager.onItemclickEvent(onItemClick)
        // Questions are appended to any the pager already holds, so binding again adds pages
        // rather than replacing them.
        viewPager.setQuestionData(data.faq?.guessYouAsk)
        pageTiper.setViewPager(viewPager)

        // Four questions make two pages and show the indicator; three make one page and hide it.
        pageTiper.visibility = if (viewPager.pageCount > 1) View.VISIBLE else View.GONE
        setProductView(data.goodsCard)
    }

}
