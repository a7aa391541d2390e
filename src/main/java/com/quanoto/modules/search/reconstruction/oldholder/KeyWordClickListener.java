/*
 * Click handler for a recommended keyword view that forwards the keyword and its position to the
 * widget-level KeyWordClickListener. That type shares this class's simple name, hence the fully
 * qualified references.
 */
package com.quanoto.modules.search.reconstruction.oldholder;

import android.view.View;

import com.quanoto.modules.search.model.KeyRecommend;


public final class KeyWordClickListener implements View.OnClickListener {
    public final com.quanoto.modules.search.widget.word.KeyWordClickListener listener;
    public final KeyRecommend.RecommendKeyWord keyWord;
    public final int position;

    public KeyWordClickListener(com.quanoto.modules.search.widget.word.KeyWordClickListener listener, KeyRecommend.RecommendKeyWord recommendKeyWord, int position) {
        this.listener = listener;
        this.keyWord = recommendKeyWord;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        // If no target was given, the click is ignored; the position is shifted to 1-based, so
        // index 0 is passed as 1.
        com.quanoto.modules.search.widget.word.KeyWordClickListener keyWordClickListener = this.listener;
        if (keyWordClickListener != null) {
            keyWordClickListener.onKeyWordClick(this.keyWord, this.position + 1);
        }
    }
}
