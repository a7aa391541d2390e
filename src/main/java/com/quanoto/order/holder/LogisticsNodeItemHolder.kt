/*
 * Binds one node of the logistics timeline. The item's showType chooses the state icon's bold or
 * normal variant and a solid or virtual line below it. isFirstItem, isHideTimeLine and showMask
 * then set padding, background and line visibility. The node text gets link spans from a
 * phone-position JSON that is parsed once and cached on the item. A mask can cover the node until
 * tapped; the tap clears showMask on the model and forwards action 0 to the host, so later binds
 * render the node unmasked.
 */
package com.quanoto.order.holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.gson.GsonHolder
import app.util.DensityUtils
import app.order.LinkSpanHelper
import app.order.OrderViewHelper
import res.ResourceUtils
import com.google.gson.reflect.TypeToken
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.order.model.logistics.LogisticsModel.LogisticsItemInfo

/**
 * 物流节点Holder
 */
@ItemBinding(model = LogisticsItemInfo::class)
class LogisticsNodeItemHolder(itemView: View) : CommViewHolder<LogisticsItemInfo>(itemView) {

    class LayoutId : CommViewHolder.ValueGetter {
        override fun get() = R.layout.trade_holder_logistics_node_item
    }

    override fun bindVM(item: LogisticsItemInfo?, position: Int, h: CommAdapterHost?) {
        val mContainer = getView<View>(R.id.rl_node_item_container)
        val mTrackStateIcon = getView<ImageView>(R.id.img_state)
        val mTrackBottomElement = getView<View>(R.id.view_timeline_inactive)

        // showType 20 gets the bold icon and the solid line, 30 the normal icon and the virtual
        // line, and any other value the normal icon and the solid line. A null item lands in else,
        // where the !! throws, so bindVM needs a non-null item; after that line item is smart-cast
        // non-null.
        when (item?.showType) {
            20 -> {
                mTrackStateIcon.setImageResource(getIcon(item.showIcon, item.trackState, true))
                mTrackBottomElement.background = ResourceUtils.getDrawable(context, R.drawable.trade_logistics_item_line)

            }
            30 -> {
                mTrackStateIcon.setImageResource(getIcon(item.showIcon, item.trackState, false))
                mTrackBottomElement.background = ResourceUtils.getDrawable(context, R.drawable.trade_logistics_item_virtual_line)
            }
            else -> {
                mTrackStateIcon.setImageResource(getIcon(item?.showIcon!!, item.trackState, false))
                mTrackBottomElement.background = ResourceUtils.getDrawable(context, R.drawable.trade_logistics_item_line)
            }
        }

        // The branches are checked in order, so a first item ignores isHideTimeLine. It gets 16
        // scaled units of top padding and the top background. A hidden timeline removes the line
        // below the icon. Other nodes use the item background only while masked and otherwise the
        // plain tv colour.
        if (item.isFirstItem) {
            mContainer.setPadding(0, DensityUtils.scaleInt(16), 0, 0)
            mContainer.setBackgroundResource(R.drawable.trade_logistics_item_top_background)
            mTrackBottomElement.visibility = View.VISIBLE
        } else if (item.isHideTimeLine) {
            mContainer.setPadding(0, 0, 0, 0)
            mContainer.setBackgroundResource(R.drawable.trade_logistics_item_background)
            mTrackBottomElement.visibility = View.GONE
        } else {
            mContainer.setPadding(0, 0, 0, 0)
            if (item.showMask) {
                mContainer.setBackgroundResource(R.drawable.trade_logistics_item_background)
            } else {
                mContainer.setBackgroundResource(R.color.tv)
            }
            mTrackBottomElement.visibility = View.VISIBLE
        }

        val mTrackState = getView<TextView>(R.id.txt_state)
        // The state label is hidden when its text is empty or icons are off. Otherwise it uses r7
        // for showType 20 and rb for every other type, matching the detail text below.
        if (TextUtils.isEmpty(item.trackStateStr) || !item.showIcon) {
            mTrackState.visibility = View.GONE
        } else {
            mTrackState.visibility = View.VISIBLE
            mTrackState.text = item.trackStateStr
            mTrackState.setTextColor(ResourceUtils.getColor(mTrackState.context, if (item.showType == 20) R.color.r7 else R.color.rb))
        }

        val mVipMark = getView<QuanotoImageView>(R.id.img_vip_mark)
        if (!TextUtils.isEmpty(item.vipImageUrl)) {
            mVipMark.visibility = View.VISIBLE
            OrderViewHelper.loadSizedImage(mVipMark, item.vipImageUrl, 15)
        } else {
            mVipMark.visibility = View.GONE
        }

        val mTrackAddressAndDetail = getView<TextView>(R.id.txt_state_address)
        mTrackAddressAndDetail.text = item.context
        mTrackAddressAndDetail.setTextColor(ResourceUtils.getColor(mTrackAddressAndDetail.context, if (item.showType == 20) R.color.r7 else R.color.rb))
        // phonePos is a JSON object parsed with Gson into a string map and stored in item.posMap.
        // Rebinding the same item reuses the cached map instead of parsing again. The map is then
        // passed to LinkSpanHelper to mark linked ranges in colour nf.
        if (!TextUtils.isEmpty(item.phonePos)) {
            if (item.posMap == null) {
                item.posMap = GsonHolder.gson.fromJson(item.phonePos, object : TypeToken<Map<String?, String?>?>() {}.type)
            }
            LinkSpanHelper.applyLinkSpans(mTrackAddressAndDetail.context, mTrackAddressAndDetail, item.posMap, R.color.nf)
        }

        val mTrackTime = getView<TextView>(R.id.txt_time)
        if (!TextUtils.isEmpty(item.time)) {
            mTrackTime.visibility = View.VISIBLE
            mTrackTime.text = item.time
            mTrackTime.setTextColor(ResourceUtils.getColor(mTrackTime.context, R.color.rb))
        } else {
            mTrackTime.visibility = View.GONE
        }

        val mMask = getView<View>(R.id.fl_mask_cover)

        // Tapping the mask clears showMask on the model before hiding the view. The action sent to
        // the host then lets it rebind, and the container background, chosen from showMask above,
        // changes to match.
        if (item.showMask) {
            mMask.visibility = View.VISIBLE
            mMask.setOnClickListener {
                item.showMask = false
                mMask.visibility = View.GONE
                sendAction(h, position, 0)
            }
        } else {
            mMask.visibility = View.GONE
        }
    }

