/*
 * Wraps an Android Context in a field that Java can read directly.
 */
package com.quanoto.modules.pay.event

import android.content.Context

class EventContext(@JvmField val context: Context)
