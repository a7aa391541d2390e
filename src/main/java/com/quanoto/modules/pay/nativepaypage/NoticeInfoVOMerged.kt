/*
 * Two optional notice strings, title and description, held as a Java-serializable value.
 */
package com.quanoto.modules.pay.nativepaypage

import java.io.Serializable

data class NoticeInfoVOMerged(var showTitle: String? = null, var showDesc: String? = null) : Serializable
