/*
 * A serializable typed data model that carries a DropCouponDetail payload and adds nothing beyond
 * its serial version id.
 */
package com.quanoto.coupon.model;

import com.quanoto.modules.brick.adapter.model.TypedDataModel;
import com.quanoto.modules.search.model.DropCouponDetail;

import java.io.Serializable;

public class CouponRedPacketMsgModel extends TypedDataModel<DropCouponDetail> implements Serializable {
	private static final long serialVersionUID = 5138757073841109463L;

}
