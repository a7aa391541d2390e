/*
 * Shows a closable strip of three frequently bought goods in a list style. Construction inflates
 * the layout, wires the close button and fills parallel per-slot view arrays through
 * initGoodsView. setData later binds the title, the arrow link and the first three goods, using
 * showGoods for each card. Each card can open the product page or add the item to the cart, and
 * the route depends on singleSku. The arrays are written only during construction and read on
 * every bind, so a card whose views were not found is silently skipped.
 */
package com.quanoto.order.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import account.ServiceRegistry

import app.image2.ImageLoaderManager
import app.util.DensityUtils
import app.util.StringHelper
import app.util.ToastUtils
import app.util2.ListUtils

import com.quanoto.base.util.ext.view.setVisibleOrGone
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.cart.CartService
import com.quanoto.modules.event.OrderEvent
import com.quanoto.modules.net.ApiHosts
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.net.NetRequests
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.order.model.FrequentPurchaseModel
import com.quanoto.order.model.GoodsItem

import de.greenrobot.event.EventBus

import goods.GoodsService

import res.ResourceUtils

import router.RouterInitializer
import router.RouteRequest

/**
 * 常购商品入口（列表样式，可关闭）
 */
class FrequentPurchase4ListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Slot i of every array holds a view of card i. A slot stays null when the card container or
     * that child id is missing from the layout, which is why every later access is null-checked.
     */
    private val mGoodsView = arrayOfNulls<View>(3)
    private val mGoodsImg = arrayOfNulls<QuanotoImageView>(3)
    private val mForeImg = arrayOfNulls<ImageView>(3)
    private val mGoodsTag = arrayOfNulls<TextView>(3)
    private val mPrice = arrayOfNulls<TextView>(3)
    private val mAddCart = arrayOfNulls<ImageView>(3)
    private val mTitle: TextView
    private val mClose: TextView

    companion object {}

    init {
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.order_layout_frequent_purchase_for_list, this)
        mTitle = findViewById(R.id.often_buy_title)
        mClose = findViewById(R.id.often_buy_close)
        // The toast appears at once, before the close request answers, so the user sees the same
        // message whether the request succeeds or fails.
        mClose.setOnClickListener { v ->
            ToastUtils.showTextToast("已关闭，最近30天内不会出现")

            // The close request goes to the gateway host with no parameters, and both subscribe
            // handlers are empty. Its outcome therefore reaches neither the user nor the event
            // posted below.
            NetRequests.observe("/gw/tradecenter/guide/frequent/closeEntrance", null,
                    String::class.java, ApiHosts.getGwHost()).subscribe({
                //关闭成功
            }, {
                //关闭失败
            })
            // The OrderEvent with optType 100 is posted on the default bus right after the request
            // starts, without waiting for the network reply.
            val event = OrderEvent()
            event.optType = 100
            EventBus.getDefault().post(event)
        }
        // The order of these container ids decides which card shows goods item 0, 1 and 2 in
        // setData.
        mGoodsView[0] = findViewById(R.id.goods_container_1)
        mGoodsView[1] = findViewById(R.id.goods_container_2)
        mGoodsView[2] = findViewById(R.id.goods_container_3)
        for (i in 0..2) {
            initGoodsView(i)
        }
    }

    /**
     * Each card repeats the same child ids, so the lookups are scoped to that card's container to
     * give every slot its own views. Indexes above 2 return without doing anything.
     */
    private fun initGoodsView(index: Int) {
        if (index > 2) return
        if (mGoodsView[index] != null) {
            mGoodsImg[index] = mGoodsView[index]!!.findViewById(R.id.iv_icon)
            mForeImg[index] = mGoodsView[index]!!.findViewById(R.id.iv_fore)
            mGoodsTag[index] = mGoodsView[index]!!.findViewById(R.id.tv_tag)
            mPrice[index] = mGoodsView[index]!!.findViewById(R.id.tv_price)
            mAddCart[index] = mGoodsView[index]!!.findViewById(R.id.iv_add_cart)
        }
    }

    /**
     * Binds one goods item into card slot index. All listeners are replaced on each call, so
     * calling setData again points every card at its new item.
     */
    private fun showGoods(index: Int, item: GoodsItem, showAdd: Boolean) {
        if (index > 2) return
        // Integer division truncates the result. For example, with a screen width of 1080 and a
        // scaleInt(66) of 198, (1080 - 198) / 3 = 294 px per side.
        val width = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(66)) / 3
        if (mForeImg[index] != null) {
            mForeImg[index]!!.layoutParams.height = width
            mForeImg[index]!!.layoutParams.width = width
        }
        if (mGoodsImg[index] != null) {
            mGoodsImg[index]!!.layoutParams.height = width
            mGoodsImg[index]!!.layoutParams.width = width
            // The image is requested at the same square size that was just set on the view.
            ImageLoaderManager.displayImageSized(ImageOptions2(mGoodsImg[index]!!, item.img), width, width)
            mGoodsImg[index]!!.setOnClickListener {
                val utAction = UTClickAction().startBuild()
                        .buildUTBlock("frequent_purchase").builderUTPosition("goods_area").commit()
                TrackHelper.trackAction(context, utAction)
                // Opens the product page with goods_id set to the id of the item captured for this
                // card.
                RouterInitializer.createRouter(context).toPage("productPage").putExtra<RouteRequest>("goods_id", item.id).start()
            }
        }
        if (mGoodsTag[index] != null) {
            // An empty label hides the tag. Label type 1 gets white text on the black drawable,
            // and any other type gets red text on the red drawable.
            if (item.label.content.isEmpty()) {
                mGoodsTag[index]!!.setVisibleOrGone(false)
            } else {
                mGoodsTag[index]!!.setVisibleOrGone(true)
                mGoodsTag[index]!!.text = item.label.content
                mGoodsTag[index]!!.setTextColor(if (item.label.type == 1) Color.WHITE else Color.RED)
                mGoodsTag[index]!!.background = if (item.label.type == 1)
                    ResourceUtils.getDrawable(context, R.drawable.order_frequent_purchase_tag_black) else
                    ResourceUtils.getDrawable(context, R.drawable.order_frequent_purchase_tag_red)
            }
        }
        if (mPrice[index] != null) {
            mPrice[index]!!.text = item.price
        }
        if (mAddCart[index] != null) {
            // showAdd comes from goodsContent.addCart == 1, so all three cards show or hide the
            // cart button together.
            mAddCart[index]!!.visibility = if (showAdd) View.VISIBLE else View.GONE
            mAddCart[index]!!.setOnClickListener {
                val trackAction = UTClickAction().startBuild()
                        .buildUTBlock("frequent_purchase")
                        .builderUTPosition("add_to_cart").commit()
                TrackHelper.trackAction(context, trackAction)
                // When singleSku is 1, the item goes to CartService.checkout with its sku, and
                // AddToCartCallback reports the result. Otherwise GoodsService.addSkuToCartByCount
                // is called, and no callback is attached here.
                if (item.singleSku == 1) {
                    ServiceRegistry.getService(CartService::class.java).checkout(context,
                            item.id.toString(), item.sku, 1, 0, null,
                            null, AddToCartCallback())
                } else {
                    ServiceRegistry.getService(GoodsService::class.java).addSkuToCartByCount(context, item.id.toString(), 28, 0)
                }
            }
        }
    }

    /**
     * A null model returns at once and leaves the earlier content in place. The arrow listener
     * reads landingPage.url only at click time, so an empty url makes the click do nothing.
     */
    fun setData(data: FrequentPurchaseModel?) {
        if (data == null) return
        mTitle.text = data.title
        findViewById<View>(R.id.iv_arrow).setOnClickListener {
            if (StringHelper.isNotEmpty(data.landingPage.url)) {
                RouterInitializer.createRouter(context).toUrl(data.landingPage.url).start()
            }
        }
        val goodsItems: List<GoodsItem>? = data.goodsContent.goodsList
        // Goods are bound only when the list has at least three items. A list of 5 shows its first
        // three, while a list of 2 leaves every card as it was before.
        if (ListUtils.isNotEmpty(goodsItems) && goodsItems!!.size >= 3) {
            val interceptedItems = goodsItems.subList(0, 3)
            var index = 0
            for (item in interceptedItems) {
                // index goes 0, 1, 2 in step with the sublist order.
                showGoods(index++, item, data.goodsContent.addCart == 1)
            }
        }
    }

    /**
     * Reports the add-to-cart result of CartService.checkout as a toast.
     */
    class AddToCartCallback : QuanotoRequestEngine.ApiCallback<Boolean> {
        override fun onError(errorCode: Int, msg: String?, objt: Any?) {
            // A server message, when present, is shown in place of the default failure text.
            ToastUtils.showTextToast(msg ?: "加入购物车失败")
        }

        override fun onSuccess2(resultObj: Boolean?) {
            // The success result is read as a Boolean; false or null still shows the failure toast.
            onAddCartResult(resultObj == true)
        }

        /**
         * true shows the success text, and false shows the failure text.
         */
        fun onAddCartResult(resultObj: Boolean) {
            ToastUtils.showTextToast(if (resultObj) "加入购物车成功" else "加入购物车失败")
        }
    }
}
