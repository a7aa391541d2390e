/*
 * Titled bottom-sheet dialog that explains the member first-order price. initContentView puts a
 * FirstPriceDescView into the content container, sized to match its parent. bindFirstOrder sets
 * the title text and color and passes the layout data to that view. bindFirstOrder must run after
 * initContentView, or the data is silently dropped by the null-safe call.
 */
package app.popup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import dialog.TitledSheetDialog
import res.ResourceUtils
import com.quanoto.R
import com.quanoto.goodsdetail.dialog.FirstPriceDescView
import com.quanoto.goodsdetail.model.VipFirstOrder

/** 会员首单价格说明弹窗 */
class VipFirstOrderView internal constructor(context: Context, themeResId: Int) : TitledSheetDialog(context, themeResId) {
    private var mFirstPriceDesc: FirstPriceDescView? = null
    override fun initContentView(view: View) {
        mFirstPriceDesc = FirstPriceDescView(context)
        val containerParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mFirstPriceDesc?.setLayoutParams(containerParams)
        contentContainer.addView(mFirstPriceDesc)
    }

    public fun bindFirstOrder(firstLayout: VipFirstOrder.VipFirstOrderLayout) {
        titleView.setText(firstLayout.layoutTitle)
        titleView.setTextColor(ResourceUtils.getColor(context, R.color.ch))
        mFirstPriceDesc?.setData(firstLayout)
    }
}
