/*
 * Describes one item of a member card, with goods pricing, texts, image, link and banner URLs, and
 * tracking strings; HomeCardMemberViewModelWrapper declares the Type_ codes that viewType can
 * hold.
 */
package com.quanoto.modules.main.dynamic.model

import java.io.Serializable

/**
 * Every property is nullable but defaults to an empty string or zero, so a new instance starts
 * with no nulls; prices are kept both as Float and as String, and nothing here keeps the two in
 * step.
 */
class HomeCardMemberViewModel(var viewType: Int? = 0,
                              var title: String? = "",
                              var url: String? = "",
                              var goodsId: Long? = 0,
                              var goodsImage: String? = "",
                              var discountStr: String? = "",
                              var currentPrice: Float? = 0f,
                              var originalPrice: Float? = 0f,
                              var stringCurrentPrice: String? = "",
                              var stringOriginalPrice: String? = "",
                              var color: String? = "",
                              var subTitle: String? = "",
                              var benefitLabel: String? = "",
                              var scmInfo: String? = "",
                              var imageUrl: String? = "",
                              var linkUrl: String? = "",
                              var bannerUrl: String? = "",
                              var bannerLinkUrl: String? = "",
                              var bizName: String? = "",
                              var biMark: String? = "") : Serializable
