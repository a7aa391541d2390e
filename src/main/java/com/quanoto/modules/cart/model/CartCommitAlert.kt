/*
 * Serializable holder for an alert's title, two button labels and message; the cart id list is
 * non-null and starts empty.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class CartCommitAlert(var commitAlertTitle:String? = null
                           , var commitAlertLeftButton:String? = null
                           , var commitAlertRightButton:String? = null
                           , var showAlertCartIds:List<String> = emptyList()
                           , var alertMsg:String? = null) : Serializable
