/*
 * Static helpers for cart goods rows. They build a goods title with label images and a combo
 * label, keep a warehouse's selected flag in line with its items, and open the goods detail page.
 * They also open the SKU and price pickers and apply the user's choice through CartManager, split
 * price strings and post cart requests. Server changes are written into CartPreload.manager and
 * broadcast as a CartModifyEvent over EventBus, and the SKU dialog also posts open and dismissed
 * events so listeners can react to its lifetime.
 */
package app.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.ui.image.TextCenterImageSpan;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewActionListener;
import com.quanoto.modules.cart.CartContainerActivity;
import com.quanoto.modules.cart.CartManager;
import com.quanoto.modules.cart.CartUltronFragment;
import com.quanoto.modules.cart.adapter.holder.CartSelectPriceHolder;
import com.quanoto.modules.cart.event.CartDialogDismissedEvent;
import com.quanoto.modules.cart.event.CartDialogOpenEvent;
import com.quanoto.modules.cart.event.CartModifyEvent;
import com.quanoto.modules.cart.model.CartGoods;
import com.quanoto.modules.cart.model.CartGoodsItem;
import com.quanoto.modules.cart.model.CartGoodsPrice;
import com.quanoto.modules.cart.model.CartItem;
import com.quanoto.modules.cart.model.CartWareHouse;
import com.quanoto.modules.cart.model.CartWrapperData;
import com.quanoto.modules.cart.model.GoodsLabel;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.track.SkipAction;

