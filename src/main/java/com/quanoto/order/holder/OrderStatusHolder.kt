/*
 * Binds the order-detail status header: it shows the order status title, an intro line (prompt
 * text, countdown or fixed message), and decides whether the logistics panel and its arrow appear.
 * bindVM chooses a header state from the deposit status when a deposit record exists, otherwise
 * from the first sub-order's status. It then runs buildLogistic, which can hide or re-show the
 * panel and arrow. The click listener reads the arrow's visibility at click time, so whatever the
 * binding steps leave visible decides whether a tap navigates.
 */
package com.quanoto.order.holder

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.util.TimeUtils2
import com.quanoto.core.center.router.Router
import com.quanoto.modules.track.TrackUtils
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.ResponseAction
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.order.R
import com.quanoto.order.activity.NewLogisticsActivity
import com.quanoto.order.model.Gorder
import com.quanoto.order.model.GroupBuyModel
import com.quanoto.order.model.OrderStatusModel
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = OrderStatusModel::class)
class OrderStatusHolder(view: View) : CommViewHolder<OrderStatusModel>(view) {
        /**
         * Views are looked up once per holder and reused on every bind. Visibility set by an
         * earlier bind stays unless a later step changes it.
         */
        private val tvIntroduce = getView(R.id.order_detail_introduce) as TextView
        private val logisticsPanel: View = getView(R.id.ll_logistics)
        private val arrow: View = getView(R.id.order_detail_header_iv_right_arrow)
        private val tvContent = getView(R.id.tv_logistics_info) as TextView
        private val tvTime = getView(R.id.tv_logistics_time) as TextView

        companion object {
            init {
                ReportUtil.addClassCallTime(1902238073)
            }
        }

        override fun bindVM(t: OrderStatusModel?, position: Int, listener: CommAdapterHost?) {
            val state = getView(R.id.order_detail_state) as TextView
            state.text = t?.gorder?.gorderStatusTitle

            // With a deposit record, deposit statuses map onto setNormalHeaderInfo codes. For
            // example, 0 gives the countdown, 1 and 7 give the prompt through code 5, and 5 gives
            // the wait-for-send logic through code 1.
            if (t?.gorder?.depositInfoModel != null) {
                val gorder = t.gorder!!
                // Any deposit status not listed here leaves the intro and the panel untouched.
                when (gorder.depositInfoModel.depositStatus) {
                    0 -> setNormalHeaderInfo(0, t.gorder,
                            position, listener)
                    1 -> setNormalHeaderInfo(5, t.gorder,
                            position, listener)
                    2, 3, 4 -> buildOrderIntroduce(gorder.gorderStatusPrompt)
                    5 -> {
                        setNormalHeaderInfo(1, t.gorder, position, listener)
                        handleNormalLogisticsLayout(1)
                    }
                    7 -> setNormalHeaderInfo(5, t.gorder, position, listener)
                    // Statuses 8 and 9 pass 2 and 3 to handleNormalLogisticsLayout, which makes
                    // the panel and arrow visible.
                    8 -> {
                        buildOrderIntroduce(gorder.gorderStatusPrompt)
                        handleNormalLogisticsLayout(2)
                    }
                    9 -> {
                        buildOrderIntroduce(gorder.gorderStatusPrompt)
                        handleNormalLogisticsLayout(3)
                    }
                    6, 10 -> buildOrderIntroduce(gorder.gorderStatusPrompt)
                }
            } else {
                // Without a deposit record, the first sub-order's status drives both the header
                // and the panel. A null status matches no branch in either method.
                setNormalHeaderInfo(t?.gorder?.orderListFirst?.orderStatus, t?.gorder, position, listener)
                handleNormalLogisticsLayout(t?.gorder?.orderListFirst?.orderStatus)
            }

            // Runs after the status logic, so a missing waybill or orderStatusTag 1 hides the
            // panel and arrow even if a status branch showed them.
            buildLogistic(t?.gorder)

            itemView.setOnClickListener(object : View.OnClickListener {
                @AutoDataInstrumented
                override fun onClick(v: View?) {
                    ClickTracker.trackClick(v)
                    // The arrow doubles as the "tappable" flag, so a hidden arrow makes the whole
                    // header ignore taps.
                    if (arrow.visibility == View.VISIBLE) {
                        val gorder = t?.gorder
                        if (gorder != null) {
                            if (!TextUtils.isEmpty(gorder.refundPage)) {// 配了退款状态页面链接的跳转该链接，其他的进入物流页
                                TrackUtils.send(context, ClickAction().startBuild()
                                        .buildActionType("点击跳转配链接的退款状态页面")
                                        .buildID(gorder.orderListFirst?.orderId)
                                        .buildZone("订单状态栏")
                                        .commit())
                                TrackUtils.send(context, UTClickAction().startBuild()
                                        .buildActionType("点击跳转配链接的退款状态页面")
                                        .buildID(gorder.orderListFirst?.orderId)
                                        .buildUTBlock("order_status_bar")
                                        .commit())
                                Router.with(context).url(gorder.refundPage).start()
                            } else {
                                // The logistics screen gets the group order id and the first
                                // sub-order's id as extras.
                                Router.with(context).target(NewLogisticsActivity::class.java)
                                        .putExtra("gid", gorder.gorderId)
                                        .putExtra("orderId", gorder.orderListFirst?.orderId)
                                        .start()
                            }
                        }
                    }
                }
            })
        }

