/*
 * Serializable list item holding one optional URL, null by default.
 */
package com.quanoto.modules.personalcenter.model

import app.ui.corner.ListItem
import java.io.Serializable

data class AuthenticBrandMoreModel(var url:String? = null): ListItem, Serializable
