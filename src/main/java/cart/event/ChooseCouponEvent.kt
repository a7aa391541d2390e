package cart.event

/**
 * 选择优惠券事件
 *
 * @property couponId 已选优惠券id
 * @property index 当前组件下标
 */
data class ChooseCouponEvent(var actionType: Int, var choose: Boolean, var couponId: String, var index: Int)
