/*
 * Numeric keypad that inflates a layout containing a GridView and fills it with twelve labels
 * through KeyboardAdapter. Taps are exposed as clickOb, which emits the tapped grid position, not
 * the digit. Subscribers must map a position back through the layout of valueList.
 */
package com.quanoto.modules.giftcard.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import com.quanoto.giftcard.R
import com.quanoto.modules.track.click.ClickTracker
import io.reactivex.Observable

/**
 * 键盘
 */
class SecurityKeyboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val valueList = mutableListOf<String>()

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.security_keyboard_layout, this)
        initValueList()
        setupView()
    }

    /**
     * Positions 0 to 8 hold "1" to "9" and position 10 holds "0"; positions 9 and 11 get empty
     * labels.
     */
    private fun initValueList() {
        for (i in 0..11) {
            valueList.add(when {
                i in 0..8 -> (i + 1).toString()
                i == 10 -> "0"
                else -> ""
            })
        }
    }

    lateinit var clickOb: Observable<Int>
    private fun setupView() {
        val keyboardAdapter = KeyboardAdapter(context, valueList)
        findViewById<GridView>(R.id.security_keyboard_gv).adapter = keyboardAdapter
        // The click listener is attached only when clickOb is subscribed, and a later subscription
        // replaces it on the same GridView.
        clickOb = Observable.create { emitter ->
            val listener = AdapterView.OnItemClickListener { adapterView, view, i, _ ->
                ClickTracker.trackItemClick(adapterView, view, i)
                emitter.onNext(i)
            }
            findViewById<GridView>(R.id.security_keyboard_gv).onItemClickListener = listener
        }
    }
}
