/*
 * Turns the currently selected SKU into the goods list sent to payment, and reads the SKU's
 * deposit id. Both return null when there is no model or no selected SKU.
 */
package app.sku;

import com.quanoto.modules.pay.model.GoodEntity;
import com.quanoto.modules.pay.model.InsursnceModel;
import com.quanoto.modules.sku.model.GoodsDetailInsurance;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.sku.datamodel.SkuDataModel;

import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class PayGoodsBuilder {
    public PayGoodsBuilder() {
    }

    /**
     * The result holds one GoodEntity, marked selected with source "DETAIL", priced at the SKU's
     * actual current price, with the model's gifts attached.
     */
    public static List<GoodEntity> buildPayGoodsList(SkuDataModel skuDataModel, int payGoodsCount) {
        if (skuDataModel != null) {
            SkuList sku = skuDataModel.currSelectedSku;
            if (sku == null) {
                return null;
            } else {
                String goodsId = String.valueOf(skuDataModel.goodsId);
                String skuId = sku.skuId;
                float mycard = sku.actualCurrentPrice;
                List<GoodEntity> list = new ArrayList<>();
                GoodEntity entity = new GoodEntity();
                entity.setSelected("1");
                entity.setGoodsId(goodsId);
                entity.setSkuId(skuId);
                entity.setTempBuyAmount(payGoodsCount);
                entity.setGoodsActivityGiftListTemp(skuDataModel.gifts);
                entity.setInnerSource("DETAIL");
                entity.setTempCurrentPrice(mycard);
                List<GoodsDetailInsurance.GoodsDetailInsuranceValue> selectedInsurances = skuDataModel.insuranceDataModel.findSelectedInsuranceValueList();
                if (ListUtils.isNotEmpty(selectedInsurances)) {
                    List<InsursnceModel> datalist = new ArrayList<>();

                    // Each selected service is bought in the same quantity as the goods: buying 3
                    // items with 2 selected services gives 2 service entries, each with buyCount
                    // 3. Null entries are skipped, and with no selection no service list is set.
                    for (GoodsDetailInsurance.GoodsDetailInsuranceValue selectedInsurance : selectedInsurances) {
                        if (selectedInsurance != null) {
                            InsursnceModel model = new InsursnceModel();
                            model.serviceId = selectedInsurance.id;
                            model.buyCount = payGoodsCount;
                            datalist.add(model);
                        }
                    }

                    entity.setServiceGoodsList(datalist);
                }

                list.add(entity);
                return list;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns null when there is no model, no selected SKU or no deposit info; otherwise it
     * returns the deposit id as a decimal string.
     */
    public static String getDepositId(SkuDataModel skuDataModel) {
        if (skuDataModel == null) {
            return null;
        } else {
            SkuList skuList = skuDataModel.currSelectedSku;
            if (skuList == null) {
                return null;
            } else {
                String depositId = null;
                if (skuList.depositSkuInfo != null) {
                    depositId = String.valueOf(skuList.depositSkuInfo.depositId);
                }

                return depositId;
            }
        }
    }
}
