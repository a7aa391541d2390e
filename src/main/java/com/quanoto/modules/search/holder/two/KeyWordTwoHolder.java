/*
 * Binds a keyword-recommendation card (model type 2006) in the search list. The card shows a title
 * from the card's strategy text above a two-column grid of recommended words. The constructor sets
 * up the inner RecyclerView once. Each bind replaces the grid's adapter and sets the card height
 * to fit the words. Clicking a word copies the card's UT log map onto the word, passes the word to
 * sendAction, then sends a UT click event for that word.
 */
package com.quanoto.modules.search.holder.two;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.search.model.KeyRecommend;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.search.holder.BaseGoodsHolder;
import com.quanoto.modules.search.widget.word.GridSpaceItemDecoration;
import com.quanoto.modules.search.holder.SearchBindContext;
import com.quanoto.modules.search.widget.word.KeyWordClickListener;
import com.quanoto.modules.track.TrackUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关键词
 */
@ItemBinding(modelType = 2006, model = KeyRecommend.class)
public final class KeyWordTwoHolder extends BaseGoodsHolder<KeyRecommend> {
    static {
        ReportUtil.addClassCallTime(2069290789);
    }

    public KeyWordTwoHolder(View itemView) {
        super(itemView);

        // The grid uses 2 columns, and the decoration below is given the same span count of 2 with
        // 10dp spacing.
        if (null != itemView) {
            RecyclerView recyclerView = itemView.findViewById(R.id.key_word_rc);
            if (null != recyclerView) {
                GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
                recyclerView.setLayoutManager(manager);
            }
        }

        // The decoration is added here, once per holder, because addItemDecoration appends. If it
        // were added in bindVM, each rebind of a recycled holder would stack another set of
        // offsets.
        if (null != itemView) {
            RecyclerView recyclerView = itemView.findViewById(R.id.key_word_rc);
            if (null != recyclerView) {
                recyclerView.addItemDecoration(new GridSpaceItemDecoration(DensityUtils.dpToPx(10), 2));
            }
        }
    }

    @Override
    public void bindVM(final KeyRecommend data, final int position, final AdapterContext bindContext) {
        int tabIndex = bindContext instanceof SearchBindContext ? ((SearchBindContext) bindContext).getPositionOffset() : 0;
        String position2 = String.valueOf(getAdapterPosition() - tabIndex + 1);
        TextView keyWordText = itemView.findViewById(R.id.tv_title_key_word);
        // A null card sets the title to null, which clears text left over from a card this
        // recycled holder showed before.
        keyWordText.setText(null != data ? data.getStrategy() : null);

        itemView.setBackground(getContext().getResources().getDrawable(R.drawable.sale_model_bg));

        RecyclerView recyclerView = itemView.findViewById(R.id.key_word_rc);
        List<KeyRecommend.RecommendKeyWord> recommendSilkBagWords = null != data ? data.recommendSilkBagWords : null;
        // A new adapter is built on every bind, so the word list and the click listener both refer
        // to the card being bound. A null word list is passed to the adapter as it is.
        KeyWordTwoEachLineAdapter keyWordAdapter = new KeyWordTwoEachLineAdapter(recommendSilkBagWords, new KeyWordClickListener() {
            @Override
            public void onKeyWordClick(KeyRecommend.RecommendKeyWord word, int index) {
                // The card-level UT log map is copied onto the word before sendAction, so the word
                // carries the card's tracking data. A null word skips the copy but is still passed
                // on.
                if (null != word) {
                    word.setUtLogMap(null != data ? data.getUtLogMap() : null);
                }

                sendAction(bindContext, position, index, word);

                Context context = getContext();
                UTClickAction action = new UTClickAction();
                // The index is the word's index as reported by KeyWordTwoEachLineAdapter, and the page id is
                // the card's srId.
                BaseAction builder = action.startBuild()
                        .buildUTBlock("list-pit_words")
                        .buildUTPageId(null != data ? data.srId : null)
                        .builderUTPosition(String.valueOf(index))
                        .buildUTScm(null != word ? word.getUtScm() : null).commit();
                TrackUtils.send(context, builder);
            }
        });
        recyclerView.setAdapter(keyWordAdapter);

        Map<String, Object> map = new HashMap<>();
        map.put("utlogmap", null != data ? data.getUtLogMap() : null);


        // The height is set explicitly: 18dp top plus 42dp title plus 50dp for each row of two
        // words. The row count uses integer division, so 5 words give 5 / 2 = 2 rows, and the
        // height is 18 + 42 + 100 = 160dp. Null data or a null word list leaves the layout height
        // unchanged.
        if (null != data) {
            List<KeyRecommend.RecommendKeyWord> recommendWords = data.recommendSilkBagWords;
            if (null != recommendWords) {
                int top = DensityUtils.dpToPx(18);
                int title = DensityUtils.dpToPx(42);
                int height = recommendWords.size() / 2 * DensityUtils.dpToPx(50);
                int total = top + title + height;
                itemView.getLayoutParams().height = total;
            }
        }
    }

    @Keep
    public static final class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1105970012);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.search_key_word_item;
        }
    }
}
