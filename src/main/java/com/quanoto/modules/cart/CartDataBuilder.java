/*
 * Converts a server cart response into the flat, ordered list of display rows kept in
 * CartViewModel. The list holds a header, then for each region a warehouse row with its postage,
 * goods, combos and activity rows, then spacers, an invalid-goods section and guide recommendation
 * rows. applyWrapperData applies address and delivery first, then the cart data, then the guide.
 * applyCartData merges a partial refresh into the previous cart, resets the static counters and
 * calls fillRegionItems, which walks each region through buildWareHouse, buildRegionItems and the
 * activity builders. Gift and single-item activity rows are attached to their goods item through
 * addGiftItems rather than added to the main list. The counters are class-wide, so every build
 * increments the same fields.
 */
package com.quanoto.modules.cart;

import com.quanoto.modules.cart.guide.CartGuideItem;
import com.quanoto.modules.cart.guide.CartTitleItem;
import com.quanoto.modules.cart.guide.Guide;
import com.quanoto.modules.cart.guide.GuideItem;
import com.quanoto.modules.cart.model.AppCartItem;
import com.quanoto.modules.cart.model.Cart;
import com.quanoto.modules.cart.model.CartActivityGoods;
import com.quanoto.modules.cart.model.CartActivityItem;
import com.quanoto.modules.cart.model.CartCombo;
import com.quanoto.modules.cart.model.CartComboItem;
import com.quanoto.modules.cart.model.CartDpActivityItem;
import com.quanoto.modules.cart.model.CartEmptySpaceItem;
import com.quanoto.modules.cart.model.CartFindSimilarItem;
import com.quanoto.modules.cart.model.CartFirstOrderItem;
import com.quanoto.modules.cart.model.CartGoods;
import com.quanoto.modules.cart.model.CartGoodsItem;
import com.quanoto.modules.cart.model.CartGroupBuyItem;
import com.quanoto.modules.cart.model.CartInvalidComboItem;
import com.quanoto.modules.cart.model.CartInvalidGoodsItem;
import com.quanoto.modules.cart.model.CartInvalidTitleItem;
import com.quanoto.modules.cart.model.CartItem;
import com.quanoto.modules.cart.model.CartRegion;
import com.quanoto.modules.cart.model.CartSpaceItem;
import com.quanoto.modules.cart.model.CartUpDownGoodsItem;
import com.quanoto.modules.cart.model.CartViewModel;
import com.quanoto.modules.cart.model.CartWareHouse;
import com.quanoto.modules.cart.model.CartWareHousePostage;
import com.quanoto.modules.cart.model.CartWrapperData;
import com.quanoto.modules.cart.model.CheckAlert;
import com.quanoto.modules.cart.model.DpCartActivity;
import com.quanoto.modules.main.model.spring.ImageModule;
import com.quanoto.modules.pay.model.GiftGoods;

import app.util2.ListUtils;
import app.log2.ErrorReporter;
import app.util.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 购物车列表数据构造器
 */
public class CartDataBuilder {

    /**
     * Running index for goods rows. applyCartData resets it to 0 and each builder pre-increments
     * it, so the first goods row gets 1. Numbering continues from region goods into the invalid
     * section.
     */
    public static int goodsIndex;
    /**
     * Pre-incremented by addDpActivityGifts for each single-item activity header row. Reset only
     * in applyCartData.
     */
    public static int dpItemIndex;
    /**
     * Pre-incremented once per warehouse in buildWareHouse, so regions are numbered 1, 2, 3 in
     * list order.
     */
    public static int wareHouseIndex;
    /**
     * Pre-incremented by createPostageItem, so it counts only regions that have postage text, not
     * all regions.
     */
    public static int postageIndex;
    /**
     * Pre-incremented by buildActivityItems for each activity header row across all regions.
     */
    public static int activityItemIndex;

    /**
     * 合并部分替换的局部商品数据
     */
    public static void mergePartRefresh(final CartViewModel viewModel, Cart cart){
        // Merges a partial response into the view model's current cart. Both the old cart's lists
        // and the new cart are changed in place, and afterwards the new cart carries the full
        // region and invalid-item lists.
        Cart oldCart = viewModel.getCart();
        // With no previous cart, or when the response is not marked as a partial refresh, the new
        // cart is used as delivered.
        if ( cart == null || oldCart == null || !cart.isPartRefresh()){
            return;
        }
        List<CartRegion> oldRegionList = oldCart.getCartRegionList();
        for (final CartRegion newRegion : cart.getCartRegionList()){
            // Matching is by cartRegionId. A non-1 partOpt swaps the new region into the old slot
            // from inside the predicate with set and then returns false, so the slot stays in the
            // list holding the new data.
            ListUtils.removeMatching(oldRegionList, new ListUtils.Predicate2<CartRegion>() {
                @Override
                public boolean test(CartRegion cartRegion) {
                    if (newRegion.getCartRegionId().equals(cartRegion.getCartRegionId())) {
                        // 当前仓是part_opt==1完全替换，那么老数据就不要了，直接remove掉
                        if (newRegion.getPartOpt() == 1) {
                            return true;
                        } else {// 否则老数据就要替换成最新数据
                            oldRegionList.set(oldRegionList.indexOf(cartRegion), newRegion);
                        }
                    }
                    return false;
                }
            });
            // remove掉老数据中属于该仓的失效项
            ListUtils.removeMatching(oldCart.getInvalidCartItemList(), new ListUtils.Predicate2<AppCartItem>() {
                @Override
                public boolean test(AppCartItem appCartItem) {
                    return newRegion.getCartRegionId().equals(appCartItem.getCartRegionId());
                }
            });
        }
        // 最新cart数据补全为全量数据
        cart.setCartRegionList(oldCart.getCartRegionList());
        // Select-all flags come from the old cart's make methods, which run after the region list
        // has been merged.
        cart.setSelectableApp(oldCart.makeSelectableApp());
        cart.setSelected(oldCart.makeSelected());
        // 合并老数据中的失效项
        cart.getInvalidCartItemList().addAll(oldCart.getInvalidCartItemList());
    }

