package com.quanoto.search_extention.dx.widget.model

/**
 * Serializable through RSBaseData. responseFrom is inherited, not a constructor parameter, so
 * equals, hashCode, toString and copy ignore it, and copy() resets it to 0.
 */
data class DxGoodsCardCouponAndRedPackInfo(
    // 优惠额度
    var amount: String? ="",
    // 优惠条件
    var condition: String?="",
    // 优惠到期时间 如3.30:00
    var expireDate: String?="",
    // 操作按钮文本 如领取更多
    var actionButtonText: String?="",
    //领取优惠券提示信息
    var tipsText: String?="",
    // 倒计时结束文本
    var countDownText: String?="",
    //秒杀倒计时当前时间
    var countDownCurrentTime: Long=0,
    //秒杀结束时间
    var countDownEndTime: Long=0,
    // 秒杀状态
    var state:Int=0,
    //活动标点击跳转链接
    var clickActionUrl: String?="",
    //详情兜底页数据
    var goodsDetailLinkUrl: String?="",
    //详情兜底页数据
    var schemeId: Long=0,
    //详情兜底页数据
    var frontId: String?="",
    //详情兜底页数据
    var crowdId: String?="",
    //详情兜底页数据
    var dataType: Int=0,
    //详情兜底页数据
    var couponType: Int=0,
    //详情兜底页数据
    var redeemCode: String?="",

    // 算 ut 时需要拼到的参数
    var utSpm: String? = "",
    // 算 ut 时需要拼的参数
    var utScm: String? = "",

    //红包优惠券日志打点字段
    var utLogMap: String? = "",

    //限购信息
    var limitation: String? = "",
) : RSBaseData()