        /**
         * 构建物流信息
         */
        private fun buildLogistic(gorder: Gorder?) {
            // Nothing runs for a null or empty order list, so earlier visibility choices stand.
            if (!com.quanoto.base.util.collections.CollectionUtils.isEmpty(gorder?.orderList)) {
                // Only the first waybill of the first sub-order is shown.
                val wayBill = gorder?.orderList?.get(0)?.wayBill4View?.wayBill?.get(0)
                val orderList = gorder?.orderListFirst
                if (wayBill == null || orderList?.orderStatusTag == 1) {
                    logisticsPanel.visibility = View.GONE
                    arrow.visibility = View.GONE
                } else {
                    tvContent.text = context.getString(R.string.order_detail_logistics_info, wayBill.context)
                    tvTime.text = wayBill.time
                }

                // 曝光配链接的退款状态
                if (!TextUtils.isEmpty(gorder?.refundPage)) {
                    TrackUtils.send(context, ResponseAction().startBuild()
                            .buildActionType("曝光配链接的退款状态")
                            .buildID(gorder?.orderListFirst?.orderId)
                            .buildZone("订单状态栏")
                            .commit())
                    // A refund page re-shows the arrow after any hiding above, so the header stays
                    // tappable and the click opens that page.
                    arrow.visibility = View.VISIBLE
                }

            }
        }

        /**
         * 处理已发货物
         */
        private fun handleNormalLogisticsLayout(orderStatus: Int?) {
            // Only statuses 2 and 3 change anything here. Any other value leaves the current
            // visibility as it is.
            if (orderStatus == 2 || orderStatus == 3) {
                logisticsPanel.visibility = View.VISIBLE
                arrow.visibility = View.VISIBLE
            }
        }

        /**
         * Status codes: 0 is pending payment or processing, 1 is waiting to ship, and 2 to 5 show
         * the order's prompt text. Other values, including null, do nothing.
         */
        private fun setNormalHeaderInfo(status: Int?, gorder: Gorder?, position: Int, listener: CommAdapterHost?) {
            when (status) {
                // Sub-status 1 replaces the countdown with a fixed processing message.
                0 -> if (gorder != null && gorder.gorderSubStatus == 1) {
                    tvIntroduce.text = "您的订单已支付，正在处理中，请稍后查看"
                } else {
                    // Seconds become milliseconds before formatting, for example 90 s becomes
                    // 90000. Both gorder and remainSecond must be non-null here, or !! throws.
                    setRemainingTime(gorder?.remainSecond!! * 1000L, false)
                    sendAction(listener, position, 0)
                }
                // Requires a non-null gorder; !! throws otherwise.
                1 -> handleWaitForSend(gorder!!)
                2, 3, 4, 5 -> buildOrderIntroduce(gorder?.gorderStatusPrompt)
            }
        }
        private fun buildOrderIntroduce(prompt: String?) {
            // A null or blank prompt hides the intro view instead of leaving stale text in it.
            if (com.quanoto.base.util.StringUtils.isBlank(prompt)) {
                tvIntroduce.visibility = View.GONE
            } else {
                tvIntroduce.visibility = View.VISIBLE
                tvIntroduce.text = prompt
            }
        }
        /**
         * Sets the prompt and shows the panel and arrow only when showLogisticsInfo allows it;
         * otherwise both are hidden.
         */
        private fun handleWaitForSend(gorder: Gorder) {
            val isNeedCertification = isNeedCertification(gorder)
            var cancelStatus = getCancelOrderStatus(gorder)
            buildOrderIntroduce(gorder.gorderStatusPrompt)
            val showLogistics = showLogisticsInfo(cancelStatus, gorder.groupBuyView, isNeedCertification)
            logisticsPanel.visibility = if (showLogistics) View.VISIBLE else View.GONE
            arrow.visibility = if (showLogistics) View.VISIBLE else View.GONE
        }

        private fun showLogisticsInfo(cancelStatus: Int, groupBuyView: GroupBuyModel?, needCertification: Boolean): Boolean {
            // True only if the cancel-apply status is neither 0 nor 2, any group buy has a status
            // other than 0, and no certification is needed. With no cancel application, the status
            // is -1, so that part passes.
            return cancelStatus != 0 && 2 != cancelStatus && (groupBuyView == null || groupBuyView.status != 0) && !needCertification
        }

        private fun getCancelOrderStatus(gorder: Gorder): Int {
            val orderAudit = gorder.orderListFirst.orderFailApply
            // Returns -1 when the first sub-order has no fail-apply record.
            return orderAudit?.applyStatus ?: -1
        }

        private fun isNeedCertification(gorder: Gorder): Boolean {
            // Verify statuses 1, 3 and 4 count as needing certification; all others, including 0
            // and 2, do not.
            return if (gorder.verifyStatus == 1 || gorder.verifyStatus == 3 || gorder.verifyStatus == 4) {
                true
            } else {
                false
            }
        }

        /**
         * Gives the adapter the layout resource for this holder.
         */
        class LayoutId : CommViewHolder.ValueGetter {
            companion object {
                init {
                    ReportUtil.addClassCallTime(-740581168)
                    ReportUtil.addClassCallTime(1912122025)
                }
            }

            override fun get(): Int = R.layout.order_detail_listview_header
        }

        /**
         * Despite its name, the value arrives in milliseconds from setNormalHeaderInfo. isZero
         * ignores it and formats 0.
         */
        fun setRemainingTime(remainSecond: Long, isZero: Boolean) {
            tvIntroduce.text = if (isZero) {
                context.getString(R.string.order_detail_count_down_time, TimeUtils2.formatElapsed(0L, null))
            } else {
                context.getString(R.string.order_detail_count_down_time, TimeUtils2.formatElapsed(remainSecond, null))
            }
        }

    }