    /**
     * 把弹窗中的选中状态同步为选中状态
     */
    public static void syncPopupSelected(List<AppCartItem> cartItems) {
        // A null or empty list is a no-op. Otherwise each item's selection takes the value of its
        // popup selection.
        if (ListUtils.isEmptyCollection(cartItems)) {
            return;
        }

        for (AppCartItem cartItem : cartItems) {
            cartItem.setSelected(cartItem.isPopupSelected());
        }
    }

    /**
     * 绑定首单商品信息
     */
    public static void bindFirstOrderItems(List<CartItem> cartItems, List<CartFirstOrderItem> cartFirstOrderItems) {
        // Nothing changes when there are no cart rows at all.
        if (ListUtils.isEmptyCollection(cartItems)) {
            return;
        }

        // An empty or null first-order list clears the binding on every goods row, which removes
        // stale first-order labels.
        if (ListUtils.isEmptyCollection(cartFirstOrderItems)) {
            for (CartItem cartItem : cartItems) {
                if (cartItem instanceof CartGoodsItem) {
                    ((CartGoodsItem) cartItem).getGoods().setCartFirstOrderItem(null);
                }
            }
            return;
        }

        for (CartItem cartItem : cartItems) {
            if (cartItem instanceof CartGoodsItem) {
                CartGoods cartGoods = ((CartGoodsItem) cartItem).getGoods();
                long goodsId = cartGoods.getGoodsId();
                String skuId = cartGoods.getSkuId();
                for (CartFirstOrderItem cartFirstOrderItem : cartFirstOrderItems) {
                    // A match needs both goodsId and skuId, and the row's skuId must be non-null.
                    // The search stops at the first match even when the goods is not eligible, and
                    // a row with no match keeps any binding it already had.
                    if (goodsId == cartFirstOrderItem.getGoodsId() && skuId.equals(cartFirstOrderItem.getSkuId())) {
                        // 只有有效的正经商品才绑定上首单标签信息, 赠品, 换购品也不能参与首单
                        if (cartGoods.isGoodsValid() && cartGoods.getGoodsTypeApp() == 0) {
                            cartGoods.setCartFirstOrderItem(cartFirstOrderItem);
                        }
                        break;
                    }
                }
            }
        }
    }



    /**
     * Binds group-buy info by goodsId alone, with no sku check. Unlike bindFirstOrderItems, an
     * empty group-buy list returns at once without clearing existing bindings.
     */
    public static void bindGroupBuyItems(List<CartItem> cartItems, List<CartGroupBuyItem> cartGroupBuyItems) {

        if (ListUtils.isEmptyCollection(cartItems) || ListUtils.isEmptyCollection(cartGroupBuyItems)) {
            return;
        }

        for (CartItem cartItem : cartItems) {
            if (cartItem instanceof CartGoodsItem) {
                CartGoods cartGoods = ((CartGoodsItem)cartItem).getGoods();
                long goodsId = cartGoods.getGoodsId();
                for (CartGroupBuyItem cartGroupBuyItem : cartGroupBuyItems) {
                    if (goodsId == cartGroupBuyItem.getGoodsId()) {
                        // 只有有效的正经商品才绑定上拼团标签信息, 赠品, 换购品也不能参与拼团
                        if (cartGoods.isGoodsValid() && cartGoods.getGoodsTypeApp() == 0) {
                            cartGoods.setCartGroupBuyItem(cartGroupBuyItem);
                        }
                        break;
                    }
                }
            }
        }
    }

    // 把购物车项展开为不可用的商品项
    public static List<CartGoodsItem> flattenToGoodsItems(List<AppCartItem> cartItemList) {
        // Always returns a new list, never null. Item type 0 is a single goods and type 1 is a
        // combo, and any other type is skipped. No goodsIndex is assigned to these rows.
        List<CartGoodsItem> goodsItems = new ArrayList<>();

        if (ListUtils.isEmptyCollection(cartItemList)) {
            return goodsItems;
        }

        for (AppCartItem item : cartItemList) {
            if (item == null) {
                continue;
            }

            if (item.getItemType() == 0) {
                CartGoods goods = item.getCartGoods();
                // Marks the shared CartGoods object itself as invalid, so the change is visible to
                // anyone else holding the same goods.
                goods.setValidate(false);
                CartGoodsItem goodsItem = new CartGoodsItem();
                goodsItem.setGoods(goods);
                goodsItems.add(goodsItem);

            } else if (item.getItemType() == 1) {
                CartCombo combo = item.getCartCombo();

                // Each combo goods becomes its own row. Only the goods whose indexOf position is
                // size-1 is flagged as last, so a combo of 3 marks only the goods at index 2.
                for (CartGoods goods : combo.getComboGoodsList()) {
                    goods.setValidate(false);
                    CartGoodsItem goodsItem = new CartGoodsItem();
                    goodsItem.setGoods(goods);
                    goodsItem.setLastComboGoods(combo.getComboGoodsList().indexOf(goods) ==
                            combo.getComboGoodsList().size() - 1 ? true : false);
                    goodsItems.add(goodsItem);
                }
            }

        }
        return goodsItems;
    }

