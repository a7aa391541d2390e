// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): the goods card of a pre-service
// FAQ entry (PreserviceAttachment.FaqAndExtends "goodsCard"); nothing reads its fields.
package com.qiyukf.unicorn.model;

import com.qiyukf.unicorn.protocol.attach.AttachObject;

public class GoodsCard implements AttachObject {
}
