/*
 * Handles a tap on a recommended keyword view. It first records the click with the click tracker,
 * then passes the keyword and a one-based position to an optional KeyWordClickListener.
 */
package com.quanoto.modules.search.reconstruction.oldholder;

import android.view.View;

import com.quanoto.modules.search.model.KeyRecommend;
import com.quanoto.modules.search.widget.word.KeyWordClickListener;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

final class KeyWordTwoClickListener implements View.OnClickListener {
    final KeyWordClickListener clickListener;
    final KeyRecommend.RecommendKeyWord word;
    final int position;

    @Override
    @AutoDataInstrumented
    public final void onClick(View v) {
        ClickTracker.trackClick(v);
        if (clickListener != null) {
            // The stored position is zero-based, so position 0 is reported as 1. When no listener
            // was given, the click is still tracked but nothing else happens.
            clickListener.onKeyWordClick(word, position + 1);
        }
    }

    KeyWordTwoClickListener(KeyWordClickListener clickListener, KeyRecommend.RecommendKeyWord word, int position) {
        this.clickListener = clickListener;
        this.word = word;
        this.position = position;
    }
}
