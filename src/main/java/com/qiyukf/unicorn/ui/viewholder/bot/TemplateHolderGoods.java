/*
 * Shows a goods template message as a product card. bindContent copies the template's name, image,
 * note, stock and ext into a new ProductAttachment and hands it to the card view. That card view
 * is found in inflateContentView, so inflateContentView must run before bindContent.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import com.quanoto.R;
import com.qiyukf.unicorn.api.msg.attachment.ProductAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.request.GoodsTemplate;
import com.qiyukf.unicorn.widget.CustomerGoodsCardView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TemplateHolderGoods extends TemplateHolderBase {

    private CustomerGoodsCardView customerGoodsCardView;

    static {
        ReportUtil.addClassCallTime(-1097078084);
    }

    @Override
    public void bindContent() {
        GoodsTemplate template = (GoodsTemplate) message.getAttachment();
        // A fresh attachment is built on every bind, so nothing from a previously bound message
        // carries over; the stock value goes into the card's description slot.
        ProductAttachment productAttachment = new ProductAttachment();
        productAttachment.setTitle(template.getP_name());
        productAttachment.setPicture(template.getP_img());
        productAttachment.setNote(template.getNote());
        productAttachment.setDesc(template.getP_stock());
        productAttachment.setExt(template.getExt());
        customerGoodsCardView.setData(productAttachment);
    }

    @Override
    public void inflateContentView() {
        customerGoodsCardView = (CustomerGoodsCardView) findViewById(R.id.item_kl_customer_goods_product_card);
    }

    @Override
    public int getContentResId() {
        return R.layout.ysf_message_item_goods;
    }

    /**
     * Turning off the shared bubble background and enabling showQuanotoBg together pick the
     * background this card is drawn on.
     */
    @Override
    public boolean shouldAddBg() {
        return false;
    }

    @Override
    public boolean showQuanotoBg() {
        return true;
    }
}
