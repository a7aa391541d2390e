/*
 * Sizes the four edge layers of the viewfinder view's LayerDrawable background to cover the area
 * outside the inset rectangle reported by ContentAreaLayoutBinding. Backgrounds that are not
 * LayerDrawables are left alone, and layers not found by id are skipped.
 */
package com.taobao.taopai.business.record;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.quanoto.R;
import com.taobao.taopai.business.view.ContentAreaLayoutBinding;
import com.taobao.drabelor.util.DrawableCompat1;

public class ViewfinderBinding implements ContentAreaLayoutBinding.OnInsetChangeListener {
	private final View view;

	public ViewfinderBinding(View view) {
		this.view = view;
	}

	@Override
	public void onInsetChange(View v, int left, int top, int right,
			int bottom) {
		final Drawable background = view.getBackground();
		if (!(background instanceof LayerDrawable)) {
			return;
		}
		final LayerDrawable drawable = (LayerDrawable) background;
		// mutate() gives this view its own drawable state, so inset changes do not spread to other
		// views using the same resource.
		drawable.mutate();

		final int width = view.getWidth();
		final int height = view.getHeight();

		int index;

		index = DrawableCompat1.findIndexByLayerId(drawable,
				R.id.viewfinder_inset_left);
		if (0 <= index) {
			// A right inset of width - left leaves a strip from 0 to left. For example, width 1080
			// and left 40 give an inset of 1040 and a 40-pixel strip. The other three layers
			// follow the same rule.
			drawable.setLayerInset(index, 0, 0, width - left, 0);
		}

		index = DrawableCompat1.findIndexByLayerId(drawable,
				R.id.viewfinder_inset_right);
		if (0 <= index) {
			drawable.setLayerInset(index, width - right, 0, 0, 0);
		}

		index = DrawableCompat1.findIndexByLayerId(drawable,
				R.id.viewfinder_inset_top);
		if (0 <= index) {
			drawable.setLayerInset(index, 0, 0, 0, height - top);
		}

		index = DrawableCompat1.findIndexByLayerId(drawable,
				R.id.viewfinder_inset_bottom);
		if (0 <= index) {
			drawable.setLayerInset(index, 0, height - bottom, 0, 0);
		}

		DrawableCompat1.invalidate(drawable);
		// Setting null and then the same drawable makes the view take the background again, so the
		// new layer insets are applied.
		view.setBackground(null);
		view.setBackground(drawable);
	}

}
