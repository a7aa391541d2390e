/*
 * A serializable typed data model with a DropCouponDetail payload, shaped like
 * CouponRedPacketMsgModel except for its serial version id.
 */
package com.quanoto.coupon.model;

import com.quanoto.modules.brick.adapter.model.TypedDataModel;
import com.quanoto.modules.search.model.DropCouponDetail;

import java.io.Serializable;

public class CouponTextMsgModel extends TypedDataModel<DropCouponDetail> implements Serializable {
	private static final long serialVersionUID = -7116122056614728117L;
}
