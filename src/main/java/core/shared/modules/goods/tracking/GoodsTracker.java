package core.shared.modules.goods.tracking;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.track.TrackUtils;

/** Reports a goods shown in a list scene (12: the footprint list) through the app's event tracking. */
public class GoodsTracker {

    public static void trackGoods(ListSingleGoods goods, int scene) {
        if (goods == null) {
            return;
        }
        TrackUtils.trackEvent("goods", "scene_" + scene, String.valueOf(goods.getGoodsId()));
    }
}
