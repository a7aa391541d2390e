/*
 * Checks a combo list model for two conditions and folds them into one status code.
 * hasSelectedCombo looks for any combo whose selected flag equals 1. hasEmptySkuGoods looks only
 * inside selected combos for goods whose SKU id is empty. getComboStatus calls them in that order,
 * so "nothing selected" wins over "SKU missing".
 */
package combo;

import android.text.TextUtils;

import com.quanoto.modules.packages.model.ComboGoodsModel;
import com.quanoto.modules.packages.model.ComboListModel;
import com.quanoto.modules.packages.model.ComboModel;

import app.util2.ListUtils;

import java.util.List;

public class ComboChecker {

    public static boolean hasSelectedCombo(ComboListModel comboListModel) {
        List<ComboModel> list = comboListModel.getComboList();
        // A null or empty combo list counts as having no selection.
        if (!ListUtils.isEmptyCollection(list)) {
            for (ComboModel model : list) {
                if (model.getSelected() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasEmptySkuGoods(ComboListModel comboListModel) {
        List<ComboModel> list = comboListModel.getComboList();
        if (!ListUtils.isEmptyCollection(list)) {
            for (ComboModel model : list) {
                if (model.getSelected() == 1) {
                    List<ComboGoodsModel> goodsList = model.getGoodsList();
                    if (!ListUtils.isEmptyCollection(goodsList)) {
                        for (ComboGoodsModel goodsModel : goodsList) {
                            // TextUtils.isEmpty treats both null and "" as a missing SKU, and the
                            // first such goods item ends the scan.
                            if (TextUtils.isEmpty(goodsModel.getSkuId())) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 0 都ok；1 没有选套餐信息；2 有套餐没有选sku
     */
    public static int getComboStatus(ComboListModel comboListModel) {
        // This check must come first. hasEmptySkuGoods returns false when nothing is selected, so
        // on its own it would report such a list as 0.
        if (!hasSelectedCombo(comboListModel)) {
            return 1;
        }
        if (hasEmptySkuGoods(comboListModel)) {
            return 2;
        }
        return 0;
    }
}
