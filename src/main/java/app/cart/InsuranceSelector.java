/*
 * Keeps one InsuranceItemView per insurance value id and keeps their statuses in step with the
 * selected-insurance map of an InsuranceDataModel. initViews or createItemViews must run first,
 * because selection reads the clicked item's status from its view and does nothing when no view
 * exists. A click goes through selectAndNotify: selectInsurance edits the map, refreshStatus
 * repaints every view from it, and an EventBus message carries the model onward. The map holds at
 * most one selected value id per insurance type, and the present map names a gifted value that
 * cannot be deselected.
 */
package app.cart;

import android.content.Context;

import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.cart.model.CartInsuranceUltronModel;
import com.quanoto.modules.cart.model.InsuranceDataModel;
import com.quanoto.modules.cart.view.InsuranceItemView;
import com.quanoto.modules.sku.model.GoodsDetailInsurance;

import app.util.ToastUtils;

import app.util2.ListUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车保险点击事件
 */
public class InsuranceSelector {
    /**
     * Views are keyed only by value id, so equal ids under different insurance types share one
     * view. createItemView fills this map, and every status pass reads from it.
     */
    public Map<Integer, InsuranceItemView> itemViews = new HashMap<>();

    /**
     * 选择保险项
     */
    public final void selectInsurance(InsuranceDataModel insuranceDataModel, int insuranceType, int insuranceValueId) {
        if (insuranceDataModel == null) return;
        Map<Integer, Integer> insuranceSelectedMap = insuranceDataModel.getSelectedInsuranceMap();
        List<CartInsuranceUltronModel> insuranceList = insuranceDataModel.getInsuranceList();

        // 赠送的售后服务类型
        Map<Integer, Integer> presentSelectedMap = insuranceDataModel.getPresentInsuranceMap();
        // Only entries whose type equals the clicked type are searched. Within them, the first
        // value with the clicked id decides the outcome and ends the method.
        for (CartInsuranceUltronModel entity : insuranceList) {
            if (entity == null || ListUtils.isEmptyCollection(entity.valueList) || insuranceType != entity.type) {
                continue;
            }

            for (GoodsDetailInsurance.GoodsDetailInsuranceValue itemValue : entity.valueList) {
                if (itemValue == null || itemValue.id != insuranceValueId) {
                    continue;
                }
                InsuranceItemView itemView = itemViews.get(insuranceValueId);
                if (itemView == null) {
                    continue;
                }
                switch (itemView.getStatus()) {
                    case UNSELECTED:
                    case CANNOT_ENABLE: {
                        // Putting by type replaces any earlier choice of that type, so selection
                        // is single-choice per type.
                        insuranceSelectedMap.put(insuranceType, insuranceValueId);
                        return;
                    }
                    case SELECTED: {
                        // 赠品不可取消
                        int presentId = 0;
                        // Zero stands for no present or no selection. The null check comes before
                        // the read so that a missing entry is never unboxed.
                        if (presentSelectedMap.get(insuranceType) != null) {
                            presentId = presentSelectedMap.get(insuranceType);
                        }
                        if (presentId == insuranceValueId) {
                            ToastUtils.showTextToast("赠送服务不可取消");
                            return;
                        }
                        // 如果已经选中，再次点击取消选中
                        int selectedId = 0;
                        if (insuranceSelectedMap.get(insuranceType) != null) {
                            selectedId = insuranceSelectedMap.get(insuranceType);
                        }
                        // Worked example: type 1 has present 5 and selected 7. Clicking 7 removes
                        // 7 and puts 5 back, so the gifted service becomes the selection again.
                        // Clicking a SELECTED value that differs from the map's entry changes
                        // nothing.
                        if (selectedId == insuranceValueId) {
                            insuranceSelectedMap.remove(insuranceType);
                            if (presentId != 0) {
                                insuranceSelectedMap.put(insuranceType, presentId);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                return;
            }
        }
    }

    /**
     * 选择保险并通知界面更新
     *
     * @param insuranceDataModel 保险数据对象
     * @param insuranceType 点击项目的保险类型
     * @param insuranceValueId 点击项目的内容id
     */
    public void selectAndNotify(InsuranceDataModel insuranceDataModel, int insuranceType, int insuranceValueId,
                                int eventType, int shopCartUniqueId, int itemPosition) {
        if (insuranceDataModel == null) return;
        selectInsurance(insuranceDataModel, insuranceType, insuranceValueId);
        // 刷新ui
        refreshStatus(insuranceDataModel);
        // The flag is set before posting, so receivers of the message already see the model marked
        // as initialised.
        insuranceDataModel.setInsuranceHasInit(true);
        QuanotoMessage message = new QuanotoMessage();
        // Subscribers recognise this message by what code 114. The event type, shop-cart unique id
        // and item position travel in mArg1 to mArg3.
        message.mWhat = 114;
        message.mObj = insuranceDataModel;
        message.mArg1 = eventType;
        message.mArg2 = shopCartUniqueId;
        message.mArg3 = itemPosition;
        EventBus.getDefault().post(message);
    }

    /**
     * Returns null for any id that was never created through createItemView.
     */
    public InsuranceItemView getItemView(int valueId) {
        InsuranceItemView itemView = null;
        if (itemViews.containsKey(valueId)) {
            itemView = itemViews.get(valueId);
        }
        return itemView;
    }

    /**
     * 创建保险项item
     */
    public final void createItemViews(Context context, List<CartInsuranceUltronModel> insuranceList) {
        // A null context or an empty list creates nothing. Null entries, entries with empty value
        // lists and null values are skipped.
        if (context == null || ListUtils.isEmptyCollection(insuranceList)) return;
        for (CartInsuranceUltronModel entity : insuranceList) {
            if (entity == null) continue;
            if (ListUtils.isEmptyCollection(entity.valueList)) continue;
            for (GoodsDetailInsurance.GoodsDetailInsuranceValue itemValue : entity.valueList) {
                if (itemValue == null) continue;
                createItemView(context, itemValue);
            }
        }
    }

    /**
     * 创建保险列表，并更新状态
     */
    public void initViews(Context context, InsuranceDataModel insuranceDataModel) {
        if (insuranceDataModel == null) return;
        // Views must exist before the refresh, because refreshStatus skips values that have no
        // view.
        createItemViews(context, insuranceDataModel.getInsuranceList());
        // 刷新ui
        refreshStatus(insuranceDataModel);
    }

    /**
     * 创建单个保险项item
     */
    public final void createItemView(Context context, GoodsDetailInsurance.GoodsDetailInsuranceValue itemValue) {
        if (itemValue == null) return;

        // An existing view is kept as is, so a later value with the same id does not replace the
        // data set when the view was first created.
        if (!itemViews.containsKey(itemValue.id)) {
            InsuranceItemView itemView = new InsuranceItemView(context);
            itemView.setStatus(InsuranceItemView.Status.UNSELECTED);
            itemView.setData(itemValue);
            itemViews.put(itemValue.id, itemView);
        }
    }

    /**
     * 刷新保险列表状态
     */
    public final void refreshStatus(InsuranceDataModel insuranceDataModel) {
        if (insuranceDataModel == null) return;
        Map<Integer, Integer> insuranceSelectedMap = insuranceDataModel.getSelectedInsuranceMap();
        List<CartInsuranceUltronModel> insuranceList = insuranceDataModel.getInsuranceList();
        for (CartInsuranceUltronModel entity : insuranceList) {
            if (entity == null || ListUtils.isEmptyCollection(entity.valueList)) {
                continue;
            }
            // Every value with a view is set to SELECTED or UNSELECTED from the map, so any other
            // status such as CANNOT_ENABLE is overwritten. A type with no map entry leaves all its
            // values UNSELECTED, because selectedId stays zero.
            int selectedId = 0;
            if (insuranceSelectedMap.get(entity.type) != null) {
                selectedId = insuranceSelectedMap.get(entity.type);
            }
            for (GoodsDetailInsurance.GoodsDetailInsuranceValue itemValue : entity.valueList) {
                if (itemValue == null) {
                    continue;
                }
                InsuranceItemView itemView = itemViews.get(itemValue.id);
                if (itemView == null) {
                    continue;
                }
                if (itemValue.id == selectedId) {
                    itemView.setStatus(InsuranceItemView.Status.SELECTED);
                } else {
                    itemView.setStatus(InsuranceItemView.Status.UNSELECTED);
                }
            }
        }
    }

}
