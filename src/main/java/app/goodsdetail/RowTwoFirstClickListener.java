/*
 * Click listener that forwards each click to the held RowTwoGoodsNewView's handleLeftClick,
 * passing null first and the clicked view second.
 */
package app.goodsdetail;

import android.view.View;

import com.quanoto.modules.goodsdetail.widget.RowTwoGoodsNewView;

public final class RowTwoFirstClickListener implements View.OnClickListener {

    public final RowTwoGoodsNewView view;

    public RowTwoFirstClickListener(RowTwoGoodsNewView view, RowTwoGoodsNewView.GoodsClickListener handler) {
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.view.handleLeftClick(null, v);
    }
}
