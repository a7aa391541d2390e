/*
 * Shows the heading above the recommendation list and reports its exposure each time it is bound.
 * A title carried by the model is used directly. Otherwise one is loaded through
 * RecommendTitleLoader, and boundModel lets the callback drop results that arrive after the holder
 * has been rebound to a different model.
 */
package com.quanoto.modules.personalcenter.viewholder.recommend;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.modules.personalcenter.model.recommend.PCRecommendTitleModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import app.recommend.RecommendTitleLoader;

@ItemBinding(model = PCRecommendTitleModel.class)
public class PCRecommendTitleHolder extends BaseViewHolder<PCRecommendTitleModel> {

    private TextView recommendTitle;

    /**
     * Model from the most recent bindVM; the title-load callback compares against it by reference.
     */
    private PCRecommendTitleModel boundModel;

    static {
        ReportUtil.addClassCallTime(950888265);
        ReportUtil.addClassCallTime(-934042020);
    }

    public PCRecommendTitleHolder(View itemView) {
        super(itemView);

        recommendTitle = getView(R.id.recommend_title);
    }

    @Override
    public void bindVM(PCRecommendTitleModel model, int position, AdapterContext adapter) {

        boundModel = model;
        // Exposure is reported on every bind, before the title text is known.
        TrackUtils.exposeTrack(recommendTitle, "recommend_title", "1", null);
        if (!TextUtils.isEmpty(model.title)) {
            recommendTitle.setText(model.title);
        } else {
            // no title in the model: load the default one
            RecommendTitleLoader.getInstance().loadTitle(getContext(), 2, s -> {
                // If the holder was reused for another model before the load finished, the
                // reference check fails and the newer binding keeps its text. Until the callback
                // runs, the view shows whatever text it had before.
                if (boundModel == model) {
                    showTitle(s);
                }
            });
        }
    }

    private void showTitle(String title) {
        recommendTitle.setText(title);
    }

    @Keep
    public static class _InnerLayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1727672585);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.item_recommend_title;
        }
    }
}
