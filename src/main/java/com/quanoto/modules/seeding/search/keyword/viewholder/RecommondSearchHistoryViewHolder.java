/*
 * Shows recent search words for the current search type as tappable chips, reading them from
 * SearchHistoryManager on every bind, and offers a clear button. The search type comes from
 * SeedingSearchKeyActivity when that hosts the view, otherwise common search is used, for both
 * reading and clearing. Tapping a word logs a statistics event and asks the activity to search for
 * it. Clearing empties the views at once and then clears the stored history.
 */
package com.quanoto.modules.seeding.search.keyword.viewholder;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.base.ui.layout.FlowLayout;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.search.keyword.SearchHistoryManager;
import com.quanoto.modules.seeding.search.keyword.SearchType;
import com.quanoto.modules.seeding.search.keyword.SeedingSearchKeyActivity;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.seeding.R;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommondSearchHistoryViewHolder extends BaseViewHolder {
    /**
     * Click-event extras, created lazily on the first word tap and reused afterwards, so the clear
     * event sends null until a word has been tapped.
     */
    private Map<String, String> trackExtras;
    /**
     * 搜索记录
     */
    private FlowLayout historyContainer;
    /**
     * 没有结果时展示的hint
     */
    private View emptyHint;

    static {
        ReportUtil.addClassCallTime(678906173);
    }

    public RecommondSearchHistoryViewHolder(View itemView) {
        super(itemView);
        historyContainer = (FlowLayout) itemView.findViewById(R.id.search_recent_container);
        // The flow's line count is set to 2 here, against 3 for the hot-key flow.
        historyContainer.setLineNum(2);
        emptyHint = itemView.findViewById(R.id.search_no_recently_search);
        ImageView clearHistroy = (ImageView) itemView.findViewById(R.id.search_delete);
        clearHistroy.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);

                // The views are reset before the stored history is cleared, so the empty hint
                // shows straight away; the next bind then reads the emptied history.
                if (historyContainer != null) {
                    historyContainer.removeAllViews();
                    historyContainer.setVisibility(View.GONE);
                    emptyHint.setVisibility(View.VISIBLE);
                    if (context instanceof SeedingSearchKeyActivity) {
                        final SeedingSearchKeyActivity activity = (SeedingSearchKeyActivity) context;
                        // Clearing is passed the activity's search type, the same type that bind
                        // reads from.
                        activity.clickDotForClearHistory();
                        SearchHistoryManager.clearHistory(activity.getSearchType());
                    } else {
                        SearchHistoryManager.clearHistory(SearchType.COMMON_SEARCH);
                    }
                    StatisticsTracker.trackEvent("搜索", "清除", null, trackExtras);
                }
            }
        });
    }

    @Override
    public final void bindItem(int position) {
        List<String> historyKeyWords;
        if (context instanceof SeedingSearchKeyActivity) {
            historyKeyWords = SearchHistoryManager.getHistory(((SeedingSearchKeyActivity) context).getSearchType());
        } else {
            historyKeyWords = SearchHistoryManager.getHistory(SearchType.COMMON_SEARCH);
        }

        // Any stored word makes the section visible; zero words shows the hint and hides the
        // container.
        if (historyKeyWords.size() > 0) {
            historyContainer.setIsHorizontalCenter(false);
            historyContainer.setVisibility(View.VISIBLE);

            // Old chips are removed before rebuilding, so repeated binds do not duplicate words.
            historyContainer.removeAllViews();
            for (String word : historyKeyWords) {
                final TextView processor = new TextView(context);
                processor.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(24.f)));
                processor.setTextColor(context.getResources().getColor(R.color.black_333333));
                processor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                processor.setGravity(Gravity.CENTER);
                processor.setText(word);
                // The word is also stored as the tag, which the click handler reads back.
                processor.setTag(word);
                processor.setPadding(DensityUtils.dp2px(12f), 0, DensityUtils.dp2px(12f), 0);

                processor.setBackgroundResource(R.drawable.search_key_recommend_default_text);
                processor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @AutoDataInstrumented
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);

                        String key = (String) v.getTag();
                        // Blank tags are ignored, so tapping a whitespace-only word does nothing.
                        if (StringUtils.isNotBlank(key)) {
                            if (trackExtras == null) {
                                trackExtras = new HashMap<>();
                            }
                            // The same key is overwritten on each tap, so the map holds only the
                            // latest word.
                            trackExtras.put("最近搜索", key);
                            StatisticsTracker.trackEvent("搜索", "最近搜索", null, trackExtras);
                            // No URL, no source and rank 0 are passed, with false marking this as
                            // a history click rather than a hot-key click.
                            if (context instanceof SeedingSearchKeyActivity) {
                                ((SeedingSearchKeyActivity) context).onHotClickListener(null, key,
                                    null, 0, false);
                            }
                        }
                    }
                });
                historyContainer.addView(processor);
            }

            emptyHint.setVisibility(View.GONE);
        } else {
            emptyHint.setVisibility(View.VISIBLE);
            historyContainer.setVisibility(View.GONE);
        }
    }
}
