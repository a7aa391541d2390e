/*
 * Mutable serializable record whose fields all default to zero, empty or false, so it can be built
 * with no arguments.
 */
package com.alibaba.kl_graphics.pip

import java.io.Serializable

class PipGoodsInfo(
		var goodsId: Int = 0,
		var imgUrl: String = "",
		var cpsGoodsInfoForApp: String = "",
		var likeStatus: Int = 0,
		var cpsString: String = "",
		var contentId: String = "",
		var isSelfCreate: Boolean = false,//是否是自建内容
		var needDel: Boolean = false //是否需要删除当前的组件
) : Serializable
