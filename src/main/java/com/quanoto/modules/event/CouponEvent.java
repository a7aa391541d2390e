package com.quanoto.modules.event;

/**
 * Posted on the default EventBus after a coupon code exchange: opt type 1 on success, 2 on failure.
 */
public class CouponEvent extends BaseEvent {

	private static final long serialVersionUID = 1L;
}
