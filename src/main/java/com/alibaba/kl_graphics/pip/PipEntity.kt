/*
 * Serializable holder pairing a PipGoodsInfo with a string id, both defaulted.
 */
package com.alibaba.kl_graphics.pip

import java.io.Serializable

class PipEntity(var goodsInfo: PipGoodsInfo = PipGoodsInfo(), var id: String = "") : Serializable
