/*
 * Converts a fetched combo list into the shapes other code needs: cart entities for selected
 * combos, a request model for re-querying combos, and a flat list for a list view.
 * flattenComboItems also stamps each goods line with its combo id, positions and parent.
 * findComboIndex maps a combo's ordinal back to its row in that flat list. getSkuGiftList feeds
 * toGoodEntity with the chosen SKU's in-stock gifts.
 */
package app.packages;

import android.text.TextUtils;

import app.util2.ListUtils;
import app.ui.corner.ListItem;
import app.plugin.impl.NoOpImpl;

import com.quanoto.modules.packages.model.ComboGoodsModel;
import com.quanoto.modules.packages.model.ComboListModel;
import com.quanoto.modules.packages.model.ComboModel;
import com.quanoto.modules.packages.model.PutComboListModel;
import com.quanoto.modules.packages.model.PutComboModel;
import com.quanoto.modules.packages.model.PutGoodsModel;
import com.quanoto.modules.packages.model.SkuListModel;
import com.quanoto.modules.pay.model.GiftGoods;
import com.quanoto.modules.pay.model.GoodEntity;

import java.util.ArrayList;
import java.util.List;

public class ComboConverter {

    public static List<GoodEntity> toGoodEntities(ComboListModel body) {
        List<ComboModel> comboList = body.getComboList();
        List<GoodEntity> gList = new ArrayList<>();
        if (!ListUtils.isEmptyCollection(comboList)) {
            for (ComboModel item:comboList) {
                // Only combos with a nonzero selected flag reach the cart; unselected combos and
                // null entries are skipped without error.
                if (item != null && item.getSelected() != 0) {
                    List<ComboGoodsModel> goodsList = item.getGoodsList();
                    if (!ListUtils.isEmptyCollection(goodsList)) {
                        for (ComboGoodsModel line:goodsList) {
                            if (line != null) {
                                GoodEntity l = toGoodEntity(line, item);
                                if (l != null) {
                                    gList.add(l);
                                }
                            }
                        }
                    }
                }
            }
        }
        return gList;
    }

    public static PutGoodsModel toPutGoodsModel(ComboListModel body) {
        PutGoodsModel putGoodsModel = new PutGoodsModel();
        putGoodsModel.setGoods(toGoodEntities(body));
        return putGoodsModel;
    }

    public static GoodEntity toGoodEntity(ComboGoodsModel line, ComboModel item) {
        if (line != null && item != null) {
            GoodEntity entity = new GoodEntity();
            entity.setSelected(String.valueOf(item.getSelected()));
            entity.setSkuId(line.getSkuId());
            // Disabled becomes true only for the value 1; any other value maps to false.
            entity.setIsDisabled(item.getDisabled() == 1);
            entity.setTempBuyAmount(line.getNum());
            entity.setTempCurrentPrice(line.getPrice());
            entity.setGoodsId(String.valueOf(line.getGoodsId()));
            entity.setComboId(String.valueOf(item.getId()));
            entity.setGoodsActivityGiftListTemp(getSkuGiftList(line, line.getSkuId()));
            return entity;
        }
        return null;
    }

    public static PutComboListModel toPutComboListModel(List<ComboModel> itemList, long fromGoodsId) {
        PutComboListModel model = new PutComboListModel();
        List<PutComboModel> cList = new ArrayList<>();
        model.setComboList(cList);
        // itemList must not be null; null combos are dropped, so the output may be shorter than
        // the input.
        for (ComboModel item:itemList) {
            if (item != null) {
                cList.add(new PutComboModel(item));
            }
        }
        model.setFromGoodsId(fromGoodsId);
        return model;
    }

    public static List<ListItem> flattenComboItems(ComboListModel body) {
        List<ListItem> dataList = new ArrayList<>();
        List<ComboModel> comboList = body.getComboList();
        if (!ListUtils.isEmptyCollection(comboList)) {
            // Positions start at 1, and the goods counter restarts for each combo. For example,
            // combo A with two goods and combo B with one give A, a1, a2, separator, B, b1,
            // separator before the trim below.
            int comboPosition = 1;
            for (ComboModel item : comboList) {
                if (item != null) {
                    dataList.add(item);
                    List<ComboGoodsModel> goodsList = item.getGoodsList();
                    if (!ListUtils.isEmptyCollection(goodsList)) {
                        int goodsPosition = 1;
                        for (ComboGoodsModel line : goodsList) {
                            if (line != null) {
                                line.setComboId(item.getId());
                                line.setGoodsPosition(goodsPosition);
                                line.setComboPosition(comboPosition);
                                line.setParent(item);
                                dataList.add(line);
                                ++goodsPosition;
                            }
                        }
                    }
                    ++comboPosition;
                    // A NoOpImpl row follows each non-null combo and acts as a separator between
                    // groups.
                    dataList.add(new NoOpImpl());
                }
            }
            // Drops the separator after the last combo, leaving A, a1, a2, separator, B, b1. When
            // every combo was null the list is empty and nothing is removed.
            if (dataList.size() > 0) {
                dataList.remove(dataList.size() - 1);
            }
        }
        return dataList;
    }

    public static ComboGoodsModel findComboGoods(ComboListModel combo, long comboId, long goodsId) {
        List<ComboModel> comboList = combo.getComboList();
        // The combo list must not be null. The first goods line matching both combo id and goods
        // id wins, and no match gives null.
        for (ComboModel item:comboList) {
            if (item == null || item.getId() != comboId) {
                continue;
            }
            List<ComboGoodsModel> goodsList = item.getGoodsList();
            if (goodsList == null) {
                continue;
            }
            for (ComboGoodsModel line:goodsList) {
                if (line != null && line.getGoodsId() == goodsId) {
                    return line;
                }
            }
        }
        return null;
    }

    public static List<GiftGoods> getSkuGiftList(ComboGoodsModel goods, String skuId) {
        // An empty skuId, an empty SKU list or no SKU with that id all give null rather than an
        // empty list.
        if (TextUtils.isEmpty(skuId)) {
            return null;
        }
        List<SkuListModel> skuList = goods.getSkuList();
        if (!ListUtils.isEmptyCollection(skuList)) {
            for (SkuListModel item:skuList) {
                if (item != null && skuId.equals(item.getSkuId())) {
                    List<GiftGoods> giftList = item.getGiftList();
                    // The predicate is true for null gifts and for gifts with actualStore of 0 or
                    // below. Only in-stock gifts remain in the list the SKU model holds, and that
                    // same list object is returned.
                    ListUtils.removeMatching(giftList, new ListUtils.Predicate2<GiftGoods>() {
                        @Override
                        public boolean test(GiftGoods gift) {
                            return !(gift != null && gift.getActualStore() > 0);
                        }
                    });
                    return giftList;
                }
            }
        }
        return null;
    }

    public static int findComboIndex(List<ListItem> dataList, int index) {
        int j = 0;
        // Counts only ComboModel rows, starting at 0. In A, a1, a2, separator, B, b1, index 1
        // returns 4, while index 2 finds nothing and returns the size, 6.
        for (int i = 0, size = dataList.size(); i < size; i++) {
            if (dataList.get(i) instanceof ComboModel) {
                if (j == index) {
                    return i;
                }
                j++;
            }
        }
        return dataList.size();
    }
}
