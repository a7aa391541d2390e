/*
 * Fluent parameter set for opening a customer-service card. Every setter returns the builder so
 * calls chain, and launch() ends the chain. What each value does depends on the implementing
 * class.
 */
package app.customer;

public interface CustomerCardBuilder {

    CustomerCardBuilder sendCard(boolean sendCard);

    CustomerCardBuilder setFrom(int from);

    CustomerCardBuilder setGorderId(String gorderId);

    CustomerCardBuilder setApplyId(String applyId);

    CustomerCardBuilder setOrderItemId(String orderItemId);

    CustomerCardBuilder setGoodsId(String goodsId);

    CustomerCardBuilder setOrderId(String orderId);

    CustomerCardBuilder setShopId(String shopId);

    CustomerCardBuilder setSkipRobot(int skipRobot);

    CustomerCardBuilder setMerchantId(int merchantId);

    CustomerCardBuilder setSourceTitle(String sourceTitle);

    CustomerCardBuilder setGroupId(int groupId);

    CustomerCardBuilder setOperateType(int operateType);

    void launch();

}
