/*
 * Resolves an optional background color from an arguments Bundle, which must be non-null.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.taopai.custom.CustomManager;

import androidx.core.content.ContextCompat;

public class ModuleHelper {

	public static int getBgColor(Context context, Bundle arguments) {

		// Returns 0 when the key is missing or empty, or when CustomManager returns
		// Integer.MIN_VALUE for the name. Otherwise it returns the resolved color.
		int color = 0;
		String key = arguments.getString("key_module_bgcolor");
		if (!TextUtils.isEmpty(key)) {
			CustomManager manager = CustomManager.getInstance();
			int colorId = manager.getResourceId(key);
			if (colorId != Integer.MIN_VALUE) {
				color = ContextCompat.getColor(context, colorId);
			}
		}
		return color;
	}
}
