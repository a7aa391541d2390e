/*
 * Binds one recommended keyword into a list item. If the item view is a TextView, it shows the
 * keyword's name and gets a click listener that reports the keyword with a 1-based position. In
 * every case the view is registered for exposure tracking.
 */
package com.quanoto.modules.search.holder.two;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.search.model.KeyRecommend;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.exposure.ExposureTracker;

public final class KeyWordTwoInnerHolder extends RecyclerView.ViewHolder {
    static {
        ReportUtil.addClassCallTime(-1852218935);
    }

    public KeyWordTwoInnerHolder(View view) {
        super(view);
    }

    public final void bind(KeyRecommend.RecommendKeyWord recommendKeyWord, final int i, KeyWordTwoEachLineAdapter keyWordTwoEachLineAdapter, final com.quanoto.modules.search.widget.word.KeyWordClickListener keyWordClickListener) {
        if (this.itemView instanceof TextView) {
            // A null keyword sets null text, which TextView shows as empty; the click listener is
            // still attached and forwards the null keyword.
            View view = this.itemView;
            ((TextView) view).setText(recommendKeyWord != null ? recommendKeyWord.name : null);
            this.itemView.setOnClickListener(new KeyWordClickListener(keyWordClickListener, recommendKeyWord, i));
        }
        // Exposure uses the key list-pit_words, the 1-based position as text (index 2 becomes
        // "3"), and the keyword's getUtScm value, or null when there is no keyword.
        ExposureTracker.bindExposure(this.itemView, "list-pit_words", String.valueOf(i + 1), recommendKeyWord != null ? recommendKeyWord.getUtScm() : null, null);
    }
}
