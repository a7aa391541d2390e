package app.common.biz.qiyu.convert;

import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.msg.attachment.ProductAttachment;

import app.common.biz.customer.model.CustomerSendModel;

/** Turns the chat's cards into the product attachment that a chat message carries. */
public class AttachmentConverter {

    /**
     * A card the user picked; closeAutoSend has no field on the attachment (the SDK's automatic
     * product message is a server setting).
     */
    public static ProductAttachment fromSendModel(CustomerSendModel model, boolean closeAutoSend) {
        ProductAttachment attachment = new ProductAttachment();
        attachment.setTitle(model.getTitle());
        attachment.setDesc(model.getDesc());
        attachment.setNote(model.getNote());
        attachment.setPicture(model.getPicture());
        attachment.setUrl(model.getUrl());
        attachment.setExt(model.getExt());
        attachment.setOpenReselect(model.openReselect());
        attachment.setReselectText(model.relectText());
        return attachment;
    }

    /** The product the chat was opened from. */
    public static ProductAttachment fromProductDetail(ProductDetail detail, boolean closeAutoSend) {
        ProductAttachment attachment = new ProductAttachment();
        attachment.setTitle(detail.getTitle());
        attachment.setDesc(detail.getDesc());
        attachment.setNote(detail.getNote());
        attachment.setPicture(detail.getPicture());
        attachment.setUrl(detail.getUrl());
        attachment.setOpenReselect(detail.isOpenReselect());
        attachment.setReselectText(detail.getReselectText());
        return attachment;
    }
}
