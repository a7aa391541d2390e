package cart.event

/**
 * 领取优惠券
 */
data class TakeCouponEvent(val schemeId: Long, val redeemCode: String)