import app.dialog.DialogBuilder;
import app.cart2.CartPreload;
import app.navigation.FragmentProvider;
import app.util.ActivityStack;
import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.NetworkUtils2;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util.ViewUtils3;
import account.ServiceRegistry;
import router.RouterInitializer;
import goods.GoodsService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CartGoodsHelper {
    /**
     * Builds text as labels, then combo label, then name. Each label is wrapped as " L ", so
     * labels "A" and "BC" give " A  BC " (length 7). The spans then cover positions 1 to 2 and 4
     * to 6, and the name starts after the separating space.
     */
    public static void setGoodsTitle(Context context, TextView textView, CartGoods cartGoods) {
        List<GoodsLabel> goodsLabelList = cartGoods.getGoodsLabelListForApp();
        StringBuilder spaces = new StringBuilder();
        // Goods of app type 1, 2 or 4 never show label images; only the combo label and name are
        // used for them.
        if (cartGoods.getGoodsTypeApp() != 2 && cartGoods.getGoodsTypeApp() != 1 && cartGoods.getGoodsTypeApp() != 4) {
            for (GoodsLabel goodsLabel : goodsLabelList) {
                spaces.append(" ").append(goodsLabel.getGoodsLabel()).append(" ");
            }
        }
        String comboLabel = cartGoods.getCombinedLabelApp();
        String comboSpace = "";

        int nameStartPos = 0;
        int maxPos = 0;
        if (!StringHelper.isEmptyChars(spaces.toString())) {
            nameStartPos = spaces.length();
            maxPos = nameStartPos;
        } else {
            // When the collected label text is judged empty, the builder is reset, so no stray
            // spaces end up before the combo label or name.
            spaces = new StringBuilder();
        }
        if (!StringHelper.isEmptyChars(comboLabel)) {
            comboSpace = " " + comboLabel;
            // maxPos ends up as the end of the combo label. With no labels and combo "套餐",
            // comboSpace is " 套餐", nameStartPos is 0 and maxPos is 3.
            maxPos += comboSpace.length();
        }
        // With neither labels nor a combo label the plain name is shown without any spans.
        if (maxPos <= 0) {
            textView.setText(cartGoods.getGoodsName());
            return;
        }
        String fullText = spaces + comboSpace + " " + cartGoods.getGoodsName();
        SpannableString spanStr = new SpannableString(fullText);

        if (!StringHelper.isEmptyChars(comboSpace)) {
            // The combo label color depends on whether the goods are valid. The span runs from
            // nameStartPos to maxPos, which covers the combo label's leading space.
            int comboLabelColor = cartGoods.isGoodsValid() ? R.color.r7 : R.color.rb;
            spanStr.setSpan(new ForegroundColorSpan(ColorDrawables.getColorRes(comboLabelColor)), nameStartPos, maxPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!StringHelper.isEmptyChars(spaces.toString())) {
            int start = 0;
            for (GoodsLabel label : goodsLabelList) {
                // Skips the leading space of this label's " L " block, so the span starts on the
                // label's first character.
                start++;
                Bitmap bitmap = createLabelBitmap(context, cartGoods, label.getGoodsLabel(), label.getType());
                if (null != bitmap) {
                    Drawable icon = new BitmapDrawable(context.getResources(), bitmap);
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    spanStr.setSpan(new TextCenterImageSpan(icon), start, start + label.getGoodsLabel().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // When no bitmap is made, the label stays as text but shrinks to a scaled size
                    // of 8.
                    spanStr.setSpan(new AbsoluteSizeSpan(DensityUtils.scaleInt(8)), start, start + label.getGoodsLabel().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // skip the label and its trailing space
                start += label.getGoodsLabel().length() + 1;
            }
        }
        textView.setText(spanStr);
    }

    /**
     * Valid goods use one background for type 1 and another for every other type. Invalid goods
     * share a third background and a different text color. The text size is 10 in all cases.
     */
    public static Bitmap createLabelBitmap(Context context, CartGoods cartGoods, String label, int type) {
        Bitmap bitmap = null;
        if (cartGoods.isGoodsValid()) {
            if (type == 1) {
                bitmap = ViewUtils3.createTextBitmap(context, R.drawable.ais, label, 10, R.color.nf);
            } else {
                bitmap = ViewUtils3.createTextBitmap(context, R.drawable.ahz, label, 10, R.color.nf);
            }
        } else {
            bitmap = ViewUtils3.createTextBitmap(context, R.drawable.agt, label, 10, R.color.tv);
        }
        return bitmap;
    }

    /**
     * Sets the warehouse to selected (1) only if every goods item in it is selected, leaving out
     * goods of app type 2. Items that are not CartGoodsItem are ignored. A null warehouse or an
     * empty item list returns without changing the flag. A warehouse holding only type-2 goods
     * becomes selected.
     */
    public static void updateWarehouseSelection(CartWareHouse parent) {
        if (null == parent) return;
        List<CartItem> itemList = parent.getCartItemList();
        if (null == itemList || itemList.size() == 0) return;
        boolean allSelected = true;
        for (CartItem item : itemList) {
            if (!(item instanceof CartGoodsItem)) continue;
            if (2 != ((CartGoodsItem) item).getGoods().getGoodsTypeApp() && 1 != item.getSelected()) {
                allSelected = false;
                break;
            }
        }
        parent.setSelected(allSelected ? 1 : 0);
    }

    public static void jumpToGoodsDetail(Context context, CartGoodsItem cartGoodsItem, boolean isValidGoods, int currentMessage, int lpWidth) {
        final CartGoods cartGoods = cartGoodsItem.getGoods();
        // Without a connection no navigation happens and only a toast is shown.
        if (NetworkUtils2.isConnected()) {
            // Width and height both come from lpWidth, so the preload area is square. The expected
            // SKU is passed only for valid goods.
            RouterInitializer.createRouter(context)
                    .setPage("productPage")
                    .putExtra("goods_id", String.valueOf(cartGoods.getGoodsId()))
                    .putExtra("goods_price", String.valueOf(cartGoods.getCurrentPrice()))
                    .putExtra("goods_detail_preload_pic_url", cartGoods.getImageUrl())
                    .putExtra("goods_detail_preload_title", cartGoods.getGoodsName())
                    .putExtra("goods_detail_preload", Boolean.TRUE)
                    .putExtra("goods_width", DensityUtils.scaleInt(lpWidth))
                    .putExtra("goods_height", DensityUtils.scaleInt(lpWidth))
                    .putExtra("expectSkuId", cartGoods.isGoodsValid() ? cartGoods.getSkuId() : null)
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                            .buildNextType("productPage")
                            .buildNextUrl(ApiHosts.getMHost() + "/product/" + cartGoods.getGoodsId() + ".html")
                            .buildNextId("" + cartGoods.getGoodsId())
                            .buildPosition("商品")
                            .buildStatus(isValidGoods ? "空" : "非空")
                            .buildZone("商品区域")
                            .buildScm(cartGoods.getScmInfo())
                            .buildUTBlock("list-item")
                            .builderUTPosition(String.valueOf(cartGoodsItem.getGoodsIndex()))
                            .buildUTScm(cartGoods.getUtScm())
                            .commit())
                    .start();
        } else {
            ToastUtils.showToast(R.string.mh);
        }
    }

    /**
     * Looks up the fragment by tag when hosted in CartContainerActivity. For the activity class
     * that FragmentProvider reports, the fragment comes from createFragment instead. Any other
     * activity, or a fragment of another type, gives null.
     */
    public static CartUltronFragment findCartFragment(Context context) {
        Activity activity = ActivityStack.findActivity(context);
        Fragment fragment = null;
        if (activity instanceof CartContainerActivity) {
            FragmentManager fragmentManager = ((CartContainerActivity) activity).getSupportFragmentManager();
            fragment = fragmentManager.findFragmentByTag(CartContainerActivity.TAG);
        } else {
            if (activity.getClass() == ServiceRegistry.getService(FragmentProvider.class).getActivityClass()) {
                fragment = ServiceRegistry.getService(FragmentProvider.class).createFragment(activity);
            }
        }
        if (fragment instanceof CartUltronFragment) {
            return (CartUltronFragment) fragment;
        }
        return null;
    }

    /**
     * Handles the SKU dialog result. A null intent is ignored. If accepted with the same SKU, only
     * a dismissed event is posted. If accepted with a different SKU, selectSku runs and its
     * success updates the preload data and broadcasts the change.
     */
    public static void onCartDialogResult(CartGoods cartGoods, int addIndex, int requestCode, int resultCode, Intent data) {
        if (null == data) return;
        final String key = ServiceRegistry.getService(GoodsService.class).getResultKey();
        if (StringHelper.isNotEmpty(key)) {
            // When GoodsService names a result key and the intent carries a map under it, "result"
            // and "skuId" are copied into plain extras. The check below then reads both kinds of
            // result the same way.
            Map<String, Object> cacheMap = (Map<String, Object>) data.getSerializableExtra(key);
            if (null != cacheMap) {
                Object value = cacheMap.get("result");
                boolean dialogResult = ((Boolean) value).booleanValue();
                data.putExtra("result", dialogResult);
                data.putExtra("skuId", (String) cacheMap.get("skuId"));
            }
        }
        // A missing "result" extra counts as accepted, so only RESULT_OK is needed in that case.
        if (resultCode == Activity.RESULT_OK && data.getBooleanExtra("result", true)) {
            final String skuId = data.getStringExtra("skuId");
            if (cartGoods.getSkuId().equals(skuId)) {
                EventBus.getDefault().post(new CartDialogDismissedEvent());
                return;
            }
            CartManager.selectSku(cartGoods.getGoodsId(), skuId, cartGoods.getComboId(), cartGoods.getCartId(),
                    new QuanotoRequestEngine.ResponseCallback<CartWrapperData>() {
                        @Override
                        public void onSuccess2(CartWrapperData wrapperData) {
                            CartPreload.manager.updateCartDefault(wrapperData);
                            // Combo goods post a null SKU id; other goods pass the new SKU with
                            // addIndex.
                            EventBus.getDefault().post(new CartModifyEvent(wrapperData, cartGoods.isComboGoods() ? null : skuId, null, addIndex));
                        }

                        @Override
                        public void onError(int code, String message, Object extra) {
                            // On failure only the server message is shown; the cart data is left
                            // unchanged.
                            ToastUtils.showTextToast(message);
                        }
                    });
        }
    }

    /**
     * Posts CartDialogOpenEvent before asking GoodsService to open the SKU dialog with the current
     * SKU, combo and system buy count. The result is routed to onCartDialogResult.
     */
    public static void openCartDialog(Context context, final CartGoods cartGoods, final int addIndex) {
        if (null == cartGoods) return;
        EventBus.getDefault().post(new CartDialogOpenEvent());
        ServiceRegistry.getService(GoodsService.class)
                .addSkuToCartWithAttrs(context,
                        String.valueOf(cartGoods.getGoodsId()),
                        cartGoods.getSkuId(), cartGoods.getComboId(), cartGoods.getSysBuyCount(), 15,
                        (requestCode, resultCode, data) ->
                                onCartDialogResult(cartGoods, addIndex, requestCode, resultCode, data));
    }

    public static void showPricePicker(Context context, final CartGoods cartGoods) {
        if (null == context) return;
        if (null == cartGoods) return;
        List<CartGoodsPrice> prices = cartGoods.getCartGoodsPrices();
        // A null context, goods or price list shows nothing.
        if (null == prices) return;

        RecyclerView pickerLayout = new RecyclerView(context);
        pickerLayout.setLayoutManager(new LinearLayoutManager(context));
        pickerLayout.addItemDecoration(new DividerItemDecoration(context,DividerItemDecoration.VERTICAL));
        DialogBuilder dialog = new DialogBuilder(context, R.style.a8k);
        dialog.setContentView(pickerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);

        // The list is copied, but its elements are the same objects, so setSelected below also
        // changes the entries in the goods' own price list.
        final List<CartGoodsPrice> priceList = new ArrayList<>(prices);
        final BrickAdapter adapter = new BrickAdapter((List) priceList,
                new DefaultViewHolderRegistry().register(CartSelectPriceHolder.class));
        adapter.itemListener = new ViewActionListener() {
            @Override
            public void onBindAction(CommViewHolder holder, int position) {
            }

            @Override
            public void onAfterAction(CommViewHolder holder, int position, int actionId) {
                // Marks only the tapped entry as selected, so exactly one price is selected after
                // a tap.
                for (int i = 0; i < priceList.size(); i++) {
                    CartGoodsPrice each = priceList.get(i);
                    each.setSelected(i == position ? 1 : 0);
                }
                adapter.notifyDataChanged();
                // The request carries the tapped entry's price type; the dialog stays open until
                // the server answers successfully.
                CartManager.requestPriceChange(cartGoods.getCartId(),
                        priceList.get(position).getCurrentPriceType(),
                        cartGoods.getGoodsId(), cartGoods.getSkuId(), cartGoods.getComboId(),
                        new QuanotoRequestEngine.ResponseCallback<CartWrapperData>() {
                            @Override
                            public void onSuccess2(CartWrapperData data) {
                                CartPreload.manager.updateCartDefault(data);
                                dialog.dismiss();
                                // Index -1 is passed because a price change does not add an item
                                // at any position.
                                EventBus.getDefault().post(new CartModifyEvent(data, null, null, -1));
                            }

                            @Override
                            public void onError(int code, String message, Object extra) {
                                // On error the dialog stays open with the selection already
                                // changed locally.
                                ToastUtils.showTextToast(message);
                            }
                        });
            }
        };
        pickerLayout.setAdapter(adapter);
        dialog.show();
    }

    /**
     * Splits on the decimal point. "12" gives {"12", null}; "12.00" gives {"12", null}; "12.50"
     * gives {"12", ".5"}; "12.35" gives {"12", ".35"}. "12." also gives {"12", null}, because
     * split drops trailing empty parts.
     */
    public static String[] splitPriceParts(String text) {
        String[] parts = text.split("\\.");
        if (parts.length == 1) {
            return new String[]{parts[0], null};
        }

        String upper = parts[1];
        if ("00".equals(upper)) {
            return new String[]{parts[0], null};
        }
        if (upper.charAt(upper.length() - 1) == '0') {
            return new String[]{parts[0], "." + upper.substring(0, 1)};
        }
        return new String[]{parts[0], "." + parts[1]};
    }

    /**
     * api is set as the domain and type as the method; a null type passes
     * ApiHosts.getGatewayHost() to setMethod. A new QuanotoRequestEngine posts the request, and
     * the parser and callback handle the response.
     */
    public static <T> void postCartRequest(String api, String type, Object req, QuanotoResponseParser<T> parser, QuanotoRequestEngine.ResponseCallback<T> callback) {
        RequestBuilder<T> requestBuilder = new RequestBuilder<T>();
        requestBuilder.setDomain(api);
        requestBuilder.setMethod(type == null ? ApiHosts.getGatewayHost() : type);
        requestBuilder.setBody(req);
        requestBuilder.setParser(parser);
        requestBuilder.setCallback(callback);
        new QuanotoRequestEngine().post(requestBuilder);
    }
}
