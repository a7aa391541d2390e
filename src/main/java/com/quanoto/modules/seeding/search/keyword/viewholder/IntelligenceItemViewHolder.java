/*
 * Binds one IntelligenceKey suggestion row: the first-level word goes into a text view, and a row
 * of second-level chips is rebuilt on every bind. Clicks are routed to the public
 * suggestionListener, which must be set before the user taps, otherwise a click only records the
 * tap. A row click also sends a statistics event whose extras map persists across binds of the
 * same holder, and positions are reported one-based.
 */
package com.quanoto.modules.seeding.search.keyword.viewholder;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.search.keyword.SearchSuggestionListener;
import com.quanoto.modules.seeding.search.keyword.model.IntelligenceKey;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.seeding.R;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntelligenceItemViewHolder extends BaseViewHolder {

    private TextView levelOneView;

    private LinearLayout levelTwoContainer;

    private View container;

    /**
     * Base padding unit in pixels, equal to 5dp; chips use twice this horizontally and once
     * vertically.
     */
    private int mPadding;

    public SearchSuggestionListener suggestionListener;

    public Map<String, String> trackExtras;

    static {
        ReportUtil.addClassCallTime(1468684297);
    }

    public IntelligenceItemViewHolder(View itemView) {
        super(itemView);
        mPadding = DensityUtils.dpToPx(5);
        levelOneView = (TextView) itemView.findViewById(R.id.intelligence_item);
        levelTwoContainer = (LinearLayout) itemView.findViewById(R.id.intelligence_second);
        container = itemView.findViewById(R.id.intelligence_container);
    }

    @Override
    public final void bindItem(int position) {
        if (item != null) {
            final IntelligenceKey data = (IntelligenceKey) item;
            levelOneView.setText(data.getLevelOneKeyWords());
            final String url = data.getRedirectUrl();
            // The listener is replaced on every bind and captures this bind's url and position, so
            // a recycled holder reports the current row, not the previous one.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    final TextView temp = levelOneView;
                    if (suggestionListener != null) {
                        // The text is read from the view at click time; position + 1 turns the
                        // adapter index into a one-based rank, so index 0 is reported as 1.
                        suggestionListener.onIntelligenceClick(levelOneView.getText().toString(), position + 1, url);

                        if (trackExtras == null) {
                            trackExtras = new HashMap<>();
                        }
                        trackExtras.put("搜索", temp.getText().toString());
                        StatisticsTracker.trackEvent("搜索", "推荐搜索", null, trackExtras);
                    }
                }
            });
            final List<String> levelTwo = data.getLevelTwoKeyWords();
            final LinearLayout levelTwoContainer = this.levelTwoContainer;
            final String levelOne = data.getLevelOneKeyWords();
            // Removes chips from the previous bind before adding new ones; without this, a
            // recycled holder would stack old and new chips.
            levelTwoContainer.removeAllViews();
            if (levelTwo != null && levelTwo.size() != 0) {
                for (int i = 0; i < levelTwo.size(); i++) {
                    TextView text = new TextView(context);
                    text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    text.setText(levelTwo.get(i));
                    text.setTextColor(context.getResources().getColor(R.color.text_color_gray_2));
                    text.setBackgroundResource(R.drawable.seeding_after_sale);
                    text.setPadding(mPadding * 2, mPadding, mPadding * 2, mPadding);
                    // The tag holds the one-based chip index (the third chip gets 3), which the
                    // click handler unboxes as an Integer.
                    text.setTag(i + 1);
                    levelTwoContainer.addView(text);
                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @AutoDataInstrumented
                        public void onClick(View v) {
                            ClickTracker.trackClick(v);
                            if (suggestionListener != null) {
                                // Any exception from reading the view or from the listener is
                                // caught and printed, so a failing chip click does not propagate
                                // out of the click dispatch.
                                try {
                                    String secondWord = ((TextView) v).getText().toString();
                                    suggestionListener.onSecondSuggestion(levelOne, position + 1, secondWord, (Integer) v.getTag());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        }
    }
}
