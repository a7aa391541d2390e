/*
 * Holds one red packet entry as a plain data record that implements ListItem and Serializable,
 * with no logic beyond what a Kotlin data class generates.
 */
package com.quanoto.coupon.model

import app.ui.corner.ListItem
import java.io.Serializable

/**
 * All fourteen fields are mutable vars with defaults, so the no-argument constructor works, and
 * equals, hashCode and copy cover all of them.
 */
data class RedPacketView(
        var id:Long=0,
        var title:String="",
        var subTitle:String="",
        var redPacketType:Int=1,
        var redPacketTagUrl:String="",
        var userRedPacketStatus:Int=1,
        var buttonDesc:String="",
        var hasTakenImageUrl:String="",
        var redPacketAmountDesc:String="",
        var timeDesc:String="",
        var linkValue:String="",
        var redeemCode:String="",
        var benefitType:Int= 1,
        var utScm:String=""
): Serializable, ListItem
