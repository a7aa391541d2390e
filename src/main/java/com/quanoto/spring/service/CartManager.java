/*
 * Keeps the shopping cart and sends the cart requests. Static state is shared by every instance
 * and by the callbacks: cartAmount is the goods total, cartGoods is the goods list persisted as
 * JSON under "spring_unlogin_cart" while logged out, and checkedGoods is the selection used by
 * loadCheckedCart. Each instance holds cartItems, the parsed rows, which the callbacks clear
 * before CartParser refills them. Request bodies come from buildCartRequest. When logged out,
 * addToCart changes cartGoods locally instead of calling the server.
 */
package com.quanoto.spring.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.common.utils.SpUtils;
import app.util.ToastUtils;
import com.quanoto.meta.cart.CartCalculationItem;
import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.meta.cart.CartItem;
import com.quanoto.meta.cart.CartWareHouseItem;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.model.cart.CartRequestEntity;
import com.quanoto.spring.parser.CartParser;
import com.quanoto.spring.ui.login.UserInfoStore;

import java.util.ArrayList;
import java.util.List;

public class CartManager extends BaseApi {
    /**
     * saveCartAmount broadcasts and persists this value, while addCartAmount, addLocalItem's
     * running sum and clearCart change only the in-memory value.
     */
    private static long cartAmount = 0L;
    private static List<CartGoodsItem> checkedGoods = new ArrayList<>();
    static List<CartGoodsItem> cartGoods = new ArrayList<>();
    List<CartItem> cartItems = new ArrayList<>();

    /**
     * Gives a request with exactly one goods entry and both flags 0.
     */
    public static CartRequestEntity buildSingleRequest(CartGoodsItem cartGoodsItem) {
        List<CartGoodsItem> goodsList = new ArrayList<>();
        goodsList.add(cartGoodsItem);
        return buildCartRequest(goodsList, 0, 0);
    }

    public static CartRequestEntity buildCartRequest(List<CartGoodsItem> list, int fetchAllGoods, int reverseSelect) {
        // A null or empty list yields null, and callers pass that straight on as the request body;
        // syncCart checks for it to decide whether to send at all.
        if (list == null || list.size() == 0) {
            return null;
        }
        CartRequestEntity cartRequestEntity = new CartRequestEntity();
        cartRequestEntity.setFetchAllGoods(fetchAllGoods);
        cartRequestEntity.setReverseSelect(reverseSelect);
        ArrayList<CartRequestEntity.Entity> entities = new ArrayList<>();
        for (CartGoodsItem cartGoodsItem : list) {
            addEntity(entities, cartGoodsItem);
        }
        cartRequestEntity.setGoods(entities);
        return cartRequestEntity;
    }

    /**
     * Changes only the in-memory total; nothing is broadcast or saved until the next
     * saveCartAmount.
     */
    public static void addCartAmount(long amount) {
        cartAmount += amount;
    }

    private static void addEntity(List<CartRequestEntity.Entity> list, CartGoodsItem cartGoodsItem) {
        CartRequestEntity.Entity entity = new CartRequestEntity.Entity();
        entity.setGoodsId(cartGoodsItem.getGoodsId());
        entity.setInnerSource(cartGoodsItem.getGoodsInnerSource());
        entity.setIsHuanGou(cartGoodsItem.getGoodsType());
        // The selection is sent as 1 for selected and 0 otherwise.
        entity.setSelected(cartGoodsItem.getSelectedStatus() ? 1 : 0);
        entity.setTempBuyAmount(cartGoodsItem.getGoodsBuyAmount());
        entity.setSkuId(cartGoodsItem.getGoodsSkuId());
        list.add(entity);
    }

    public static void saveCartAmount(long amount) {
        cartAmount = amount;
        QuanotoMessage quanotoMessage = new QuanotoMessage();
        quanotoMessage.mWhat = 1;
        // The event carries mWhat 1 and the total narrowed to int, while the full long is what
        // gets saved under "spring_cart_amount".
        quanotoMessage.mArg1 = (int) cartAmount;
        HTApplication.getEventBus().post(quanotoMessage);
        SpUtils.setLong("spring_cart_amount", cartAmount);
    }

