/*
 * Fills the footer of an order card: an optional related-buy line with a 13dp icon, an optional
 * certification icon sized from its URL, the goods count, the highlighted pay amount and the
 * bottom action bar. When the certification icon has a link, a click logs a traceability event. It
 * then routes to the link with a skip action whose position is the certification type. The bottom
 * bar receives the whole order plus dotId and the row position. It gets a loading listener only
 * when the hosting context implements LoadingView2. Row clicks report position -1 and action -1000
 * to the host.
 */
package com.quanoto.order.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.component.LoadingView2
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.order.model.OrderItemFooter
import com.quanoto.order.model.VipRelatedBuyModel
import com.quanoto.order.widget.OrderBottomView
import app.image2.ImageLoaderManager
import res.ResourceUtils
import router.RouterInitializer
import router.RouteRequest
import app.util.DensityUtils
import app.util.StringHelper

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = OrderItemFooter::class)
public class OrderListFooterHolder : CommViewHolder<OrderItemFooter> {
    public class LayoutId : CommViewHolder.ValueGetter {
        public override fun get(): Int = R.layout.a8i

    }

    public constructor(itemView: View?) : super(itemView) {
    }

    public override fun bindVM(vm: OrderItemFooter, pos: Int, host: CommAdapterHost?) {
        val orderItemFooter: OrderItemFooter = vm
        this.itemView.setOnClickListener {
            sendAction(host, -1, -1000)
        }
        val vipRelatedBuy: LinearLayout = this.getView<LinearLayout>(R.id.vip_related_buy) as LinearLayout
        val vipRelatedBuyModel: VipRelatedBuyModel? = orderItemFooter.gorder.vipRelatedBuy
        // A null vipRelatedBuy hides the whole line; otherwise its icon is loaded at 13x13 dp and
        // its message is shown.
        if (vipRelatedBuyModel != null) {
            vipRelatedBuy.setVisibility(View.VISIBLE)
            ImageLoaderManager.displayImageSized(ImageOptions2(this.getView<SimpleDraweeView>(R.id.order_list_footer_holder_view_1) as SimpleDraweeView, vipRelatedBuyModel.icon), DensityUtils.dpToPx(13.0f), DensityUtils.dpToPx(13.0f))
            (this.getView<TextView>(R.id.lx) as TextView).setText(vipRelatedBuyModel.msg)
        }
        else {
            vipRelatedBuy.setVisibility(View.GONE)
        }
        val certificatePic: QuanotoImageView = this.getView<QuanotoImageView>(R.id.lm) as QuanotoImageView
        // The icon needs both a certifiedView and a non-empty icon URL; if either is missing, the
        // icon is hidden.
        if (orderItemFooter.certifiedView != null && !TextUtils.isEmpty(orderItemFooter.certifiedView.icon)) {
            certificatePic.setVisibility(View.VISIBLE)
            // The icon is shown at a third of the size parsed from its URL
            val sizeArray: FloatArray? = StringHelper.parseImageSize(orderItemFooter.certifiedView.icon)
            if (sizeArray != null && sizeArray.size == 2) {
                // The parsed size is cut to a third with integer division before scaling. For
                // example, a 150x60 size gives 50 and 20 before scaleInt.
                val imgWidth: Int = DensityUtils.scaleInt(sizeArray[0].toInt() / 3)
                val imgHeight: Int = DensityUtils.scaleInt(sizeArray[1].toInt() / 3)
                certificatePic.getLayoutParams().width = imgWidth
                certificatePic.getLayoutParams().height = imgHeight
                ImageLoaderManager.displayImageSized(ImageOptions2(certificatePic, orderItemFooter.certifiedView.icon), imgWidth, imgHeight)
            }
            else {
                // Without a two-element parsed size, the icon stays hidden and no image is loaded.
                certificatePic.setVisibility(View.GONE)
            }
            certificatePic.setOnClickListener {
                // Clicks do nothing unless the certification link is non-empty.
                if (!TextUtils.isEmpty(orderItemFooter.certifiedView.link)) {
                    val builderUTPosition: BaseAction = UTClickAction()
                            .startBuild()
                            .buildUTBlock("traceability")
                            .builderUTPosition(orderItemFooter.certifiedView.type.toString())
                            .commit()
                    TrackHelper.trackAction(certificatePic.getContext(), builderUTPosition)
                    RouterInitializer.createRouter(certificatePic.getContext()).url(orderItemFooter.certifiedView.link).withSerializable<RouteRequest>("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                            .buildUTBlock("traceability")
                            .builderUTPosition(orderItemFooter.certifiedView.type.toString())
                            .commit()).start()
                }
            }
        }
        else {
            certificatePic.setVisibility(View.GONE)
        }
        (this.getView<TextView>(R.id.lg) as TextView).setText(orderItemFooter.goodsNum)
        val payMoney: TextView = this.getView<TextView>(R.id.lh) as TextView
        // prefix defaults to a string resource and is replaced only when ¥ appears after index 0.
        var prefix: String? = payMoney.getContext().getString(R.string.b4g)
        val payAmount: String = orderItemFooter.payAmount
        val search: Int = payAmount.indexOf("¥")
        if (search != -1 && search > 0) {
            // Everything before the first ¥ becomes the prefix. For example, "Paid ¥12.00" gives
            // "Paid ", while "¥12.00" keeps the resource default.
            prefix = orderItemFooter.payAmount.substring(0, search)
        }
        // The pay text, the prefix and the r7 color are handed to highlightText, and the resulting
        // text is shown.
        val ssb = StringHelper.highlightText(orderItemFooter.payAmount, prefix, ResourceUtils.getColor(payMoney.getContext(), R.color.r7))
        payMoney.setText(ssb)
        val orderBottom: OrderBottomView = this.getView<OrderBottomView>(R.id.lw) as OrderBottomView
        val loadingView: Context? = orderBottom.getContext()
        // A loading listener is attached only when the context implements LoadingView2.
        if (loadingView is LoadingView2) {
            orderBottom.setLoadingListener(loadingView)
        }
        // setData receives the order, a fixed 0, the dotId and this row's position.
        orderBottom.setData(orderItemFooter.gorder, 0, orderItemFooter.dotId, pos)
    }
}
