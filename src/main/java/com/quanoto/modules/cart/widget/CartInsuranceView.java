/*
 * Lists a cart item's services and optional value-added insurance as rows under the item. setData
 * clears the rows and adds one row per service VO. It then adds either a single placeholder row
 * when no insurance option is selected, or one row per insurance group that has a selected value.
 * Tapping an insurance row opens a dialog for changing the selections; CartManager receives the
 * choice when the dialog's cancel callback runs, and on success the cart data is updated and an
 * EventBus message is posted. goodsIndex and serviceIndex, reset in setData, form the tracking
 * positions of the service rows.
 */
package com.quanoto.modules.cart.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.ui.HtmlTagHandler;
import com.quanoto.modules.cart.CartManager;
import com.quanoto.modules.cart.CartTrack;
import com.quanoto.modules.cart.model.CartGoods;
import com.quanoto.modules.cart.model.CartGoodsItem;
import com.quanoto.modules.cart.model.CartInsuranceUltronModel;
import com.quanoto.modules.cart.model.CartWrapperData;
import com.quanoto.modules.cart.model.InsuranceDataModel;
import com.quanoto.modules.cart.model.NewServiceVo;
import com.quanoto.modules.cart.view.InsuranceView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.sku.model.GoodsDetailInsurance;

import app.util.ColorDrawables;
import app.util.StringHelper;
import app.util.ToastUtils;

import router.RouterInitializer;