    /**
     * Merges one item into the local cart and recomputes the total as the new amount plus every
     * valid existing item's amount, taken before any merge. For example, adding 2 of a good
     * already held as 3, with another valid good held as 1, gives a total of 2+3+1=6, and the
     * matching entry becomes 5.
     */
    private void addLocalItem(CartGoodsItem cartGoodsItem) {
        if (cartGoodsItem != null) {
            cartAmount = 0;
            cartAmount = cartGoodsItem.getGoodsBuyAmount();
            if (cartGoods.size() == 0) {
                cartGoods.add(cartGoodsItem);
            } else {
                boolean found = false;
                for (CartGoodsItem existingItem : cartGoods) {
                    if (existingItem.getGoodsValidate()) {
                        cartAmount += existingItem.getGoodsBuyAmount();
                    }
                    // Goods match only when both the goods id and the sku id are equal, ignoring
                    // case. Each matching entry has its amount raised and the new item is not
                    // added.
                    if (existingItem.getGoodsId().equalsIgnoreCase(cartGoodsItem.getGoodsId()) && existingItem.getGoodsSkuId().equalsIgnoreCase(cartGoodsItem.getGoodsSkuId())) {
                        found = true;
                        existingItem.setGoodsBuyAmount(existingItem.getGoodsBuyAmount() + cartGoodsItem.getGoodsBuyAmount());
                    }
                }
                if (!found) {
                    // Unmatched goods go to the front of the list.
                    cartGoods.add(0, cartGoodsItem);
                }
            }
            saveCartAmount(cartAmount);
            saveUnloginCart(cartGoods);
        }
    }

    /**
     * A null or empty list is left alone and cartAmount is not reset. Otherwise warehouse rows are
     * cleared, calculation rows are reset, the list is emptied and the total is set to 0.
     */
    public static void clearCart(List<CartItem> list) {
        if (list != null && list.size() != 0) {
            for (CartItem item : list) {
                if (item instanceof CartWareHouseItem) {
                    ((CartWareHouseItem) item).clear();
                } else if (item instanceof CartCalculationItem) {
                    ((CartCalculationItem) item).reset();
                }
            }
            list.clear();
            cartAmount = 0;
        }
    }

    public static void restoreUnloginCart() {
        String string = SpUtils.getString("spring_unlogin_cart", null);
        // Nothing is parsed when no cart was saved; otherwise the stored request JSON is handed to
        // CartParser.parseGoods.
        if (!TextUtils.isEmpty(string)) {
            CartParser.parseGoods(string);
        }
    }

    public static void saveUnloginCart(List<CartGoodsItem> list) {
        // Serialises the request built from the shared cartGoods list, with both flags 0.
        SpUtils.setString("spring_unlogin_cart", JSON.toJSONString(buildCartRequest(cartGoods, 0, 0)));
    }

    /**
     * Returns the live list, so a caller's changes affect later loadCheckedCart requests.
     */
    public static List<CartGoodsItem> getCheckedGoods() {
        return checkedGoods;
    }

    /**
     * Replaces the shared reference, so callbacks that clear cartGoods afterwards clear the list
     * passed in.
     */
    public static void setCartGoods(List<CartGoodsItem> list) {
        cartGoods = list;
    }

    public static long getCartAmount() {
        return cartAmount;
    }

    public static void setCheckedGoods(List<CartGoodsItem> list) {
        checkedGoods = list;
    }

    /**
     * Returns null, not an empty list, when there are no rows; otherwise it returns only the
     * CartGoodsItem rows, in order.
     */
    private List<CartGoodsItem> getCartGoodsItems() {
        if (this.cartItems == null || this.cartItems.size() == 0) {
            return null;
        }
        List<CartGoodsItem> goodsItems = new ArrayList<>();
        for (CartItem cartItem : this.cartItems) {
            if (cartItem instanceof CartGoodsItem) {
                goodsItems.add((CartGoodsItem) cartItem);
            }
        }
        return goodsItems;
    }