    /**
     * 把GiftGoods转换成CartGoods
     */
    public static CartGoods toCartGoods(GiftGoods giftGoods) {
        // Returns null for a null gift. Every converted gift gets goodsTypeApp 2, which is the
        // type that later builders render as a CartUpDownGoodsItem row with no goodsIndex.
        if (giftGoods == null) {
            return null;
        }

        CartGoods cartGoods = new CartGoods();
        cartGoods.setGoodsId(giftGoods.getGiftGoodsId());
        cartGoods.setSkuId(giftGoods.getGiftSkuId());
        cartGoods.setGoodsName(giftGoods.getTitle());
        cartGoods.setImageUrl(giftGoods.getGiftImageUrl());
        cartGoods.setSysBuyCount(giftGoods.getRealBuyCount());
        cartGoods.setInnerSource("CART");
        cartGoods.setCurrentPrice(giftGoods.getShowPrice());
        cartGoods.setErrType(giftGoods.getErrType());
        // A gift counts as valid when its errType is zero or negative. For example errType 0 gives
        // valid and errType 1 gives invalid.
        cartGoods.setValidate(giftGoods.getErrType() <= 0);
        cartGoods.setGoodsSkuLabelApp(giftGoods.getSkuPropertyStr());
        cartGoods.setAlertApp(giftGoods.getErrMsg());
        cartGoods.setErrMsg(giftGoods.getErrMsg());
        cartGoods.setGoodsTypeApp(2);
        // Gifts can be neither selected nor deleted on their own.
        cartGoods.setSelectableApp(0);
        cartGoods.setDeletableApp(0);
        cartGoods.setGoodsAlertApp(giftGoods.getGiftLabel());//tag名称
        cartGoods.setTaxType(0);
        return cartGoods;
    }

    /**
     * 把GiftGoods转为CartGoods
     */
    public static List<CartGoods> toCartGoodsList(List<GiftGoods> giftGoodsList) {
        // Returns null, not an empty list, for null or empty input. A null gift in the input
        // becomes a null entry, and callers skip those entries.
        if (ListUtils.isEmptyCollection(giftGoodsList)) {
            return null;
        }
        List<CartGoods> cartGoodsList = new ArrayList<>();
        for (GiftGoods giftGoods : giftGoodsList) {
            cartGoodsList.add(toCartGoods(giftGoods));
        }
        return cartGoodsList;
    }

    /**
     * 同步选中状态后排序
     */
    public static List<AppCartItem> sortCartItems(List<AppCartItem> cartItems) {
        // Popup selection is copied into real selection before sorting. syncPopupSelected
        // tolerates empty input itself, so running it before the empty check is harmless.
        syncPopupSelected(cartItems);
        if (ListUtils.isEmptyCollection(cartItems)) {
            return cartItems;
        }
        // Sorts in place by AppCartItem's natural ordering and returns the same list object.
        Collections.sort(cartItems);
        return cartItems;
    }



    /**
     * Builds one activity block: a header row, then trade-up gifts, then fixed free gifts, then
     * the activity's own goods. Only those own goods get the activity-goods flag set to true.
     */
    public static List<CartItem> buildActivityItems(CartViewModel viewModel, CartActivityGoods activity, CartWareHouse wareHouse) {
        List<CartItem> cartItems = new ArrayList<>();

        CartActivityItem activityItem = new CartActivityItem();
        activityItem.setHuanGou(activity.isHuanGou());
        // True only when the trade-up list is non-null and has at least one entry.
        activityItem.setHaveHuanGouGoods(activity.getHuanGouGiftGoods() != null && activity.getHuanGouGiftGoods().size() > 0);
        activityItem.setActivityType(activity.getActivityType());
        activityItem.setActivitySchemeId(activity.getActivitySchemeId());
        activityItem.setActivityShowUrlApp(activity.getActivityShowUrlApp());
        activityItem.setActivityTypeStr(activity.getActivityTypeStr());
        activityItem.setCurrentRuleStrForApp(activity.getCurrentRuleStrForApp());
        activityItem.setNextRuleStrForApp(activity.getNextRuleStrForApp());
        activityItem.setActivityButtonDescForApp(activity.getActivityButtonDescForApp());
        activityItem.setActivityButtonUrlForApp(activity.getActivityButtonUrlForApp());
        activityItem.setWareHouse(wareHouse);
        // Header rows are numbered across all activities in all regions, because the counter is
        // reset only per full rebuild.
        activityItem.setActivityItemIndex(++activityItemIndex);
        activityItem.setUtScm(activity.getUtScm());
        activityItem.setUltronKey(activity.getUltronKey());
        cartItems.add(activityItem);

        // 换购商品
        addGoodsItems(viewModel, cartItems, activity.getHuanGouGiftGoods(), wareHouse, false);

        // 满赠商品
        addGoodsItems(viewModel, cartItems, activity.getManZengGiftGoodsList(), wareHouse, false);

        // Gift rows are attached to their goods row and never placed in cartItems, so after this
        // call the last entry is the last non-null activity goods row.
        List<CartGoods> otCartGoods = activity.getCartGoodsList();
        if (!ListUtils.isEmptyCollection(otCartGoods)) {
            addGoodsItems(viewModel, cartItems, otCartGoods, wareHouse, true);
            // The instanceof check stops the header row from being cast when every goods entry was
            // null.
            if (cartItems.get(cartItems.size() - 1) instanceof CartGoodsItem) {
                ((CartGoodsItem) cartItems.get(cartItems.size() - 1)).setLastActivityGoods(true);
            }
        }

        return cartItems;
    }

    /**
     * Puts the blocks of every activity of a region one after another in server order. A null or
     * empty activity list yields an empty list.
     */
    public static List<CartItem> buildRegionActivityItems(CartViewModel viewModel, CartRegion region, CartWareHouse wareHouse) {
        List<CartItem> cartItems = new ArrayList<>();

        List<CartActivityGoods> activityGoodsList = region.getCartActivityGoodsList();

        if (activityGoodsList != null && activityGoodsList.size() > 0) {
            for (CartActivityGoods activity : activityGoodsList) {
                cartItems.addAll(buildActivityItems(viewModel, activity, wareHouse));
            }
        }

        return cartItems;
    }

