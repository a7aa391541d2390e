package cart.event

/**
 * 价格计算公式tab切换
 */
data class PriceCalFormulaSwitchTabEvent(val tabDesc: String, val tabIndex: Int)
