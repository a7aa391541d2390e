/*
 * Binds one gift card row from a GiftCardEntity and serves as the base for other card rows. bindVM
 * fills the layout from top to bottom, setting text, visibility and enabled state from the entity.
 * The frozen check from GiftCardStatusUtils decides which controls appear, which fade and which
 * are disabled. Remote icons and the card background go through ImageLoader to the callback
 * classes, which update the views when each load finishes. Every text color passes through
 * setFortColor, which caches each view's first colors so the layout colors can be restored. Taps
 * reach the adapter through sendAction with the id of the tapped control.
 */
package com.quanoto.modules.giftcard.ui.holder

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.util.TimeUtils2
import com.quanoto.base.util.ObjectUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.giftcard.R
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.giftcard.model.rsp.GiftCardEntity
import com.quanoto.modules.giftcard.model.rsp.GiftCardStatusUtils
import com.quanoto.modules.giftcard.ui.widgets.GiftCardAvatarsView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.track.click.ClickTracker
import com.bradelor.refresh.util.DensityUtil
import java.sql.Timestamp

@ItemBinding(model = GiftCardEntity::class)
open class GiftCardHolder<T : GiftCardEntity>(view: View?) : BaseViewHolder<T>(view) {
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int = R.layout.gift_card_list_item
    }

    /**
     * The holder is reused for other cards, so every value below is set again from this entity on
     * each call.
     */
    override fun bindVM(entity: T, position: Int, action: AdapterContext) {
        val llGiftCardAvatar =
            getView(R.id.ll_gift_card_avatar) as GiftCardAvatarsView
        // Avatars show only for a non-empty icon URL list, but setData is still called with the
        // list, even when it is null.
        llGiftCardAvatar.visibility =
            if (ObjectUtils.isNotEmpty(entity.uiInfo?.iconUrlList)) View.VISIBLE else View.GONE
        llGiftCardAvatar.setData(entity.uiInfo?.iconUrlList)

        val tvGiftCardDesc = getView(R.id.tv_gift_card_desc) as TextView
        tvGiftCardDesc.text = entity.precardDesc
        // A disabled view can take its disabled color from a color state list, but setFortColor
        // runs afterward, and a parsed fontColor replaces all states with one color.
        tvGiftCardDesc.isEnabled = !GiftCardStatusUtils.isFrozen(entity)
        setFortColor(tvGiftCardDesc, entity)
        // Frozen cards fade the description to 60% opacity. The else branch restores full opacity
        // for a recycled row that showed a frozen card.
        if (GiftCardStatusUtils.isFrozen(entity)) {
            tvGiftCardDesc.alpha = 0.6f
        } else {
            tvGiftCardDesc.alpha = 1.0f
        }
        val tvGiftCardDueDate = getView(R.id.tv_gift_card_due_date) as TextView
        // The pattern prints the month without padding and the day padded to two digits.
        // expireTime goes through Timestamp as epoch milliseconds, and the due suffix is appended.
        val simpleDateFormat = TimeUtils2.getChineseDateFormat("yyyy.M.dd")
        tvGiftCardDueDate.text = simpleDateFormat.format(
            Timestamp(entity.expireTime)
        ) + "到期"
        tvGiftCardDueDate.isEnabled = !GiftCardStatusUtils.isFrozen(entity)
        setFortColor(tvGiftCardDueDate, entity)

        val vDivider = getView(R.id.v_divider) as View
        // The divider color changes only for a non-empty value. An unparsable string is swallowed,
        // and the divider keeps the background it had.
        if (!TextUtils.isEmpty(entity.uiInfo?.splitLineColor)) {
            try {
                vDivider.setBackgroundColor(Color.parseColor(entity.uiInfo?.splitLineColor))
            } catch (e: IllegalArgumentException) {
                //ignore
            }
        }

        val tvGiftCardBalanceTitle = getView(R.id.tv_gift_card_balance_title) as TextView
        tvGiftCardBalanceTitle.isEnabled = !GiftCardStatusUtils.isFrozen(entity)
        setFortColor(tvGiftCardBalanceTitle, entity)
        if (GiftCardStatusUtils.isFrozen(entity)) {
            tvGiftCardBalanceTitle.alpha = 0.6f
        } else {
            tvGiftCardBalanceTitle.alpha = 1.0f
        }

        val tvGiftCardBalanceUnit = getView(R.id.tv_gift_card_balance_unit) as TextView
        tvGiftCardBalanceUnit.isEnabled = !GiftCardStatusUtils.isFrozen(entity)
        setFortColor(tvGiftCardBalanceUnit, entity)

        val tvGiftCardBalance = getView(R.id.tv_gift_card_balance) as TextView
        tvGiftCardBalance.text = StringUtils.formatAmount(entity.availableAmount)
        tvGiftCardBalance.isEnabled = !GiftCardStatusUtils.isFrozen(entity)
        setFortColor(tvGiftCardBalance, entity)

        val tvGiftCardUseScope = getView(R.id.tv_gift_card_scope) as TextView
        // The scope text starts invisible rather than gone, so it keeps its space.
        // NoticeIconCallback makes it visible once the icon load succeeds or fails.
        tvGiftCardUseScope.visibility =
            View.INVISIBLE
        tvGiftCardUseScope.text = entity.useScopeDesc
        tvGiftCardUseScope.isEnabled = !GiftCardStatusUtils.isFrozen(entity)
        setFortColor(tvGiftCardUseScope, entity)
        // The text is set before this load because NoticeIconCallback rebuilds it around whatever
        // text the view holds when the bitmap arrives.
        ImageLoader.load(entity.uiInfo?.noticeIconUrl, NoticeIconCallback(tvGiftCardUseScope))

        val ivGiftCardFreezeLabel =
            getView(R.id.iv_gift_card_freeze_label) as QuanotoImageView
        ivGiftCardFreezeLabel.visibility =
            if (GiftCardStatusUtils.isFrozen(entity)) View.VISIBLE else View.GONE
        // The freeze icon is requested at 65 by 51 dp converted to pixels, whether or not the
        // label is visible.
        ImageLoader.load(
            ImageRequestBuilder(ivGiftCardFreezeLabel, entity.uiInfo?.freezeIconUrl),
            DensityUtil.dp2px(65f),
            DensityUtil.dp2px(51f)
        )

        val tvGiftCardFreeze = getView(R.id.tv_gift_card_freeze) as TextView
        tvGiftCardFreeze.visibility =
            if (GiftCardStatusUtils.isFrozen(entity)) View.VISIBLE else View.GONE
        // The arrow, color and listener are applied only to frozen cards. For other cards the view
        // is gone, so a listener left from an earlier bind cannot be tapped.
        if (GiftCardStatusUtils.isFrozen(entity)) {
            setFortColor(tvGiftCardFreeze, entity)
            ImageLoader.load(entity.uiInfo?.arrowIconUrl, ArrowIconCallback(tvGiftCardFreeze))
            tvGiftCardFreeze.setOnClickListener(
                FreezeClickListener(
                    tvGiftCardFreeze,
                    this,
                    entity,
                    action,
                    position
                )
            )
        }

        val tvGiftCardUse = getView(R.id.tv_gift_card_use) as QuanotoImageView
        // The use button needs a positive amount and an unfrozen card. For example, an
        // availableAmount of 0 hides it even on an active card.
        tvGiftCardUse.visibility =
            if (entity.availableAmount > 0 && !GiftCardStatusUtils.isFrozen(entity)) View.VISIBLE else View.GONE
        ImageLoader.load(
            ImageRequestBuilder(tvGiftCardUse, entity.uiInfo?.useLinkIconUrl),
            DensityUtil.dp2px(75f),
            DensityUtil.dp2px(28f)
        )

        // This listener is attached even when the button is gone, but a gone view receives no
        // taps.
        tvGiftCardUse.setOnClickListener {
            ClickTracker.trackClick(it)
            sendAction(action, position, R.id.tv_gift_card_use)
        }

        val rlGiftCardItem = getView(R.id.rl_gift_card_item) as View
        // The whole row takes the card's background image once it loads. A tap anywhere else on
        // the row is sent with the row's id.
        ImageLoader.load(entity.backGroundUrl, BackgroundImageCallback(rlGiftCardItem))

        rlGiftCardItem.setOnClickListener {
            ClickTracker.trackClick(it)
            sendAction(action, position, R.id.rl_gift_card_item)
        }
    }

    /**
     * Keyed by view, this map captures each text view's layout colors on its first pass and keeps
     * them for the holder's life.
     */
    private val defaultTextColors = HashMap<TextView, ColorStateList>()

    /**
     * fontColor must be a string Color.parseColor accepts. An empty or unparsable value restores
     * the view's layout colors.
     */
    private fun setFortColor(view: TextView, entity: T) {
        // getOrPut reads textColors only on the first call for a view. Reading them later could
        // capture a fontColor that was applied earlier.
        val defaultColors = defaultTextColors.getOrPut(view) { view.textColors }
        if (!TextUtils.isEmpty(entity.uiInfo?.fontColor)) {
            try {
                view.setTextColor(Color.parseColor(entity.uiInfo?.fontColor))
                return
            } catch (e: IllegalArgumentException) {
                //ignore
            }
        }
        // Reached for an empty fontColor or when parseColor throws, so a recycled row goes back to
        // the colors from its layout.
        view.setTextColor(defaultColors)
    }
}
