/*
 * Callback fired when a barrage item view is tapped, with that view and its message.
 */
package com.quanoto.modules.seeding.barrage;

import android.view.View;

public interface BarrageClickListener {

    void onItemClick(View v, BarrageMessage message);
}