import app.cart.InsuranceSelector;
import app.cart2.CartPreload;
import app.dialog.ViewDialog;
import app.util2.ListUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartInsuranceView extends LinearLayout implements View.OnClickListener {

    /**
     * This is the position of the current goods in the cart list, taken from the item in setData;
     * it is the first part of each service tracking position.
     */
    private int goodsIndex = 0;
    /**
     * This counts the service rows added since the last setData call, so the first row gets 1.
     */
    private int serviceIndex = 0;
    /**
     * This is set in setData only when the item has services or options, and it is read when an
     * insurance row is clicked.
     */
    private CartGoods mCartGoods;
    /**
     * This holds the last non-empty optional value-added list set by setData; the click handler
     * builds its dialog from it.
     */
    private List<CartInsuranceUltronModel> mGoodsDetailInsurances;

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public CartInsuranceView(Context context) {
        super(context);
        init();
    }

    public CartInsuranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CartInsuranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CartInsuranceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void addInsuranceView(String key, String value) {
        // The row is inflated without attaching and then added, so it gets layout params from this
        // parent. A click on any such row opens the insurance dialog.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cart_view_service, this, false);
        TextView key_name = (TextView) view.findViewById(R.id.key_tv);
        TextView value_tv = (TextView) view.findViewById(R.id.value_tv);
        key_name.setTextColor(ColorDrawables.getColorRes(R.color.rc));
        value_tv.setTextColor(ColorDrawables.getColorRes(R.color.rc));
        key_name.setText(key);
        value_tv.setText(value);
        view.setOnClickListener(v -> clickOldInsurance(v));
        addView(view);
    }

    private void addNewServiceView(final NewServiceVo serviceVo, final long goodId, final String skuId) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cart_view_service_king_kong, this, false);
        TextView key_name = (TextView) view.findViewById(R.id.key_tv);
        TextView value_tv = (TextView) view.findViewById(R.id.value_tv);
        key_name.setTextColor(ColorDrawables.getColorRes(R.color.rc));
        value_tv.setTextColor(ColorDrawables.getColorRes(R.color.rc));
        // HtmlTagHandler is used twice: formatHtml prepares the string, and a fresh handler
        // instance handles custom tags during Html.fromHtml. A null service passes a null title to
        // formatHtml.
        key_name.setText(Html.fromHtml(new HtmlTagHandler().formatHtml(serviceVo!=null?serviceVo.getTitle():null), null, new HtmlTagHandler()));

        // The counter is incremented before use, so in one setData pass the rows get positions
        // such as 3_1 and then 3_2 when goodsIndex is 3.
        serviceIndex++;
        String serviceIndexStr = serviceIndex + "";

        // These extra tracking fields are shared by this row's click event and its exposure event.
        final Map<String, String> trackExtraMap = new HashMap<>();
        trackExtraMap.put("goodsid", goodId + "");
        trackExtraMap.put("skuid", skuId);

        // Without a jump URL, the right-hand text is hidden and the row has no click listener.
        // Otherwise the row shows the jump title and, on click, tracks the click and opens the URL
        // through the router.
        if (serviceVo == null || StringHelper.isBlank(serviceVo.getJumpUrl())) {
            value_tv.setVisibility(GONE);
        } else {
            value_tv.setVisibility(VISIBLE);
            value_tv.setText(serviceVo.getJumpTitle());
            view.setOnClickListener(v -> {
                CartTrack.trackClickKeys(getContext(), "service_" + serviceVo.getType(), goodsIndex + "_" + serviceIndexStr, null, trackExtraMap);
                RouterInitializer.createRouter(getContext()).url(serviceVo.getJumpUrl()).start();
            });
        }
        addView(view);
        // Exposure tracking is registered for every service row, even one without a URL; a null
        // service leaves the key as service_ with an empty type.
        CartTrack.trackViewKeys(view, "service_" + (serviceVo != null ? serviceVo.getType() : ""), goodsIndex + "_" + serviceIndexStr, null, trackExtraMap);
    }

    private void addInsuranceView(CartInsuranceUltronModel insuranceUltronModel, boolean goodsHasnotInsurance, int num) {
        // The placeholder uses a fixed title and the choose-service text and reads nothing from
        // the model; otherwise the name and price come from the selected value.
        if (goodsHasnotInsurance) {
            addInsuranceView("商品全面无忧保障", "选服务");
        } else {
            addInsuranceView(getContentName(insuranceUltronModel), getPriceDesc(insuranceUltronModel.valueList, num));
        }
    }

    /**
     * This returns true as soon as any non-null group has a selected value; a null or empty list
     * gives false.
     */
    private boolean hasSelectedInsurance(List<CartInsuranceUltronModel> insuranceUltronModels) {
        if (ListUtils.isNotEmpty(insuranceUltronModels)) {
            for (CartInsuranceUltronModel insuranceUltronModel : insuranceUltronModels) {//遍历services
                if (insuranceUltronModel != null && !ListUtils.isEmptyCollection(insuranceUltronModel.valueList) && getSelectedValue(insuranceUltronModel.valueList) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This returns the first selected value, or null for an empty list or when nothing is
     * selected; any later selected values are ignored.
     */
    private GoodsDetailInsurance.GoodsDetailInsuranceValue getSelectedValue(List<GoodsDetailInsurance.GoodsDetailInsuranceValue> insuranceValues) {
        if (ListUtils.isEmptyCollection(insuranceValues)) {
            return null;
        }
        for (GoodsDetailInsurance.GoodsDetailInsuranceValue value : insuranceValues) {
            if (value != null && value.selected) {
                return value;
            }
        }
        return null;
    }

    private String getContentName(CartInsuranceUltronModel insuranceUltronModel) {
        // Precondition: valueList is non-null. setData only calls this for groups whose list is
        // non-empty.
        for (GoodsDetailInsurance.GoodsDetailInsuranceValue value : insuranceUltronModel.valueList) {
            if (value != null && value.selected) {
                String name;
                // Type 1 values are shown with a fixed prefix and separator before the name.
                if (value.type == 1) {
                    name = "赠送 | " + value.name;
                } else {
                    name = value.name;
                }
                return name;
            }
        }
        // This fallback title is used when no value is selected, and it matches the placeholder
        // row's title.
        return "商品全面无忧保障";
    }

    private String getPriceDesc(List<GoodsDetailInsurance.GoodsDetailInsuranceValue> insuranceValues, int num) {
        GoodsDetailInsurance.GoodsDetailInsuranceValue valueSelected = getSelectedValue(insuranceValues);
        if (valueSelected != null) {
            // The text is the selected price followed by the quantity; for example, price 19.9 and
            // num 2 give "19.9 x2".
            return valueSelected.price + " x" + num;
        } else {
            return "选服务";
        }
    }

    private Map<Integer, Integer> getSelectedMap(List<CartInsuranceUltronModel> insuranceUltronModels) {
        // This maps each group type to the id of its selected value. If a group has several
        // selected values the last one wins, and groups of the same type overwrite each other in
        // list order.
        Map<Integer, Integer> selectedMap = new HashMap<>();
        if (ListUtils.isEmptyCollection(insuranceUltronModels)) {
            return selectedMap;
        }
        for (CartInsuranceUltronModel insuranceUltronModel : insuranceUltronModels) {
            if (insuranceUltronModel != null && !ListUtils.isEmptyCollection(insuranceUltronModel.valueList)) {
                for (GoodsDetailInsurance.GoodsDetailInsuranceValue selectedInsuranceValue : insuranceUltronModel.valueList) {
                    if (selectedInsuranceValue != null && selectedInsuranceValue.selected) {
                        selectedMap.put(insuranceUltronModel.type, selectedInsuranceValue.id);
                    }
                }
            }
        }
        return selectedMap;
    }

    /**
     * This static version builds the same map as getSelectedMap, so editService can use it without
     * an instance.
     */
    private static Map<Integer, Integer> getSelectedMapS(List<CartInsuranceUltronModel> insuranceUltronModels) {
        Map<Integer, Integer> selectedMap = new HashMap<>();
        if (ListUtils.isEmptyCollection(insuranceUltronModels)) {
            return selectedMap;
        }
        for (CartInsuranceUltronModel insuranceUltronModel : insuranceUltronModels) {
            if (insuranceUltronModel != null && !ListUtils.isEmptyCollection(insuranceUltronModel.valueList)) {
                for (GoodsDetailInsurance.GoodsDetailInsuranceValue selectedInsuranceValue : insuranceUltronModel.valueList) {
                    if (selectedInsuranceValue != null && selectedInsuranceValue.selected) {
                        selectedMap.put(insuranceUltronModel.type, selectedInsuranceValue.id);
                    }
                }
            }
        }
        return selectedMap;
    }

    /**
     * This opens the same selection dialog as clickOldInsurance for a given list and goods id, but
     * submits the choice by cart id.
     */
    public static void editService(Context context, final List<CartInsuranceUltronModel> insuranceUltronModels, long goodsId, final String cartId) {
        final InsuranceDataModel insuranceDataModel = new InsuranceDataModel();
        // The model is seeded with the current selections before the selector and the view read
        // it, and the dialog later reads the user's choices back from this same model.
        final Map<Integer, Integer> selectedInsuranceMap = getSelectedMapS(insuranceUltronModels);
        insuranceDataModel.setSelectedInsuranceMap(goodsId, true, selectedInsuranceMap);
        insuranceDataModel.setInsuranceList(true, insuranceUltronModels);
        final InsuranceSelector insuranceUpdate = new InsuranceSelector();
        insuranceUpdate.initViews(context, insuranceDataModel);

        final InsuranceView insuranceView = new InsuranceView(context);
        insuranceView.setData("", insuranceDataModel, insuranceUpdate, 10, context.hashCode());
        // The InsuranceView is wrapped in a ScrollView so a long option list can scroll inside the
        // dialog.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(insuranceView);
        final ViewDialog dialog = new ViewDialog(context);
        // The cast needs the dialog root's layout params to be RelativeLayout params; the added
        // rule aligns the root to the parent's left edge.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dialog.rootLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dialog.setShowTitle(true).setTitle(context.getString(R.string.insurance_deal));
        dialog.setTitleAndView("服务保障(可选)", scrollView);
        // The request is sent from the cancel callback, using the selections the model holds at
        // that moment. On success the preloaded cart is updated and a message with mWhat 9903 is
        // posted on the default EventBus; a non-empty error text is shown as a toast.
        dialog.setOnCancel(() -> CartManager.requestInsuranceByCartId(cartId, insuranceDataModel.getSelectedInsuranceMap(), new QuanotoRequestEngine.ResponseCallback<CartWrapperData>() {
            @Override
            public void onSuccess2(CartWrapperData data) {
                CartPreload.manager.updateCartDefault(data);
                QuanotoMessage quanotoMessage = new QuanotoMessage();
                quanotoMessage.mWhat = 9903;
                EventBus.getDefault().post(quanotoMessage);
            }

            @Override
            public void onError(int i, String s, Object o) {
                if (StringHelper.isNotEmpty(s)) {
                    ToastUtils.showTextToast(s);
                }
            }
        }));
        dialog.setOnDismiss(dialogInterface -> {
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        clickOldInsurance(v);
    }

    public void clickOldInsurance(View view) {
        final Context context = view.getContext();
        // The click and skip tracking both use the goods' scm value, so mCartGoods must already
        // have been set by setData.
        CartTrack.trackClickWithScm(getContext(), "list-item", "select_service", mCartGoods.getUtScm());
        CartTrack.buildSkipAction(getContext(), "list-item", "select_service", mCartGoods.getUtScm());
        final InsuranceDataModel insuranceDataModel = new InsuranceDataModel();
        // The steps follow the same model-seeding order as editService, but start from the stored
        // list and the goods' own id.
        final Map<Integer, Integer> selectedInsuranceMap = getSelectedMap(mGoodsDetailInsurances);
        insuranceDataModel.setSelectedInsuranceMap(mCartGoods.getGoodsId(), true, selectedInsuranceMap);
        insuranceDataModel.setInsuranceList(true, mGoodsDetailInsurances);
        final InsuranceSelector insuranceUpdate = new InsuranceSelector();
        insuranceUpdate.initViews(getContext(), insuranceDataModel);

        final InsuranceView insuranceView = new InsuranceView(getContext());
        insuranceView.setData("", insuranceDataModel, insuranceUpdate, 10, getContext().hashCode());
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(insuranceView);
        final ViewDialog dialog = new ViewDialog(context);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dialog.rootLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dialog.setShowTitle(true).setTitle(context.getString(R.string.insurance_deal));
        dialog.setTitleAndView("服务保障(可选)", scrollView);
        // Unlike editService, this submits with the whole CartGoods rather than a cart id, and it
        // handles the response the same way.
        dialog.setOnCancel(() -> CartManager.requestInsurance(mCartGoods, insuranceDataModel.getSelectedInsuranceMap(), new QuanotoRequestEngine.ResponseCallback<CartWrapperData>() {
            @Override
            public void onSuccess2(CartWrapperData data) {
                CartPreload.manager.updateCartDefault(data);
                QuanotoMessage quanotoMessage = new QuanotoMessage();
                quanotoMessage.mWhat = 9903;
                EventBus.getDefault().post(quanotoMessage);
            }

            @Override
            public void onError(int i, String s, Object o) {
                if (StringHelper.isNotEmpty(s)) {
                    ToastUtils.showTextToast(s);
                }
            }
        }));
        dialog.setOnDismiss(dialogInterface -> {
        });
        dialog.show();
    }

    public void setData(CartGoodsItem goodsItemData, int num) {
        // The rows are rebuilt from scratch on every call, and serviceIndex restarts so the
        // positions begin at 1 again.
        removeAllViews();
        CartGoods cartGoods = goodsItemData == null ? null : goodsItemData.getGoods();
        goodsIndex = goodsItemData == null ? 0 : goodsItemData.getGoodsIndex();
        serviceIndex = 0;

        // The view is hidden when there are no goods or when both lists are empty; visibility is
        // changed only when it differs, and nothing else is updated on that path.
        if (cartGoods == null || (ListUtils.isEmptyCollection(cartGoods.getOptionalValueAddList()) && ListUtils.isEmptyCollection(cartGoods.getCartGoodsServiceVOList()))) {
            if (getVisibility() != GONE) {
                setVisibility(GONE);
            }
            return;
        } else {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
        }
        mCartGoods = cartGoods;

        // Service rows are always added before insurance rows.
        List<NewServiceVo> serviceVoList = cartGoods.getCartGoodsServiceVOList();
        //先显示服务列表
        if (!ListUtils.isEmptyCollection(serviceVoList)) {
            for (NewServiceVo item : serviceVoList) {
                addNewServiceView(item, cartGoods.getGoodsId(), cartGoods.getSkuId());
            }
        }
        //可选增值服务
        if (!ListUtils.isEmptyCollection(cartGoods.getOptionalValueAddList())) {
            List<CartInsuranceUltronModel> insuranceList = cartGoods.getOptionalValueAddList();
            mGoodsDetailInsurances = insuranceList;
            boolean goodsNoInsurance = !hasSelectedInsurance(mGoodsDetailInsurances);//商品有无insurance
            // When nothing is selected, one placeholder row is added. Its model copies only the
            // first group's ultronKey, and num is 0 because the placeholder text does not use it.
            if (goodsNoInsurance) {
                CartInsuranceUltronModel temp = new CartInsuranceUltronModel();
                if (!ListUtils.isEmptyCollection(insuranceList) && insuranceList.get(0) != null) {
                    temp.ultronKey = insuranceList.get(0).ultronKey;
                }
                addInsuranceView(temp, true, 0);
            } else {
                // Otherwise one row is added per group with a selected value; for example, three
                // groups with selections in the first and third give two rows.
                for (CartInsuranceUltronModel insuranceUltronModel : insuranceList) {//遍历services
                    if (insuranceUltronModel != null && !ListUtils.isEmptyCollection(insuranceUltronModel.valueList)) {
                        if (getSelectedValue(insuranceUltronModel.valueList) != null) {
                            addInsuranceView(insuranceUltronModel, false, num);
                        }
                    }
                }
            }
        }
    }
}