    /**
     * 应用包装后的数据的核心将wrapper中的cart转换成viewModel
     */
    public static void applyWrapperData(CartViewModel cartViewModel , int refreshAction , CartWrapperData wrapperData){
        // The order matters. applyCartData clears the item list and adds the header and cart rows.
        // applyGuide then appends its rows after them and reads the valid-goods count that
        // fillRegionItems sets.
        if (cartViewModel == null || wrapperData == null) {
            return;
        }
        try {
            applyAddressDelivery(cartViewModel ,refreshAction , wrapperData);
            applyCartData(cartViewModel , refreshAction , wrapperData);
            applyGuide(cartViewModel ,wrapperData);
        } catch (Exception exception) {
            // Any exception is reported and swallowed, so the view model can be left with only
            // some of the steps applied.
            ErrorReporter.upload(exception);
        }
    }

    /**
     * 购物车数据
     */
    public static void applyCartData(final CartViewModel cartViewModel , int refreshAction , final CartWrapperData wrapperData) {

        // wrapperData must be non-null here, because only applyWrapperData checks it.
        Cart cart = wrapperData.getCart();
        // 部分替换的局部局部商品数据
        mergePartRefresh(cartViewModel, cart);

        if (cart != null){
            CheckAlert checkAlert = wrapperData.getAlert();

            // 检查提醒
            if (refreshAction == 3) {
                // Refresh action 3 only updates the check alert text and returns before the list
                // is rebuilt and before the cart is stored. mergePartRefresh has already changed
                // the current cart's lists by this point.
                if(checkAlert != null) {
                    cartViewModel.setAlertButtonTitle(checkAlert.getButtonTitle());
                    cartViewModel.setAlertTitle(checkAlert.getTitle());
                }
                return ;
            }

            // The header item always sits at index 0 of a rebuilt list.
            cartViewModel.getCartItems().clear();
            cartViewModel.getCartItems().add(cartViewModel.getHeaderItem()); // 有效商品之前把guid item add进去

            cartViewModel.setCartItemEndIndex(0);
            //showLayer
            cartViewModel.setShowLayer(cart.getShowLayer());
            cartViewModel.setAllCount(cart.getAllCount());
            cartViewModel.setSelectedCount(cart.getSelectedCount());

            cartViewModel.setOrderPayAmount(cart.getOrderPayAmount());
            cartViewModel.setEmptyHint(cart.getOrderPayAmountHide());
            cartViewModel.setTotalTaxAmount(cart.getTotalTaxAmount());
            cartViewModel.setLoadingHint(cart.getTotalTaxAmountHide());
            cartViewModel.setErrMsgApp(cart.getErrMsgApp());
            cartViewModel.setSettlementDesc(cart.getSettlementDesc());
            cartViewModel.setBottomLink(cart.getBottomLink());
            cartViewModel.setBottomTitle(cart.getBottomTitle());
            cartViewModel.setSelected(cart.getSelected());
            cartViewModel.setSelectableApp(cart.getSelectableApp());
            cartViewModel.setAppCartItems(cart.getInvalidCartItemList());
            // The server sends 1 for full, and any other value counts as not full.
            cartViewModel.setFull(cart.isFull() == 1); // 是否是满仓 1=满

            // 顶部banner ，资源位
            cartViewModel.setResourceVO(cart.getAppFrontCartBannerVO());
            // 价格明细
            cartViewModel.setPriceDetailVO(cart.getCartPriceDetailVO());

            // 需要根据服务端下发的数据来决定对话框显示的时机.
            InvalidGoodsManager.setInvalidDialogEnabled(cart.getShowInvalid() == 1);

            // 重置温馨提示的文案
            cartViewModel.setAlertButtonTitle("");
            // Alert text is cleared on every full rebuild, so an alert from an earlier action-3
            // refresh does not persist.
            cartViewModel.setAlertTitle("");

            // 清除索引，因为是重头来
            goodsIndex = 0;
            // All five counters restart at 0, so indexes are numbered from 1 in the order the rows
            // are built in this pass.
            dpItemIndex = 0;
            wareHouseIndex = 0;
            postageIndex = 0;
            activityItemIndex = 0;
            // This must run after setAppCartItems, because fillRegionItems reads those invalid
            // items to build the invalid section.
            fillRegionItems(cartViewModel ,cart);
            // 最终的cart指向包装后的cart
            cartViewModel.setCart(cart);
        }else {
            // A null cart replaces the stored cart with an empty one and leaves the item list as
            // it was.
            cartViewModel.setCart(new Cart());
        }
    }

    /**
     * 针对每一个仓进行遍历所有的商品然后生成对应的item
     */
    public static void fillRegionItems(CartViewModel cartViewModel ,Cart cart){
        // Layout for each non-null region: its warehouse row, then its child rows, then a spacer
        // row unless it is the last region. The invalid section follows.
        int totalValidGoodsNum = 0;

        List<CartRegion> regionList = cart.getCartRegionList();
        List<CartItem> cartItems = cartViewModel.getCartItems();

        if (!ListUtils.isEmptyCollection(regionList)) {
            for (int i = 0; i < regionList.size(); i++) {
                CartRegion region = regionList.get(i);

                if(region == null){
                    continue;
                }
                CartWareHouse wareHouse = buildWareHouse(cartViewModel ,region);
                cartItems.add(wareHouse);
                // The warehouse row keeps its child list and the same rows are also added to the
                // flat list, so both views refer to the same objects.
                cartItems.addAll(wareHouse.getCartItemList());
                if (i != regionList.size() - 1) {
                    cartItems.add(new CartSpaceItem());
                    // 保留第一个仓的下标
                    if (i == 0) {
                        // Set only when there is more than one region. It is the size after the
                        // first spacer. For example header 0, warehouse 1, rows 2 to 4 and spacer
                        // 5 give 6, which is the position of the second warehouse.
                        cartViewModel.setFirstWareHouseEndIndex(cartItems.size());
                    }
                }
            }
        }
        // Counts every CartGoodsItem that is not a gift row, including CartInvalidGoodsItem rows
        // built inside regions. Invalid-section rows are added later, so they are not counted.
        for (CartItem item : cartItems) {
            if (item instanceof CartGoodsItem && !(item instanceof CartUpDownGoodsItem)) {
                totalValidGoodsNum++;
            }
        }

        // 设置当前Cart管理的Valid商品数量
        cart.setValidGoodsNum(totalValidGoodsNum);

        // 统计变更
        cartViewModel.setValidItemsEndIndex(cartItems.size());
        // Valid content ends and the invalid section starts at the same position, which is where
        // the spacer and invalid title go.
        cartViewModel.setInvalidItemsStartIndex(cartItems.size());

        // 添加失效商品
        if (!ListUtils.isEmptyCollection(cartViewModel.getAppCartItems())) {
            // 添加空白间隔项
            if (!ListUtils.isEmptyCollection(cartItems)) {
                cartItems.add(new CartSpaceItem());
            }
            CartInvalidTitleItem titleItem = new CartInvalidTitleItem();
            titleItem.setInvalidCartItemList(cart.getInvalidCartItemList());
            // The count shown is the server's invalidGoodsNum, not the size of the list.
            titleItem.setInvalidCartItemCount(cart.getInvalidGoodsNum());
            cartItems.add(titleItem);
            // lastItemIndex is set right after this, before applyGuide appends guide rows, so it
            // marks the end of the cart rows only.
            cartItems.addAll(buildInvalidItems(cartViewModel.getAppCartItems()));
        }

        // 统计变更
        cartViewModel.setLastItemIndex(cartItems.size() - 1);
    }

