/*
 * Supplies tip views for refunds. The content string is parsed as JSON into a RefundOrderItem,
 * which is bound with the top-line flag and density to a new RefundGoodsInfo view.
 */
package app.order;

import android.content.Context;
import android.view.View;

import com.quanoto.aftersale.model.RefundOrderItem;
import com.quanoto.aftersale.widgit.RefundGoodsInfo;

import app.json.TimedJson;
import selmefen.TipViewFactory;

public class RefundTipFactory implements TipViewFactory {
    @Override
    public View createView(Context context, String content, boolean showTopLine, float density) {
        RefundGoodsInfo goodsInfo = new RefundGoodsInfo(context);
        RefundOrderItem refundOrderItem = TimedJson.parseBean(content, RefundOrderItem.class);
        goodsInfo.setData(refundOrderItem, showTopLine, density);
        return goodsInfo;
    }
}
