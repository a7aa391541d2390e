/*
 * Plain carrier for a single Context reference, exposed as a public field.
 */
package com.quanoto.modules.event;

import android.content.Context;

public class ContextHolderEvent {
	public Context context;
}
