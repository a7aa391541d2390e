/*
 * Click handler that calls the Activity's back handling when the header bar's context is an
 * Activity, and otherwise does nothing.
 */
package com.quanoto.common.widgets;

import android.app.Activity;
import android.view.View;

class HeaderBackClickListener implements View.OnClickListener {
	final HeaderBar headerBar;

    HeaderBackClickListener(HeaderBar headerBar){
    	this.headerBar = headerBar;
    }

    @Override
    public void onClick(View v) {
        if(headerBar.context instanceof Activity)
        ((Activity)headerBar.context).onBackPressed();
    }
}