    /**
     * goodsIndex continues from the region goods. For example, if regions used 1 to 4, an invalid
     * single goods followed by a two-goods combo gets 5, then 6 and 7.
     */
    public static List<CartItem> buildInvalidItems(List<AppCartItem> invalidAppItems) {
        List<CartItem> invalidItems = new ArrayList<>();

        if (ListUtils.isEmptyCollection(invalidAppItems)) {
            return invalidItems;
        }

        for (AppCartItem item : invalidAppItems) {
            if (item == null) {
                continue;
            }

            // 单个商品失效项
            if (item.getItemType() == 0) {

                // Type 0 items are assumed to carry non-null goods, because this loop, unlike
                // buildRegionItems, does not check.
                CartGoods goods = item.getCartGoods();
                goods.setValidate(false);
                CartInvalidGoodsItem goodsItem = new CartInvalidGoodsItem();
                goodsItem.setGoodsIndex(++goodsIndex);
                goodsItem.setGoods(goods);
                invalidItems.add(goodsItem);

            } else if (item.getItemType() == 1) {
                // 套餐失效项
                CartCombo invalidCombo = item.getCartCombo();
                // Marks both the combo and each of its goods as invalid in place.
                invalidCombo.setValidate(false);
                CartInvalidComboItem invalidComboItem = new CartInvalidComboItem();
                invalidComboItem.setCartCombo(invalidCombo);
                invalidComboItem.setCartGoodsItems(new ArrayList<CartGoodsItem>());
                invalidItems.add(invalidComboItem);

                // 套餐内商品
                for (CartGoods comboGoods : invalidCombo.getComboGoodsList()) {
                    comboGoods.setValidate(false);
                    CartInvalidGoodsItem comboGoodsItem = new CartInvalidGoodsItem();
                    comboGoodsItem.setGoodsIndex(++goodsIndex);
                    comboGoodsItem.setGoods(comboGoods);
                    comboGoodsItem.setLastComboGoods(
                            invalidCombo.getComboGoodsList().indexOf(comboGoods) ==
                                    invalidCombo.getComboGoodsList().size() - 1 ? true : false
                    );
                    invalidItems.add(comboGoodsItem);
                    invalidComboItem.getCartGoodsItems().add(comboGoodsItem);
                }

                // 看看相似
                CartFindSimilarItem findSimilarItem = new CartFindSimilarItem();
                findSimilarItem.setCartCombo(invalidComboItem.getCartCombo());
                // The find-similar row shares the combo row's goods-item list object, so it holds
                // exactly the goods rows built above.
                findSimilarItem.setCartGoodsItems(invalidComboItem.getCartGoodsItems());
                invalidItems.add(findSimilarItem);
            }
        }
        return invalidItems;
    }

    /**
     * 构建生成仓
     */
    public static CartWareHouse buildWareHouse(CartViewModel cartViewModel ,CartRegion region) {
        // Copies region display fields onto a new warehouse row and numbers it with the next
        // wareHouseIndex.
        CartWareHouse warehouse = new CartWareHouse();
        warehouse.setImportType(region.getImportType());
        warehouse.setSelected(region.getSelected());
        warehouse.setSelectableApp(region.getSelectableApp());
        warehouse.setRegionKey(region.getRegionKey());
        warehouse.setErrType(region.getErrType());
        warehouse.setErrMsg(region.getErrMsg());
        warehouse.setTotalTaxAmount(region.getTotalTaxAmount());
        warehouse.setTotalTaxShowAmount(region.getTotalTaxShowAmount());
        warehouse.setOrderPayAmount(region.getOrderPayAmount());
        warehouse.setGoodsSource(region.getGoodsSource());
        warehouse.setWarehouseIcon(region.getWarehouseIcon());
        warehouse.setTaxType(region.getTaxType());
        warehouse.setLinkUrl(region.getLinkUrl());
        warehouse.setCartRegionId(region.getCartRegionId());
        warehouse.setCartCouponGoodsList(region.getCartCouponGoodsList());
        //仓索引
        warehouse.setWareHouseIndex(++wareHouseIndex);

        List<CartItem> cartItems = new ArrayList<>();

        // 邮费item
        if (StringHelper.isNotEmpty(region.getPostageContent())) {
            // A postage row is added only when the postage text is non-empty, and it is always the
            // warehouse's first child.
            cartItems.add(createPostageItem(region, warehouse));
        }

        // 当前仓下所有商品
        cartItems.addAll(buildRegionItems(cartViewModel ,region, warehouse));

        //给每个仓最后一个商品item加上标识便于UI绘制
        CartItem last = cartItems.isEmpty() ? null : cartItems.get(cartItems.size() - 1);
        // The last-in-warehouse flag goes only on a goods row that is not a gift row. A region
        // ending in, say, a combo header or activity header gets no flag.
        if (last instanceof CartGoodsItem && !(last instanceof CartUpDownGoodsItem)) {
            ((CartGoodsItem)last).setLastWareHouseGoods(true);
        }

        // The child list is stored on the warehouse, and fillRegionItems copies it into the flat
        // list.
        warehouse.setCartItemList(cartItems);
        return warehouse;
    }


