/*
 * Closes a dialog button's dialog and does nothing else. The adapter it holds is not used.
 */
package com.quanoto.ui.cart;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener
{

    // ===========================================================
    // Fields
    // ===========================================================
    final CartAdapter adapter;

    // ===========================================================
    // Constructors
    // ===========================================================
    DismissListener(CartAdapter adapter)
    {
        this.adapter = adapter;
    }

    // ===========================================================
    // Methods for/from Interface/Abstract Class
    // ===========================================================

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // No item is changed and no request is sent, so a cancelled delete leaves the row as it
        // was.
        dialog.dismiss();
    }
}
