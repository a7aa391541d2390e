/*
 * Toggles the focus flag of one brand row when the row is clicked, then repaints that row's label
 * and icon through FindHobbyAdapter.updateFocusState. The position, context and both views are
 * captured when getView binds the row.
 */
package com.quanoto.spring.ui.findhobby;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class BrandFollowClickListener implements View.OnClickListener {
	final FindHobbyAdapter adapter;
	final int position;
	final Context context;
	final TextView focusText;
	final ImageView focusIcon;

	BrandFollowClickListener(FindHobbyAdapter adapter, int position, Context context, final TextView focusText, final ImageView focusIcon) {
		this.adapter = adapter;
		this.position = position;
		this.context = context;
		this.focusText = focusText;
		this.focusIcon = focusIcon;
	}

	@Override
	public void onClick(View v) {
		int isCurrentlyFocused = adapter.items.get(position).getIsFocus();
		// A value of 1 becomes 0, and any other value becomes 1.
		adapter.items.get(position).setIsFocus(isCurrentlyFocused == 1 ? 0 : 1);
		adapter.updateFocusState(context, focusText, focusIcon, adapter.items.get(position).getIsFocus());
	}
}
