package lib.shared.module.personal.util;

import com.quanoto.modules.personalcenter.model.brand.BrandFocusDynamicModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the brand dynamic entries of the personal centre into the list of brand ids that the
 * brand dynamic page shows first ("key_top_id_list").
 */
public final class BrandPositionUtils {

    private BrandPositionUtils() {
    }

    /**
     * The business (brand) ids of the entries, in list order. The list is a new, modifiable one,
     * so callers may reorder it (the clicked entry first). Null entries are skipped; a null list
     * gives an empty one.
     */
    public static List<Integer> buildOrder(List<BrandFocusDynamicModel.BrandNewsViewBean.BrandNewsViewListBean> data) {
        List<Integer> ids = new ArrayList<>();
        if (data == null) {
            return ids;
        }
        for (BrandFocusDynamicModel.BrandNewsViewBean.BrandNewsViewListBean bean : data) {
            if (bean != null) {
                ids.add(bean.getBusinessId());
            }
        }
        return ids;
    }

    /**
     * The ids to send when the whole block (title or bottom bar) is clicked: all entries, in list
     * order.
     */
    public static List<Integer> getPositions(List<BrandFocusDynamicModel.BrandNewsViewBean.BrandNewsViewListBean> data) {
        return buildOrder(data);
    }
}
