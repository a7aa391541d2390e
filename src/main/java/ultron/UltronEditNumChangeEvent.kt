/*
 * Carries the change type, input value and result value of a quantity edit as a DX event.
 */
package ultron

import com.taobao.android.dinamicx.expression.event.DXEvent

/**
 * 数量编辑变化的 DX 事件
 */
data class UltronEditNumChangeEvent(
    /**
     * 变化类型
     */
    var changeType: Int = 1,
    /**
     * 输入值
     */
    var inputValue: Int = 0,

    /**
     * 结果值
     */
    var value: Int = 0

) : DXEvent(DX_EVENT_ONEDITNUMCHANGE) {

    companion object {
        /**
         * Event id passed to the DXEvent constructor for every instance.
         */
        const val DX_EVENT_ONEDITNUMCHANGE = 5288679823228297259L
    }
}
