/*
 * Holds one Boolean result, false unless set, in a Serializable object.
 */
package com.quanoto.modules.invoice.model

import java.io.Serializable

data class AddUpdateInvoiceResponce(var result: Boolean = false) : Serializable