    // Picks the state icon drawable for a track state; bold selects the highlighted variant.
    private fun getIcon(showIcon: Boolean, status: Int, bold: Boolean): Int {
        // Icons are picked by status, and bold selects the first of each pair, for example status
        // 20 with bold gives img_12 and without gives img_11. Statuses 35, 75, 85 and 140 ignore
        // bold. 30 and 80 share a pair. Unlisted statuses and showIcon false both fall back to
        // img_18 when bold and img_4 otherwise.
        return if (showIcon) {
            when (status) {
                10 -> return if (bold) R.drawable.logistics_node_item_holder_img_6 else R.drawable.logistics_node_item_holder_img_5
                20 -> return if (bold) R.drawable.logistics_node_item_holder_img_12 else R.drawable.logistics_node_item_holder_img_11
                30, 80 -> return if (bold) R.drawable.logistics_node_item_holder_img_10 else R.drawable.logistics_node_item_holder_img_9
                35 -> return R.drawable.logistics_node_item_holder_img_17
                40 -> return if (bold) R.drawable.logistics_node_item_holder_img_34 else R.drawable.logistics_node_item_holder_img_33
                50 -> return if (bold) R.drawable.logistics_node_item_holder_img_8 else R.drawable.logistics_node_item_holder_img_7
                60 -> return if (bold) R.drawable.logistics_node_item_holder_img_14 else R.drawable.logistics_node_item_holder_img_13
                70 -> return if (bold) R.drawable.logistics_node_item_holder_img_30 else R.drawable.logistics_node_item_holder_img_29
                75 -> return R.drawable.logistics_node_item_holder_img_15
                85 -> return R.drawable.logistics_node_item_holder_img_16
                90 -> return if (bold) R.drawable.logistics_node_item_holder_img_3 else R.drawable.logistics_node_item_holder_img_2
                100 -> return if (bold) R.drawable.logistics_node_item_holder_img_20 else R.drawable.logistics_node_item_holder_img_19
                110 -> return if (bold) R.drawable.logistics_node_item_holder_img_32 else R.drawable.logistics_node_item_holder_img_31
                120 -> return if (bold) R.drawable.logistics_node_item_holder_img_28 else R.drawable.logistics_node_item_holder_img_27
                130 -> return if (bold) R.drawable.logistics_node_item_holder_img_26 else R.drawable.logistics_node_item_holder_img_25
                140 -> return R.drawable.logistics_node_item_holder_img_1
                150 -> return if (bold) R.drawable.logistics_node_item_holder_img_24 else R.drawable.logistics_node_item_holder_img_23
                160 -> return if (bold) R.drawable.logistics_node_item_holder_img_22 else R.drawable.logistics_node_item_holder_img_21
                else -> return if (bold) R.drawable.logistics_node_item_holder_img_18 else R.drawable.logistics_node_item_holder_img_4
            }
        } else {
            if (!bold) R.drawable.logistics_node_item_holder_img_4 else R.drawable.logistics_node_item_holder_img_18
        }
    }
}
