/*
 * Adds order and after-sale query flags, a merchant id and after-sale or order details to a
 * ConsultSource, copying the source's fields once when the wrapper is built.
 */
package com.qiyukf.unicorn.model;

import com.qiyukf.external.model.PopAfterSaleItemModel;
import com.qiyukf.external.model.PopOrderItemModel;
import com.qiyukf.unicorn.api.ConsultSource;

public class ConsultSourceWrapper extends ConsultSource {

    private static final long serialVersionUID = -811005157354289934L;

    /**
     * 是否隐藏售后订单查询
     */
    public boolean hideAftersaleOrderQuery;
    /**
     * 是否隐藏订单查询
     */
    public boolean hideOrderQuery;
    /**
     * 商户id
     */
    public long merchantId;
    /**
     * 售后详情
     */
    public PopAfterSaleItemModel popAfterSaleItemModel;
    /**
     * 订单详情
     */
    public PopOrderItemModel popOrderItemModel;

    /**
     * Copies uri, title and custom through the super constructor and six more fields directly; the
     * wrapper-only fields keep false, 0 or null until they are assigned.
     */
    public ConsultSourceWrapper(ConsultSource source) {
        super(source.uri, source.title, source.custom);

        groupId = source.groupId;
        staffId = source.staffId;
        robotFirst = source.robotFirst;
        shopId = source.shopId;
        shopEntrance = source.shopEntrance;
        sessionListEntrance = source.sessionListEntrance;
    }

    /**
     * Only the first non-null of the argument's productDetail, popAfterSaleItemModel and
     * popOrderItemModel is compared, against the same field here. If all three are null the result
     * is false, and a null argument throws.
     */
    public boolean extEquals(ConsultSourceWrapper wrapper) {
        if (wrapper.productDetail != null) {
            return wrapper.productDetail.equals(productDetail);
        } else if (wrapper.popAfterSaleItemModel != null) {
            return wrapper.popAfterSaleItemModel.equals(popAfterSaleItemModel);
        } else if (wrapper.popOrderItemModel != null) {
            return wrapper.popOrderItemModel.equals(popOrderItemModel);
        }
        return false;
    }

}
