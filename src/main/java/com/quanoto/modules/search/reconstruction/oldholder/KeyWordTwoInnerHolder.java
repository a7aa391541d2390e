/*
 * Binds a recommended keyword into a list item. When the item view is a TextView, it displays the
 * keyword's name and gets a click listener that reports the keyword with a 1-based position.
 * Whatever the view type, the item is also registered for exposure tracking.
 */
package com.quanoto.modules.search.reconstruction.oldholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.search.model.KeyRecommend;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.exposure.ExposureTracker;

public final class KeyWordTwoInnerHolder extends RecyclerView.ViewHolder {
    static {
        ReportUtil.addClassCallTime(-343375384);
    }

    public KeyWordTwoInnerHolder(View view) {
        super(view);
    }

    public final void bind(KeyRecommend.RecommendKeyWord recommendKeyWord, final int i, KeyWordTwoEachLineAdapter keyWordTwoEachLineAdapter, final com.quanoto.modules.search.widget.word.KeyWordClickListener keyWordClickListener) {
        if (this.itemView instanceof TextView) {
            // A null keyword sets null text, which TextView displays as empty; the listener is
            // still set and forwards the null keyword.
            View view = this.itemView;
            ((TextView) view).setText(recommendKeyWord != null ? recommendKeyWord.name : null);
            this.itemView.setOnClickListener(new KeyWordClickListener(keyWordClickListener, recommendKeyWord, i));
        }
        // Exposure is keyed list-pit_words and carries the 1-based position as a string (index 4
        // becomes "5") and the keyword's getUtScm value, or null without a keyword.
        ExposureTracker.bindExposure(this.itemView, "list-pit_words", String.valueOf(i + 1), recommendKeyWord != null ? recommendKeyWord.getUtScm() : null, null);
    }
}
