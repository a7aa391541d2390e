/*
 * Binds one AnswerList.CollectVo row with a cover image, a title and up to three overlapping user
 * avatars. It also shows a header layout, but only on the first CollectVo in the adapter's data
 * list. The position helpers scan that list for the first CollectVo: bindData uses the result to
 * decide the header, and onClick uses it to report a 1-based position counted from that row.
 * Tapping dfx opens the topic page with a tracking action, while tapping eho posts a WeexMessage
 * on the default EventBus and dispatches its own tracking action.
 */
package com.quanoto.modules.seeding.faq.viewholder

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.generic.RoundingParams
import com.quanoto.R
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.brick.radapter.RViewHolder
import com.quanoto.modules.seeding.faq.model.AnswerList
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.weex.event.WeexMessage
import de.greenrobot.event.EventBus
import app.seeding3.SeedingNavigator
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.base.util.collections.CollectionUtils
import app.util.DensityUtils
import app.util.ViewUtils2

class CollectingViewHolder(val view: View?) : RViewHolder<Any>(view), View.OnClickListener {
    init {
        // With a null view no click listeners are set on dfx or eho.
        view?.let {
            it.findViewById<RelativeLayout>(R.id.dfx).setOnClickListener(this)
            it.findViewById<TextView>(R.id.eho).setOnClickListener(this)
        }
    }

    override fun bindData() {
        // The cast throws ClassCastException for any other item type, so this holder may only be
        // bound to CollectVo entries.
        val collectVo = item as AnswerList.CollectVo

        // For example, with data [A, B, CollectVo, CollectVo] the row at index 2 shows dfw and the
        // row at index 3 hides it.
        itemView.findViewById<LinearLayout>(R.id.dfw).visibility = if (isAtCollectPosition()) {
            View.VISIBLE
        } else View.GONE
        itemView.findViewById<QuanotoImageView>(R.id.bn9).let {
            val request = ImageRequest(it, collectVo.pic)
            request.setCornerRadius(DensityUtils.dpToPx(4).toFloat())
            // The cover is requested at 80dp square with 4dp rounded corners.
            ImageLoader.load(request, DensityUtils.dpToPx(80f), DensityUtils.dpToPx(80f))
        }
        itemView.findViewById<TextView>(R.id.eak).text = collectVo.title

        RoundingParams().setRoundAsCircle(true)

        ViewUtils2.setVisible(itemView.findViewById<FrameLayout>(R.id.dfv), !CollectionUtils.isEmpty(collectVo.users))
        // With users the label reads 正在参与, and without them it reads 邀你参与 and the avatar frame is
        // hidden.
        itemView.findViewById<TextView>(R.id.eaj).text = if (!CollectionUtils.isEmpty(collectVo.users)) "正在参与" else "邀你参与"
        if (!CollectionUtils.isEmpty(collectVo.users)) {
            // Clearing first stops avatars from an earlier bind of this recycled holder from
            // piling up.
            itemView.findViewById<FrameLayout>(R.id.dfv).removeAllViews()

            // At most three avatars are drawn, and a null users list gives zero.
            val photoCount = Math.min(collectVo.users?.size ?: 0, 3)

            for (i in 0 until photoCount) {
                val iv = QuanotoImageView(context).let {
                    val layoutParam = FrameLayout.LayoutParams(DensityUtils.dpToPx(24f), DensityUtils.dpToPx(24f))
                    // Each 24dp avatar starts 20dp right of the one before, so neighbours overlap
                    // by 4dp and the left margins are 0, 20 and 40dp.
                    layoutParam.leftMargin = DensityUtils.dpToPx(20f) * i
                    it.layoutParams = layoutParam
                    it
                }
                itemView.findViewById<FrameLayout>(R.id.dfv).addView(iv)
                // Each avatar is cropped to a circle with a 1dp white border.
                val hierarchy = RoundingParams().setRoundAsCircle(true).setBorder(Color.WHITE, DensityUtils.dpToPx(1).toFloat())
                val request = ImageRequest(iv, collectVo.users[i].profilePhoto)
                request.setRoundingParams(hierarchy)
                // bcx serves as both the placeholder and the failure image.
                request.setPlaceholder(R.drawable.bcx)
                request.setFailureImage(R.drawable.bcx)
                ImageLoader.load(request, DensityUtils.dpToPx(24f), DensityUtils.dpToPx(24f))
            }
        }
    }

    /**
     * Returns the index of the first CollectVo in the adapter's data list. It returns -1 when
     * there is no adapter, the list is null or empty, or no CollectVo is present. The list is
     * scanned again on every call.
     */
    fun findCollectVoPosition(): Int {
        val adapter = adapter
        if (adapter != null) {
            val count = adapter.dataList?.size ?: 0
            for (i in 0 until count) {
                if (adapter.dataList?.get(i) !is AnswerList.CollectVo)
                    continue
                return i
            }
        }
        return -1
    }

    /**
     * Gives this row's offset from the first CollectVo, clamped at 0, and gives 0 when none
     * exists. For example, a first CollectVo at 2 and an index of 5 gives 3. index must not be
     * null here.
     */
    fun getPositionInSection(): Int {
        val collectVoPosition = findCollectVoPosition()
        if (collectVoPosition < 0) return 0
        return Math.max(this.index!! - collectVoPosition, 0)
    }

    /**
     * True only when this row is itself the first CollectVo, and false when none is found.
     */
    fun isAtCollectPosition(): Boolean {
        val collectVoPosition = findCollectVoPosition()
        if (collectVoPosition < 0) return false
        return collectVoPosition == this.index
    }

    override fun onClick(v: View?) {
        val collectVo = item as AnswerList.CollectVo
        // Clicks are told apart by identity against the same views registered in init. The
        // tracking position is 1-based, so offset 0 is reported as "1".
        if (v === itemView.findViewById<RelativeLayout>(R.id.dfx)) {
            //点问题列表
            SeedingNavigator.openTopicPage(context, collectVo.topicId, "", 0, false, null, SkipAction().startBuild()
                    .buildActionType("问题列表")
                    .buildZone("问题列表")
                    .buildPosition((getPositionInSection() + 1).toString())
                    .buildContent(collectVo.topicId)
                    .commit())
        } else if (v === itemView.findViewById<TextView>(R.id.eho)) {
            // The message carries only mWhat and goes to whatever subscribers the default EventBus
            // has.
            val msg = WeexMessage()
            msg.mWhat = 300018
            EventBus.getDefault().post(msg)
            // This tracking action is built without any of the collectVo data.
            val skipAction = SkipAction().startBuild().buildActionType("回答首页").buildZone("问答首页").commit()
            TrackDispatcher.dispatch(context, skipAction)
        }
    }
}