    /**
     * Cart region to list cart item.
     */
    public static List<CartItem> buildRegionItems(CartViewModel cartViewModel ,CartRegion region, CartWareHouse wareHouse) {

        // Plain cart items come in server order first, and the region's activity blocks are
        // appended after them.
        List<CartItem> cartItems = new ArrayList<>();

        List<AppCartItem> appCartItems = region.getCartItemList();

        if (!ListUtils.isEmptyCollection(appCartItems)) {
            for (AppCartItem item : appCartItems) {

                if(item == null){
                    continue;
                }

                if (item.getItemType() == 0) {
                    CartGoods goods = item.getCartGoods();
                    if (goods != null) {
                        // last is true only for the final AppCartItem of the region, found by
                        // indexOf. addSingleGoodsItem uses it only for gift-type goods.
                        addSingleGoodsItem(cartViewModel ,cartItems ,goods ,wareHouse ,appCartItems.indexOf(item) == appCartItems.size() - 1);
                    }
                } else if (item.getItemType() == 1) {
                    CartCombo combo = item.getCartCombo();
                    if (combo != null) {
                        // The combo header row is added before its goods rows.
                        CartComboItem comboItem = createComboItem(cartViewModel, combo, wareHouse);
                        cartItems.add(comboItem);
                        addComboGoodsItems(cartViewModel, cartItems, comboItem, wareHouse);
                    }
                }

            }
        }

        // 当前仓所有活动商品
        cartItems.addAll(buildRegionActivityItems(cartViewModel ,region, wareHouse));

        return cartItems;
    }

    /**
     * Only links the combo to its warehouse. No index is assigned to combo rows.
     */
    public static CartComboItem createComboItem(CartViewModel cartViewModel, CartCombo combo, CartWareHouse wareHouse) {
        CartComboItem comboItem = new CartComboItem();
        comboItem.setWareHouse(wareHouse);
        comboItem.setCartCombo(combo);
        return comboItem;
    }

    public static CartWareHousePostage createPostageItem(CartRegion region, CartWareHouse wareHouse) {
        CartWareHousePostage postage = new CartWareHousePostage();
        postage.setPostageContent(region.getPostageContent());
        postage.setPostageLabel(region.getPostageLabel());
        postage.setPostageUrl(region.getPostageUrl());
        postage.setPostageFree(region.isPostageFree());
        postage.setGoodsSource(region.getGoodsSource());
        // Free shipping is true only when the value is exactly "1", so null or any other text
        // gives false.
        postage.setFreeShipping("1".equals(region.getFreeShipping()));
        postage.setPostageIndex(++postageIndex);
        postage.setUltronKey(region.getPostageUltronKey());
        postage.setCartWareHouse(wareHouse);
        return postage;
    }

    /**
     * 解析出来购物车的地址和配送等信息
     */
    public static void applyAddressDelivery(CartViewModel cartViewModel , int typeAction, CartWrapperData wrapperData) {
        // Only refresh actions 1 and 5 update the address switch and delivery info, and other
        // actions keep the previous values.
        if (1 == typeAction || 5 == typeAction) {
            cartViewModel.setAddressShowSwitch(wrapperData.getAddressShowSwitch());
            cartViewModel.setDelivery(wrapperData.getCartDelivery());
        }
    }

    public static void addSingleGoodsItem(CartViewModel viewModel ,List<CartItem> cartItems ,CartGoods goods ,CartWareHouse wareHouse ,boolean last) {

        CartGoodsItem goodsItem;
        // Goods types 1 and 2 become gift-style rows and use no goodsIndex. Type 2 is what
        // toCartGoods assigns to converted gifts.
        if (goods.getGoodsTypeApp() == 1 ||
                goods.getGoodsTypeApp() == 2) {
            goodsItem = new CartUpDownGoodsItem(true);
            if(last) {
                ((CartUpDownGoodsItem)goodsItem).setLastGift(true);
            }
        } else {
            // Other goods become a normal or an invalid row depending on isGoodsValid, and both
            // kinds take the next goodsIndex.
            if (isValidGoods(goods)) {
                goodsItem = new CartGoodsItem();
            } else {
                goodsItem = new CartInvalidGoodsItem();
            }
            goodsItem.setGoodsIndex(++goodsIndex);
        }
        // 关联当前商品item所在的仓
        goodsItem.setGoods(goods);
        goodsItem.setWareHouse(wareHouse);
        // Only the goods row enters cartItems. Gift header and single-item activity rows are
        // attached to the goods row through addGiftItems.
        cartItems.add(goodsItem);
        // 添加赠品title
        addGiftHeaderItems(goodsItem ,wareHouse);
        // 添加cell多送文案
        addDpActivityGifts(goodsItem ,wareHouse);
    }

