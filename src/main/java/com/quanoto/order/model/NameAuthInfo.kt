/*
 * Serializable wrapper around a mutable list of strings, which is empty by default.
 */
package com.quanoto.order.model

import java.io.Serializable
import java.util.ArrayList

data class NameAuthInfo(
    var nameAuthInfoList: ArrayList<String> = arrayListOf()
): Serializable
