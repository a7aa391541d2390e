/*
 * Serializable wrapper of a PipEntity plus scmInfo; serializing it also serializes the nested
 * entity and its goods info.
 */
package com.alibaba.kl_graphics.pip

import java.io.Serializable

class PipGoodsModel(var entity: PipEntity = PipEntity(), var scmInfo: String = "") : Serializable
