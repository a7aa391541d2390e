/*
 * Displays a product message as a goods card: inflateContentView finds the card view, and
 * bindContentView hands it the message's ProductAttachment.
 */
package com.qiyukf.unicorn.ui.viewholder;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.quanoto.R;
import com.qiyukf.unicorn.api.msg.attachment.ProductAttachment;
import com.qiyukf.unicorn.widget.CustomerGoodsCardView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MsgViewHolderProduct extends MsgViewHolderBase {
    private CustomerGoodsCardView customerGoodsCardView;

    static {
        ReportUtil.addClassCallTime(1181853481);
    }

    /**
     * Empty override, so tapping the message does nothing here.
     */
    @Override
    public void onItemClick() {

    }

    @Override
    public void bindContentView() {
        // Assumes this holder is bound only to messages whose attachment is a ProductAttachment.
        ProductAttachment attachment = (ProductAttachment) message.getAttachment();
        customerGoodsCardView.setData(attachment);
    }

    @Override
    public void inflateContentView() {
        customerGoodsCardView = (CustomerGoodsCardView) findViewById(R.id.qiyu_msg_goods_card);
    }

    @Override
    public int getContentResId() {
        return R.layout.ysf_msg_view_holder_product;
    }

    @Override
    public int leftBackground() {
        // Sent and received product cards share one background.
        return R.drawable.ysf_message_product_bg;
    }

    @Override
    public int rightBackground() {
        return R.drawable.ysf_message_product_bg;
    }
}