    public List<CartItem> getCartItems() {
        return this.cartItems;
    }

    /**
     * Sends the current goods rows, or cartGoods when there are none, and lets CartDeleteCallback
     * rebuild the rows from the reply. If logged out with, say, two goods rows and one warehouse
     * row, those two goods replace cartGoods and are persisted, and the request lists two entries.
     */
    public void loadCart(Context context, int action, BaseApi.ResultCallback<Object> resultCallback) {
        // Pending cart-fetch requests are cancelled first, so an older reply does not rebuild the
        // rows after this one.
        HttpRequests.cancelRequest("/api/cart/get");
        List<CartGoodsItem> list = cartGoods;
        List<CartGoodsItem> cartGoodsItems = getCartGoodsItems();
        if (cartGoodsItems != null) {
            list = cartGoodsItems;
            if (!UserInfoStore.isLoggedIn(context)) {
                cartGoods = cartGoodsItems;
                list = cartGoodsItems;
                saveUnloginCart(cartGoods);
            }
        }
        // When both lists are empty, the body is null.
        new HttpRequests().postJson("https://sp.quanoto.com", "/api/cart/get", RequestHeaders.buildCommonHeaders(), buildCartRequest(list, 0, 0), "/api/cart/get", new CartDeleteCallback(this, resultCallback, action, context));
    }

    public void addToCart(Context context, CartGoodsItem cartGoodsItem, BaseApi.ResultCallback<Object> resultCallback) {
        if (cartGoodsItem != null) {
            if (UserInfoStore.isLoggedIn(context)) {
                new HttpRequests().postJson("https://sp.quanoto.com", "/api/cart/add", RequestHeaders.buildCommonHeaders(), buildSingleRequest(cartGoodsItem), "/api/cart/add", new CartAddCallback(this, resultCallback));
            } else {
                // When logged out, the success toast is shown at once and only the local cart
                // changes; no request is made.
                ToastUtils.showToast(HTApplication.getInstance(), R.string.success_add_to_cart);
                addLocalItem(cartGoodsItem);
            }
        }
    }

    public void loadCheckedCart(BaseApi.ResultCallback<Object> resultCallback) {
        // Both flags are 1, and an empty selection gives a null body.
        CartRequestEntity buildCartRequest = buildCartRequest(checkedGoods, 1, 1);
        new HttpRequests().postJson("https://sp.quanoto.com", "/api/cart/get", RequestHeaders.buildCommonHeaders(), buildCartRequest, "/api/cart/get", new CartLoadCallback(this, resultCallback));
    }

    public void addCartItems(List<CartItem> list) {
        if (list != null) {
            this.cartItems.addAll(list);
        }
    }

    /**
     * Posts cartGoods with fetchAllGoods set from the flag. The request is sent when there are
     * goods or the user is logged in, with a null body in the latter case if there are none.
     * Otherwise it empties the rows and reports success directly, leaving cartAmount unchanged.
     */
    public void syncCart(boolean fetchAll, BaseApi.ResultCallback<Object> resultCallback) {
        CartRequestEntity buildCartRequest = buildCartRequest(cartGoods, fetchAll ? 1 : 0, 0);
        if (buildCartRequest != null || UserInfoStore.isLoggedIn(HTApplication.getInstance())) {
            new HttpRequests().postJson("https://sp.quanoto.com", "/api/cart/get", RequestHeaders.buildCommonHeaders(), buildCartRequest, "/api/cart/get", new CartSyncCallback(this, resultCallback));
            return;
        }
        this.cartItems.clear();
        if (resultCallback != null) {
            resultCallback.onSuccess(null);
        }
    }

    public void updateCart() {
        if (cartGoods.size() != 0) {
            // Sent only when local goods exist, with fetchAllGoods 1; a successful reply makes
            // UnloginCartClearCallback delete the saved copy and empty cartGoods.
            new HttpRequests().postJson("https://sp.quanoto.com", "/api/cart/get", RequestHeaders.buildCommonHeaders(), buildCartRequest(cartGoods, 1, 0), "/api/cart/get", new UnloginCartClearCallback(this));
        }
    }

}
