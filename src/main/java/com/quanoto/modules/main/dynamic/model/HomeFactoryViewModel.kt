/*
 * Describes one item of a factory section, with a banner, titles, goods prices as Float and
 * String, image and link URLs, and tracking strings.
 */
package com.quanoto.modules.main.dynamic.model

import java.io.Serializable

/**
 * Each property is nullable but defaults to an empty string or zero, so only an explicit null
 * assignment leaves a null; viewType is meant to hold one of the codes in
 * HomeFactoryViewModelWrapper.
 */
class HomeFactoryViewModel(var viewType: Int? = 0,
                           var bannerUrl: String? = "",
                           var bannerLinkUrl: String? = "",
                           var title: String? = "",
                           var subTitle: String? = "",
                           var goodsId: Long? = 0,
                           var goodsImage: String? = "",
                           var currentPrice: Float? = 0f,
                           var originalPrice: Float? = 0f,
                           var stringCurrentPrice: String? = "",
                           var url: String? = "",
                           var stringOriginalPrice: String? = "",
                           var scmInfo: String? = "",
                           var imageUrl: String? = "",
                           var linkUrl: String? = "",
                           var bizName: String? = "",
                           var biMark: String? = "") : Serializable
