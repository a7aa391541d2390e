/*
 * Lets a tap anywhere on a cart row flip that row's checkbox. Because setChecked fires the box's
 * OnCheckedChangeListener when the state changes, a row tap has the same effect as tapping the box
 * itself.
 */
package com.quanoto.ui.cart;

import android.view.View;

class CheckToggleListener implements View.OnClickListener
{

    // ===========================================================
    // Fields
    // ===========================================================
    final CartAdapter adapter;
    final CartAdapter.ViewHolder holder;

    // ===========================================================
    // Constructors
    // ===========================================================
    CheckToggleListener(CartAdapter adapter, CartAdapter.ViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    // ===========================================================
    // Methods for/from Interface/Abstract Class
    // ===========================================================

    @Override
    public void onClick(View v)
    {
        // Reads the holder's current box rather than a stored flag, so a recycled view holder
        // still toggles correctly.
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
    }
}
