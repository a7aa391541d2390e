/*
 * Wraps one nullable text string in a Java-serializable data class.
 */
package com.quanoto.modules.pay.nativepaypage

import java.io.Serializable

data class PayOptionDESMerged(var text: String? = null): Serializable