    /**
     * 把商品列表逐个转换成商品项加入列表
     */
    public static void addGoodsItems(CartViewModel viewModel ,List<CartItem> goodsItems, List<CartGoods> goodsList, CartWareHouse wareHouse, boolean isSelected) {
            // Uses the same row classification as addSingleGoodsItem. The last-gift flag comes
            // from the position i in goodsList, so null entries still count toward that position.
            if (ListUtils.isEmptyCollection(goodsList)) {
                return;
            }
            int goodSize = goodsList.size();
            for (int i = 0; i < goodSize; i++) {
                CartGoods goods = goodsList.get(i);
                if (goods == null) {
                    continue;
                }
                // 加商品
                CartGoodsItem goodsItem;
                if (goods.getGoodsTypeApp() == 1 ||
                        goods.getGoodsTypeApp() == 2) {
                    goodsItem = new CartUpDownGoodsItem(true);
                    if (i == goodSize - 1) {
                        ((CartUpDownGoodsItem)goodsItem).setLastGift(true);
                    }
                } else {
                    if (isValidGoods(goods)) {
                        goodsItem = new CartGoodsItem();
                    } else {
                        goodsItem = new CartInvalidGoodsItem();
                    }
                    goodsItem.setGoodsIndex(++goodsIndex);
                }
                // 关联当前商品item所在的仓
                goodsItem.setGoods(goods);
                // The boolean parameter is stored as the activity-goods flag, and
                // buildActivityItems passes true only for the activity's own goods.
                goodsItem.setWareHouse(wareHouse);
                // 设置为活动商品
                goodsItem.setActivityGoods(isSelected);

                goodsItems.add(goodsItem);
                // 添加赠品title
                addGiftHeaderItems(goodsItem ,wareHouse);
                // 添加cell多送文案
                addDpActivityGifts(goodsItem ,wareHouse);
            }
    }

    /**
     * 商品自身附带的单品换购信息（商品详情见goods ， 换购详情见gift），在此将这个二者连接放入dividerItem中
     */
    public static void addDpActivityGifts(CartGoodsItem goodsItem , CartWareHouse cartWareHouse){

        // The single-item activity header is added even when the trade-up list is empty. It runs
        // after addGiftHeaderItems, so any gift rows come before it in the goods row's attached
        // items.
        if (goodsItem == null) {
            return;
        }

        CartGoods cartGoods = goodsItem.getGoods();
        DpCartActivity dpCartActivity = cartGoods.getCartActivityVo();
        if(dpCartActivity == null) {
            return;
        }
        CartDpActivityItem dpActivityItem = new CartDpActivityItem();
        dpActivityItem.setActivityDesc(dpCartActivity.getActivityDesc());
        dpActivityItem.setUltronKey(dpCartActivity.getUltronKey());
        dpActivityItem.setActivityButtonDesc(dpCartActivity.getActivityButtonDesc());
        dpActivityItem.setActivityTypeStr(dpCartActivity.getActivityTypeStr());
        dpActivityItem.setActivityShowUrl(dpCartActivity.getActivityShowUrl());
        // A divider is shown only when the goods also has gifts above this header.
        dpActivityItem.setShowDivider(ListUtils.isNotEmpty(cartGoods.getGifts()));

        //加入单品换购header多送的索引
        dpActivityItem.setDpItemIndex(++dpItemIndex);

        // Each header takes the next dpItemIndex before it is attached.
        goodsItem.addGiftItems(dpActivityItem);

        // 添加向上向下商品的dividerItem
        List<CartGoods> dpActivityGoodsList = dpCartActivity.getSingleHuanGouList();
        if(ListUtils.isEmptyCollection(dpActivityGoodsList)) {
            return;
        }

        for (int i = 0; i < dpActivityGoodsList.size(); i++) {
            CartGoods goods = dpActivityGoodsList.get(i);
            if (goods == null) {
                continue;
            }
            CartUpDownGoodsItem item = new CartUpDownGoodsItem();
            // First and last flags follow list positions. For three trade-up goods, index 0 is
            // first and index 2 is last, and each row points back to the parent goods.
            item.setFirstGift(i == 0);
            item.setLastGift(i == dpActivityGoodsList.size() - 1);
            item.setGoods(goods);
            item.setWareHouse(cartWareHouse);
            item.setParentGoods(cartGoods);
            goodsItem.addGiftItems(item);
        }

    }

    public static void addGiftHeaderItems(CartGoodsItem goodsItem ,CartWareHouse wareHouse){

        // A gift-header key takes priority. When it is present, a single header marker row is
        // attached and the goods' gift list is ignored.
        if(!StringHelper.isEmptyChars(goodsItem.getGoods().getGiftHeaderUltronKey())){
            CartDpActivityItem dpActivityItem = new CartDpActivityItem();
            dpActivityItem.setUltronKey(goodsItem.getGoods().getGiftHeaderUltronKey());
            dpActivityItem.setIfGiftHeader(true);
            goodsItem.addGiftItems(dpActivityItem);
            return;
        }

        List<GiftGoods> goodsList = goodsItem.getGoods().getGifts();
        if (ListUtils.isEmptyCollection(goodsList)) {
            return;
        }

        // Gifts are converted to CartGoods of type 2 before rows are created. Null entries from
        // the conversion are skipped but still take up positions.
        List<CartGoods> gifts = toCartGoodsList(goodsList);
        if(ListUtils.isEmptyCollection(gifts)) {
            return;
        }

        for (int i = 0; i < gifts.size(); i++) {
            CartGoods goods = gifts.get(i);
            if (goods == null) {
                continue;
            }
            CartUpDownGoodsItem item = new CartUpDownGoodsItem();
            item.setFirstGift(i == 0);
            // For two gifts, the row at index 0 is first and the row at index 1 is last.
            item.setLastGift(i == gifts.size() - 1);
            item.setGoods(goods);
            item.setWareHouse(wareHouse);
            // 添加到购物车
            goodsItem.addGiftItems(item);
        }
    }

