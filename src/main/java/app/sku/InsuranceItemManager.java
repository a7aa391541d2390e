/*
 * Keeps one InsuranceItemView per insurance value id and keeps their statuses in step with the
 * InsuranceDataModel. Selection state lives in the model's selectedInsuranceMap, from insurance
 * type to chosen value id, and presentInsuranceMap holds gifted values that can't be removed.
 * selectInsurance only edits that map, and refreshInsuranceStatus then copies it onto the views.
 * Because selectInsurance decides by a view's current status, views must exist and be refreshed
 * before the next selection. refreshInsuranceForSku and onSkuChanged are the entry points that
 * create views, load the SKU's insurance list and either disable, default-select or refresh the
 * items.
 */
package app.sku;

import android.content.Context;

import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.sku.model.GoodsDetailInsurance;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.sku.datamodel.InsuranceDataModel;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.sku.widget.InsuranceItemView;

import app.util.ToastUtils;

import app.util2.ListUtils;
import app.util2.MapUtils;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsuranceItemManager {
    /**
     * Value id to view. Views are created once per id and reused across SKUs until clearItemViews.
     */
    public Map<Integer, InsuranceItemView> itemViewMap = new HashMap<>();

    public InsuranceItemManager() {
    }

    /**
     * Clears every selection and marks every created view CANNOT_ENABLE, including views of values
     * outside the current insurance list.
     */
    public final void disableAllInsuranceItems(InsuranceDataModel dataModel) {
        if (dataModel != null) {
            dataModel.selectedInsuranceMap.clear();
            for (Map.Entry<Integer, InsuranceItemView> entry : this.itemViewMap.entrySet()) {
                InsuranceItemView itemView = entry.getValue();
                if (itemView != null) {
                    itemView.setStatus(InsuranceItemView.Status.CANNOT_ENABLE);
                }
            }
        }

    }

    /**
     * Only the first value whose id matches within the given type is handled, then the method
     * returns. An id of 0 is read as nothing selected or gifted, so value ids are expected to be
     * non-zero. A value without a view is skipped.
     */
    public final void selectInsurance(InsuranceDataModel dataModel, int insuranceType, int valueId) {
        if (dataModel != null) {
            Map<Integer, Integer> selectedInsuranceMap = dataModel.selectedInsuranceMap;
            List<GoodsDetailInsurance> insuranceList = dataModel.insuranceList;
            Map<Integer, Integer> presentInsuranceMap = dataModel.presentInsuranceMap;

            for (GoodsDetailInsurance insurance : insuranceList) {
                if (insurance != null && !ListUtils.isEmptyCollection(insurance.valueList) && insuranceType == insurance.type) {
                    for (GoodsDetailInsurance.GoodsDetailInsuranceValue value : insurance.valueList) {
                        if (value == null || value.id != valueId) {
                            continue;
                        }

                        InsuranceItemView itemView = this.itemViewMap.get(valueId);
                        if (itemView == null) {
                            continue;
                        }

                        InsuranceItemView.Status itemStatus = itemView.getStatus();
                        switch(itemStatus) {
                            case CANNOT_ENABLE:
                            case UNSELECTED:
                                // Putting by type replaces any earlier choice of that type, so
                                // each type holds at most one selection. CANNOT_ENABLE is handled
                                // like UNSELECTED so that initInsuranceSelection can select
                                // defaults right after disableAllInsuranceItems has marked every
                                // view CANNOT_ENABLE.
                                selectedInsuranceMap.put(insuranceType, valueId);
                                return;
                            case SELECTED:
                                int presentValueId = 0;
                                if (presentInsuranceMap.get(insuranceType) != null) {
                                    presentValueId = presentInsuranceMap.get(insuranceType);
                                }

                                // 赠送的服务不能被取消
                                if (presentValueId == valueId) {
                                    ToastUtils.show("赠送服务不可取消");
                                    return;
                                }

                                int selectedValueId = 0;
                                if (selectedInsuranceMap.get(insuranceType) != null) {
                                    selectedValueId = selectedInsuranceMap.get(insuranceType);
                                }

                                // Deselecting falls back to the gifted value when there is one:
                                // with type 2, gift 7 and selection 9, tapping 9 leaves map[2] =
                                // 7.
                                if (selectedValueId == valueId) {
                                    selectedInsuranceMap.remove(insuranceType);
                                    if (presentValueId != 0) {
                                        selectedInsuranceMap.put(insuranceType, presentValueId);
                                    }
                                }
                                return;
                            default:
                                return;
                        }
                    }
                }
            }
        }

    }

    /**
     * Order matters here. The map is changed first and then the views are refreshed, so the model
     * posted with message code 114 matches what is on screen. The flag set here keeps
     * refreshInsuranceForSku from reapplying defaults after the user has cleared every choice.
     */
    public void selectInsuranceAndNotify(InsuranceDataModel dataModel, int insuranceType, int valueId, int arg1, int arg2, int arg3) {
        if (dataModel != null) {
            this.selectInsurance(dataModel, insuranceType, valueId);
            this.refreshInsuranceStatus(dataModel);
            dataModel.insuranceHasInit = true;
            QuanotoMessage message = new QuanotoMessage();
            message.mWhat = 114;
            message.mObj = dataModel;
            message.mArg1 = arg1;
            message.mArg2 = arg2;
            message.mArg3 = arg3;
            EventBus.getDefault().post(message);
        }

    }

    /**
     * Returns null when no view was created for the id.
     */
    public InsuranceItemView getInsuranceItemView(int valueId) {
        return this.itemViewMap.containsKey(valueId) ? this.itemViewMap.get(valueId) : null;
    }

    public final void createInsuranceItemViews(Context context, List<GoodsDetailInsurance> insuranceList) {
        if (context != null && !ListUtils.isEmptyCollection(insuranceList)) {
            for (GoodsDetailInsurance insurance : insuranceList) {
                if (insurance != null && !ListUtils.isEmptyCollection(insurance.valueList)) {
                    for (GoodsDetailInsurance.GoodsDetailInsuranceValue value : insurance.valueList) {
                        if (value != null) {
                            this.createItemView(context, value);
                        }
                    }
                }
            }
        }
    }

    /**
     * Views are created for the insurance values of every unique SKU, so switching SKU later finds
     * their views already there.
     */
    public void refreshInsuranceForSku(Context context, SkuDataModel skuDataModel) {
        if (skuDataModel != null && skuDataModel.insuranceDataModel != null) {
            InsuranceDataModel dataModel = skuDataModel.insuranceDataModel;
            Collection<SkuList> skuListList = skuDataModel.uniqueSkuMap.values();
            SkuList sku;
            if (!ListUtils.isEmptyCollection(skuListList)) {
                for (SkuList skuItem : skuListList) {
                    if (skuItem != null) {
                        this.createInsuranceItemViews(context, skuItem.insuranceList);
                    }
                }
            }

            Map<Integer, Integer> selectedInsuranceMap = dataModel.selectedInsuranceMap;
            // Until every SKU property is chosen, the initial list is shown with all items
            // disabled.
            if (!skuDataModel.isAllPropertySelected()) {
                dataModel.setUpInsuranceList(false, skuDataModel.initInsuranceList);
                this.disableInsuranceItems(dataModel);
            } else {
                sku = skuDataModel.currSelectedSku;
                if (sku == null) {
                    return;
                }

                dataModel.setUpInsuranceList(true, sku.insuranceList);
                // A non-empty selection is redrawn as it is. An empty one gets the defaults only
                // if the user hasn't interacted yet, and otherwise stays empty with every item
                // unselected.
                if (!MapUtils.isEmpty(selectedInsuranceMap)) {
                    this.refreshInsuranceStatus(dataModel);
                } else if (!dataModel.insuranceHasInit) {
                    this.initInsuranceSelection(dataModel);
                } else {
                    this.refreshInsuranceStatus(dataModel);
                }
            }

        }
    }

    /**
     * An id that already has a view keeps its existing view and status.
     */
    public final void createItemView(Context context, GoodsDetailInsurance.GoodsDetailInsuranceValue value) {
        if (value != null) {
            if (!this.itemViewMap.containsKey(value.id)) {
                InsuranceItemView itemView = new InsuranceItemView(context);
                itemView.setStatus(InsuranceItemView.Status.UNSELECTED);
                itemView.setData(value);
                this.itemViewMap.put(value.id, itemView);
            }

        }
    }

    /**
     * Starts from a cleared, all-disabled state and picks defaults per type. The final refresh
     * turns every value in the current list into SELECTED or UNSELECTED, and values outside it
     * stay CANNOT_ENABLE.
     */
    public final void initInsuranceSelection(InsuranceDataModel dataModel) {
        if (dataModel != null) {
            this.disableAllInsuranceItems(dataModel);
            for (GoodsDetailInsurance insurance : dataModel.insuranceList) {
                if (insurance != null && !ListUtils.isEmptyCollection(insurance.valueList)) {
                    // 每类服务默认选中第一个 type 为 1 的选项
                    for (GoodsDetailInsurance.GoodsDetailInsuranceValue value : insurance.valueList) {
                        if (value != null && value.type == 1) {
                            this.selectInsurance(dataModel, insurance.type, value.id);
                            break;
                        }
                    }
                }
            }
            this.refreshInsuranceStatus(dataModel);
        }
    }

    /**
     * Leaves the selection empty and every view, both in and outside the current list, in
     * CANNOT_ENABLE.
     */
    public final void disableInsuranceItems(InsuranceDataModel dataModel) {
        if (dataModel != null) {
            this.disableAllInsuranceItems(dataModel);
            for (GoodsDetailInsurance insurance : dataModel.insuranceList) {
                if (insurance != null && !ListUtils.isEmptyCollection(insurance.valueList)) {
                    for (GoodsDetailInsurance.GoodsDetailInsuranceValue value : insurance.valueList) {
                        if (value != null) {
                            InsuranceItemView itemView = this.itemViewMap.get(value.id);
                            if (itemView != null) {
                                itemView.setStatus(InsuranceItemView.Status.CANNOT_ENABLE);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Overwrites the status of each view in the current list from the map, so a value id absent
     * from the map, or a type with no entry, ends up UNSELECTED. Views of values outside the list
     * keep their old status.
     */
    public final void refreshInsuranceStatus(InsuranceDataModel dataModel) {
        if (dataModel != null) {
            Map<Integer, Integer> selectedInsuranceMap = dataModel.selectedInsuranceMap;
            for (GoodsDetailInsurance insurance : dataModel.insuranceList) {
                if (insurance != null && !ListUtils.isEmptyCollection(insurance.valueList)) {
                    int selectedId;
                    if (selectedInsuranceMap.get(insurance.type) != null) {
                        selectedId = selectedInsuranceMap.get(insurance.type);
                    } else {
                        selectedId = 0;
                    }

                    for (GoodsDetailInsurance.GoodsDetailInsuranceValue value : insurance.valueList) {
                        if (value != null) {
                            InsuranceItemView itemView = this.itemViewMap.get(value.id);
                            if (itemView != null) {
                                if (value.id == selectedId) {
                                    itemView.setStatus(InsuranceItemView.Status.SELECTED);
                                } else {
                                    itemView.setStatus(InsuranceItemView.Status.UNSELECTED);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Resetting insuranceHasInit makes a later refreshInsuranceForSku with an empty selection
     * apply defaults again for the new SKU.
     */
    public void onSkuChanged(SkuDataModel skuDataModel) {
        if (skuDataModel != null) {
            InsuranceDataModel dataModel = skuDataModel.insuranceDataModel;
            dataModel.insuranceHasInit = false;
            SkuList sku = skuDataModel.currSelectedSku;
            if (sku == null) {
                dataModel.setUpInsuranceList(false, skuDataModel.initInsuranceList);
                this.disableInsuranceItems(dataModel);
            } else {
                dataModel.setUpInsuranceList(true, sku.insuranceList);
                this.initInsuranceSelection(dataModel);
            }

            skuDataModel.insuranceDataModel = dataModel;
        }

    }

    /**
     * Views removed here are built again, UNSELECTED, by the next createItemView call for their
     * ids.
     */
    public void clearItemViews() {
        this.itemViewMap.clear();
    }
}
