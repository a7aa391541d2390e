/*
 * Shows a KeyRecommend as a titled grid of recommended words laid out two to a row in a nested
 * RecyclerView. The constructor installs the grid layout manager and spacing once per holder. Each
 * bind sets the title and background, installs a fresh adapter over the model's word list, and
 * resizes the item to fit the rows. A word click stamps the model's log map on the word, calls
 * sendAction, and sends a UT click action.
 */
package com.quanoto.modules.search.reconstruction.oldholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.search.model.KeyRecommend;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.modules.search.holder.BaseGoodsHolder;
import com.quanoto.modules.search.holder.two.KeyWordTwoEachLineAdapter;
import com.quanoto.modules.search.widget.word.GridSpaceItemDecoration;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.TrackUtils;

import java.util.HashMap;
import java.util.Map;

@ItemBinding(model = KeyRecommend.class, modelType = 2006)
public final class OldKeyWordTwoHolder extends BaseGoodsHolder<KeyRecommend> {
    static {
        ReportUtil.addClassCallTime(688568159);
    }

    /**
     * Layout manager and decoration are set once here instead of in bindVM. Calling
     * addItemDecoration on every bind would stack one more spacing decoration each time.
     */
    public OldKeyWordTwoHolder(View itemView) {
        super(itemView);
        if (itemView != null) {
            // key_word_rc
            RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view_5);
            if (recyclerView != null) {
                // The span count of 2 has to agree with the decoration's column count and the
                // divide by 2 in the height calculation below.
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            }
        }
        if (itemView != null) {
            // key_word_rc
            RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view_5);
            if (recyclerView != null) {
                // Gives a 10dp gap between cells laid out in 2 columns.
                recyclerView.addItemDecoration(new GridSpaceItemDecoration(DensityUtils.dpToPx(10), 2));
            }
        }
    }

    @Override
    public void bindVM(KeyRecommend model, final int position, final AdapterContext bindContext) {
        // tv_title_key_word
        TextView textView = itemView.findViewById(R.id.text_view_11);
        // A null model gives null text, which TextView shows as empty.
        textView.setText(model != null ? model.getStrategy() : null);

        itemView.setBackground(getContext().getResources().getDrawable(R.drawable.pay_coupon_holder_img_5));

        // key_word_rc
        RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view_5);
        // Each bind replaces the adapter, so no word state carries over from the model this holder
        // showed before. A null model hands the adapter a null list.
        recyclerView.setAdapter(new KeyWordTwoEachLineAdapter(model != null ? model.recommendSilkBagWords : null, new com.quanoto.modules.search.widget.word.KeyWordClickListener() {
            @Override
            public void onKeyWordClick(KeyRecommend.RecommendKeyWord k, int index) {
                if (k != null) {
                    // The log map is stamped before sendAction so the action carries it.
                    k.setUtLogMap(model != null ? model.getUtLogMap() : null);
                }
                sendAction(bindContext, position, index, k);
                Context context = getContext();
                // The word index becomes the UT position string, so index 0 reports "0".
                BaseAction baseAction = new UTClickAction().startBuild()
                        .buildUTBlock("list-pit_words")
                        .buildUTPageId(model != null ? model.srId : null)
                        .builderUTPosition(String.valueOf(index))
                        .buildUTScm(k != null ? k.getUtScm() : null)
                        .commit();
                TrackUtils.send(context, baseAction);
            }
        }));

        Map<String, String> exposureMap = new HashMap<>();
        exposureMap.put("utlogmap", model != null ? model.getUtLogMap() : null);

        // When the model or its list is null, the height is left unchanged. A recycled holder then
        // keeps the height from its previous model.
        if (model != null && model.recommendSilkBagWords != null) {
            // Two words per grid row, plus title and padding
            int height = DensityUtils.dpToPx(18) + (DensityUtils.dpToPx(42)) + (model.recommendSilkBagWords.size() / 2) * DensityUtils.dpToPx(50);
            itemView.getLayoutParams().height = height;
        }
    }

    @Keep
    public static final class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(433522090);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.layout_id_28;
        }
    }
}