    /**
     * Each combo goods takes the next goodsIndex and the combo row's selection state, and its
     * gifts are attached with the goods' comboId copied onto them.
     */
    public static void addComboGoodsItems(CartViewModel viewModel ,List<CartItem> cartItems, CartComboItem comboItem, CartWareHouse wareHouse) {
        if (comboItem == null ||
                comboItem.getCartCombo() == null) {
            return;
        }

        List<CartGoods> goodsList = comboItem.getCartCombo().getComboGoodsList();
        if (ListUtils.isEmptyCollection(goodsList)) {
            return;
        }
        // The goods-row list is replaced before filling, so it holds only the rows from this
        // build.
        comboItem.setCartGoodsItems(new ArrayList<CartGoodsItem>());

        for (CartGoods goods : goodsList) {
            if (goods == null) {
                continue;
            }
            // 商品
            CartGoodsItem goodsItem;
            if (isValidGoods(goods)) {
                goodsItem = new CartGoodsItem();
            } else {
                goodsItem = new CartInvalidGoodsItem();
            }
            goodsItem.setGoodsIndex(++goodsIndex);
            goodsItem.setGoods(goods);
            goodsItem.setSelected(comboItem.getSelected());
            goodsItem.setWareHouse(wareHouse);
            // The last-in-combo test uses indexOf, so it compares by the goods' equals.
            boolean isLastComboGoods = goodsList.indexOf(goods) == goodsList.size() - 1;
            goodsItem.setLastComboGoods(isLastComboGoods);
            cartItems.add(goodsItem);

            comboItem.getCartGoodsItems().add(goodsItem);

            List<GiftGoods> giftGoodsList = goods.getGifts();
            if (ListUtils.isEmptyCollection(giftGoodsList)) {
                continue;
            }

            List<CartGoods> gifts = toCartGoodsList(giftGoodsList);
            if(ListUtils.isEmptyCollection(gifts)) {
                continue;
            }

            // firstGift goes on the first non-null gift of each combo goods.
            boolean isFirstCombo = true;
            for (CartGoods gift : gifts) {
                if (gift == null) {
                    continue;
                }
                CartUpDownGoodsItem giftGoodsItem = new CartUpDownGoodsItem();

                // 赠品沿用所属商品的套装id
                gift.setComboId(goods.getComboId());

                if(isFirstCombo){
                    giftGoodsItem.setFirstGift(true);
                    isFirstCombo=false;
                }

                giftGoodsItem.setGoods(gift);
                giftGoodsItem.setWareHouse(wareHouse);
                // lastGift is set only among gifts of the final combo goods. With two goods of two
                // gifts each, only the second gift of the second goods is marked last.
                if(isLastComboGoods){
                    giftGoodsItem.setLastGift(gifts.indexOf(gift) == gifts.size() - 1 ? true : false);
                }
                goodsItem.addGiftItems(giftGoodsItem);
            }
        }
        if (viewModel != null) {
            // The flag is set to 1 once any combo with goods is built, and this class never sets
            // it back.
            viewModel.setComboGoodsFlag(1);
        }
    }

    /**
     * 添加导购推荐项
     */
    public static void applyGuide(CartViewModel cartViewModel , CartWrapperData wrapperData) {

        // With no guide, the header's guide button link, title and point are cleared so stale
        // values are not shown.
        if(wrapperData.getGuide() == null){
            cartViewModel.getHeaderItem().setButtonLink(null);
            cartViewModel.getHeaderItem().setButtonTitle(null);
            cartViewModel.getHeaderItem().setGuidePoint(null);
            return ;
        }

        Guide guide = wrapperData.getGuide();
        if (guide  == null) {
            return;
        }
        List<CartItem> cartItems = cartViewModel.getCartItems();

        // guideStartIndex is 0 when there are no guide entries. Otherwise it is the current list
        // size, which is the position of the first guide title.
        if (ListUtils.isEmptyCollection(guide.getGuideList())) {
            cartViewModel.setGuideStartIndex(0);
        } else {
            cartViewModel.setGuideStartIndex(cartItems.size());
        }

        cartItems.addAll(buildGuideItems(guide.getGuideList()));

        cartViewModel.getHeaderItem().setButtonLink(guide.getButtonLink());
        cartViewModel.getHeaderItem().setButtonTitle(guide.getButtonTitle());
        cartViewModel.getHeaderItem().setGuidePoint(guide.getGuidePoint());

        // 无有效商品不需要这个item
        if (cartViewModel.getCart().getValidGoodsNum() > 0) {
            // The trailing empty-space row is added only when fillRegionItems counted at least one
            // goods row.
            cartItems.add(new CartEmptySpaceItem());
        }
    }

    /**
     * Each non-null guide entry becomes a title row followed by its image rows, and null or empty
     * input gives an empty list.
     */
    public static List<CartItem> buildGuideItems(List<GuideItem> guideItems) {
        List<CartItem> guideCartItemList = new ArrayList<>();
        if (guideItems == null || guideItems.size() == 0) {
            return guideCartItemList;
        }

        for (GuideItem guideItem : guideItems) {
            if (guideItem == null) {
                continue;
            }

            // 首先是标题
            CartTitleItem titleItem = new CartTitleItem(guideItem.getTitle());
            guideCartItemList.add(titleItem);

            // 标题下面是图片
            List<CartItem> imageCartItemList = buildGuideImageItems(guideItem);
            guideCartItemList.addAll(imageCartItemList);
        }

        return guideCartItemList;
    }

    /**
     * Puts images two per row. Five images give rows (0,1), (2,3) and (4), and the last row has
     * only its first image set.
     */
    public static List<CartItem> buildGuideImageItems(GuideItem guideItem) {
        List<CartItem> cartItemList = new ArrayList<>();
        List<ImageModule> images = guideItem.getGoods();
        if(images == null || images.size() == 0) {
            return cartItemList;
        }

        int imageSize = images.size();

        for (int i = 0; i < imageSize; i+=2) {
            CartGuideItem guideCartItem = new CartGuideItem();
            ImageModule imageItem1 = images.get(i);
            guideCartItem.setFirstImageItem(imageItem1);

            if ((i+1) < imageSize) {
                ImageModule imageItem2 = images.get(i+1);
                guideCartItem.setSecondImageItem(imageItem2);
            }
            cartItemList.add(guideCartItem);
        }
        return cartItemList;
    }


    /**
     * 有效商品
     */
    public static boolean isValidGoods(CartGoods goods) {
        // This is the single validity test the builders use to choose between a normal and an
        // invalid goods row.
        return goods.isGoodsValid();
    }
}
