/*
 * Search list view holder for keyword recommendations, registered with model type 1006 and shown
 * in a KeyWordView. bindVM picks one of two KeyWordView setters by whether the first recommended
 * word carries a silk bag picture. It passes a click listener that copies the row's utlogmap onto
 * the clicked word and forwards it to sendAction with the bind context, row position and word
 * index. Only the picture branch also sends a UT click event. LayoutId supplies the layout
 * resource.
 */
package com.quanoto.modules.search.holder.one;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.modules.search.model.KeyRecommend;
import com.quanoto.modules.search.widget.word.KeyWordView;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.search.holder.BaseGoodsHolder;
import com.quanoto.modules.search.holder.SearchBindContext;
import com.quanoto.modules.search.widget.word.KeyWordClickListener;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.TrackUtils;

import java.util.HashMap;
import java.util.List;

@ItemBinding(model = KeyRecommend.class, modelType = 1006, view = KeyWordView.class)
public final class KeyWordHolder extends BaseGoodsHolder<KeyRecommend> {

    @Keep
    public static final class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1717888272);
            ReportUtil.addClassCallTime(1912122025);
        }

        // layout resource id
        @Override
        public int get() {
            return R.layout.layout_id_29;
        }
    }

    static {
        ReportUtil.addClassCallTime(-1190495399);
    }

    public KeyWordHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(final KeyRecommend keyRecommend, final int position, final AdapterContext bindContext) {
        // A AdapterContext that does not provide a header count is treated as having no header rows.
        int headerCount = bindContext instanceof SearchBindContext ? ((SearchBindContext) bindContext).headerCount() : 0;
        String.valueOf((getAdapterPosition() - headerCount) + 1);
        // If the item view is not a KeyWordView, no data or listener is set.
        if (this.itemView instanceof KeyWordView) {
            List<KeyRecommend.RecommendKeyWord> recommendSilkBagWords;
            KeyRecommend.RecommendKeyWord firstWord;
            String silkBagPicture = null;
            // The picture is read only from the first word; a null model, a null or empty list, or
            // a null first element leaves it null.
            if (keyRecommend != null && (recommendSilkBagWords = keyRecommend.recommendSilkBagWords) != null
                    && !recommendSilkBagWords.isEmpty()
                    && (firstWord = recommendSilkBagWords.get(0)) != null) {
                silkBagPicture = firstWord.silkBagPicture;
            }
            // Words with a silk bag picture use the plain layout, otherwise the figure layout
            if (StringUtils.isNotEmpty(silkBagPicture)) {
                ((KeyWordView) this.itemView).setData(true, keyRecommend, new KeyWordClickListener() {
                    @Override
                    public void onKeyWordClick(KeyRecommend.RecommendKeyWord recommendKeyWord, int index) {
                        // The clicked word inherits the row's utlogmap before sendAction, so
                        // downstream tracking sees it; a null word skips the copy but is still
                        // passed on.
                        if (recommendKeyWord != null) {
                            recommendKeyWord.setUtLogMap(keyRecommend != null ? keyRecommend.getUtLogMap() : null);
                        }
                        KeyWordHolder.this.sendAction(bindContext, position, index, recommendKeyWord);
                        // The UT position here is the raw word index with no plus-one shift, and
                        // the page id is the model's srId.
                        TrackUtils.send(KeyWordHolder.this.getContext(), new UTClickAction().startBuild().buildUTBlock("list-pit_words").buildUTPageId(keyRecommend != null ? keyRecommend.srId : null).builderUTPosition(String.valueOf(index)).buildUTScm(recommendKeyWord != null ? recommendKeyWord.getUtScm() : null).commit());
                    }
                });
            } else {
                ((KeyWordView) this.itemView).setFigureData(true, keyRecommend, new KeyWordClickListener() {
                    @Override
                    public void onKeyWordClick(KeyRecommend.RecommendKeyWord recommendKeyWord, int index) {
                        // Same utlogmap copy as the picture branch, but this branch sends no UT
                        // click event.
                        if (recommendKeyWord != null) {
                            recommendKeyWord.setUtLogMap(keyRecommend != null ? keyRecommend.getUtLogMap() : null);
                        }
                        KeyWordHolder.this.sendAction(bindContext, position, index, recommendKeyWord);
                    }
                });
            }
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("utlogmap", keyRecommend != null ? keyRecommend.getUtLogMap() : null);
    }
}
