/*
 * Contract for turning one goods item from a list, plus its position in that list, into a tracking
 * action: one for exposure and one for a click.
 */
package app.goods.track;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.track.BaseAction;

public interface GoodsActionBuilder {
    BaseAction buildExposureAction(ListSingleGoods listSingleGoods, int position);
    BaseAction buildClickAction(ListSingleGoods listSingleGoods, int position);
}
