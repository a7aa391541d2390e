package com.quanoto.modules.netlive.event;

/** A coupon row asks for a reply (its text and the coupon's time). */
public interface ReplyListener {
    void onReplyClick(String replyText, int time);
}
