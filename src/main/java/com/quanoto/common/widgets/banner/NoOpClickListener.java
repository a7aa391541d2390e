/*
 * Click handler that does nothing; pages made from resource ids get it, so their clicks are
 * consumed without being reported.
 */
package com.quanoto.common.widgets.banner;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final Banner banner;

    NoOpClickListener(Banner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        //空实现
    }
}
