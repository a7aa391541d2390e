package com.quanoto.modules.personalcenter.model

import com.quanoto.modules.brick.adapter.model.AdapterItemModel
import java.io.Serializable

/**
 * All-default parameters give a no-argument constructor; Serializable allows Java serialization.
 */
data class ShopDynamicMoreModel(var url:String? = null):AdapterItemModel, Serializable
