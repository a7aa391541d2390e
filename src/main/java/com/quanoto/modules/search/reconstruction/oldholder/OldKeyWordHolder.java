/*
 * Binds a KeyRecommend model into a KeyWordView row and picks one of two layouts from the first
 * recommended word's picture: text when it is blank, figures otherwise. In both layouts a word
 * click copies the model's log map onto the clicked word and hands it to the base holder's
 * sendAction. Only the text layout also builds and sends a UT click action. The nested LayoutId
 * gives the layout resource for this row type.
 */
package com.quanoto.modules.search.reconstruction.oldholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.modules.search.model.KeyRecommend;
import com.quanoto.modules.search.widget.word.KeyWordView;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.search.holder.BaseGoodsHolder;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.TrackUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Declares the model class, model type and view this holder pairs with. bindVM still checks the
 * view type before casting.
 */
@ItemBinding(
        model = KeyRecommend.class,
        modelType = 1006,
        view = KeyWordView.class)
public final class OldKeyWordHolder extends BaseGoodsHolder<KeyRecommend> {
    static {
        ReportUtil.addClassCallTime(-1675467067);
    }

    /**
     * No view setup is done here, so everything visible comes from bindVM on each bind.
     */
    public OldKeyWordHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(KeyRecommend model, final int position, final AdapterContext bindContext) {
        if (itemView instanceof KeyWordView) {
            String silkBagPicture = null;
            // Only the first recommended word's picture picks the layout for the whole row. A null
            // model or a null or empty word list falls through to the text layout.
            if (model != null && model.recommendSilkBagWords != null && !model.recommendSilkBagWords.isEmpty()) {
                // get(0) cannot fail because the list was checked for being non-empty. The element
                // itself may be null, and the next line handles that.
                KeyRecommend.RecommendKeyWord firstWord = model.recommendSilkBagWords.get(0);
                silkBagPicture = firstWord != null ? firstWord.silkBagPicture : null;
            }
            // Without a picture the words are shown as text, otherwise as figures
            if (StringUtils.isBlank(silkBagPicture)) {
                ((KeyWordView) itemView).setData(true, model, new com.quanoto.modules.search.widget.word.KeyWordClickListener() {
                    @Override
                    public void onKeyWordClick(KeyRecommend.RecommendKeyWord k, int index) {
                        if (k != null) {
                            // The log map is stamped on the word before sendAction so the action
                            // carries it. A null model leaves a null map on the word.
                            k.setUtLogMap(model != null ? model.getUtLogMap() : null);
                        }
                        // Passes the adapter position of the row and the word's index within the
                        // row, so row 3, word 1 reports 3 and 1.
                        sendAction(bindContext, position, index, k);
                        Context context = getContext();
                        // The index becomes the UT position as a string, so the third word (index
                        // 2) reports "2". The page id and scm are null when the model or word is
                        // null.
                        BaseAction baseAction = new UTClickAction().startBuild()
                                .buildUTBlock("list-pit_words")
                                .buildUTPageId(model != null ? model.srId : null)
                                .builderUTPosition(String.valueOf(index))
                                .buildUTScm(k != null ? k.getUtScm() : null)
                                .commit();
                        TrackUtils.send(context, baseAction);
                    }
                });
            } else {
                ((KeyWordView) itemView).setFigureData(true, model, new com.quanoto.modules.search.widget.word.KeyWordClickListener() {
                    @Override
                    public void onKeyWordClick(KeyRecommend.RecommendKeyWord k, int index) {
                        if (k != null) {
                            k.setUtLogMap(model != null ? model.getUtLogMap() : null);
                        }
                        sendAction(bindContext, position, index, k);
                    }
                });
            }
        }

        Map<String, String> exposureMap = new HashMap<>();
        exposureMap.put("utlogmap", model != null ? model.getUtLogMap() : null);

    }

    @Keep
    public static final class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1170781948);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.layout_id_29;
        }
    }
}
