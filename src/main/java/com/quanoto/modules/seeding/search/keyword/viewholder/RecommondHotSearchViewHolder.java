/*
 * Loads hot-search keys for the current search type on each bind and turns them into a flow of
 * tappable chips, with the flow's line count set to 3. The search type comes from
 * SeedingSearchKeyActivity when that is the hosting context; otherwise the common search type is
 * used. A successful result is applied only if the context is not a BaseActivity or is still
 * alive, while a failure goes straight to populateHotKeys with null. populateHotKeys hides the
 * loading bar and chooses between the empty hint and the chips. Chip clicks log a statistics event
 * and forward the key to the activity.
 */
package com.quanoto.modules.seeding.search.keyword.viewholder;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.base.util.LogUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.ComponentCallback;
import com.quanoto.modules.seeding.search.keyword.SearchKeyDataSource;
import com.quanoto.modules.seeding.search.keyword.SearchType;
import com.quanoto.modules.seeding.search.keyword.SeedingSearchKeyActivity;
import com.quanoto.base.service.search.key.HotKey;
import com.quanoto.modules.seeding.search.keyword.model.SearchHotKey;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.seeding.R;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommondHotSearchViewHolder extends BaseViewHolder {

    FlowLayout hotKeyContainer;

    ProgressBar loadingBar;

    TextView emptyHint;

    /**
     * Extras for click events, created lazily and kept across clicks and binds of this holder.
     */
    Map<String, String> trackExtras;

    static {
        ReportUtil.addClassCallTime(-1567420282);
    }

    public RecommondHotSearchViewHolder(View itemView) {
        super(itemView);
        hotKeyContainer = (FlowLayout) itemView.findViewById(R.id.search_hot_container);
        hotKeyContainer.setIsHorizontalCenter(false);
        hotKeyContainer.setLineNum(3);

        loadingBar = (ProgressBar) itemView.findViewById(R.id.search_hot_loading);

        emptyHint = (TextView) itemView.findViewById(R.id.search_no_hot);
    }

    @Override
    public final void bindItem(int position) {
        // Default used when the holder is not inside SeedingSearchKeyActivity.
        SearchType type = SearchType.COMMON_SEARCH;
        if (context instanceof SeedingSearchKeyActivity) {
            type = ((SeedingSearchKeyActivity) context).getSearchType();
        }
        SearchKeyDataSource.loadHotKeys(type, new ComponentCallback.DataCallback() {
            @Override
            public void onSuccess(Object data) {
                SearchHotKey hotKey = (SearchHotKey) data;
                // Skips updating views when the host BaseActivity is no longer alive, because the
                // callback can arrive after the screen has gone. A context that is not a
                // BaseActivity is always updated.
                if (!(context instanceof BaseActivity) || ((BaseActivity) context).isAlive()) {
                    if (hotKey != null) {
                        List<HotKey> keys = hotKey.getKeyOutBox();
                        populateHotKeys(keys);
                        if (context instanceof SeedingSearchKeyActivity) {
                            ((SeedingSearchKeyActivity) context).setDotType(hotKey.getKeyInBoxSource());
                        }
                    } else {
                        LogUtils.i("SearchKeyActivity", "hot key is null");
                        populateHotKeys(null);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.i("SearchKeyActivity", "get hotkey error code=" + code + ",msg=" + msg);
                populateHotKeys(null);
            }
        });
    }

    /**
     * 填充热搜词
     */
    private void populateHotKeys(List<HotKey> keys) {
        // The loading bar is hidden for both the empty and the filled outcome, so the spinner does
        // not stay once a result is applied.
        loadingBar.setVisibility(View.GONE);
        if (keys == null || keys.size() == 0) {
            hotKeyContainer.removeAllViews();
            emptyHint.setVisibility(View.VISIBLE);
            // Only seeding search hides the whole item on an empty result; other search types keep
            // the item visible with its empty hint.
            if (context instanceof SeedingSearchKeyActivity && ((SeedingSearchKeyActivity) context).getSearchType() == SearchType.SEEDING_SEARCH) {
                itemView.setVisibility(View.GONE);
            }
        } else {
            hotKeyContainer.removeAllViews();
            hotKeyContainer.setVisibility(View.VISIBLE);
            emptyHint.setVisibility(View.GONE);
            // Re-shows the item, undoing a hide left by an earlier empty load in this recycled
            // holder.
            itemView.setVisibility(View.VISIBLE);
            final int keyCount = keys.size();
            for (int i = 0; i < keyCount; i++) {
                HotKey holder = keys.get(i);
                // The rank is one-based and captured per chip, so the first key reports rank 1.
                final int rank = i + 1;
                TextView keyItem = new TextView(context);
                keyItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(24.f)));
                keyItem.setTextColor(context.getResources().getColor(R.color.black_333333));
                keyItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                keyItem.setGravity(Gravity.CENTER);
                keyItem.setPadding(DensityUtils.dp2px(12f), 0, DensityUtils.dp2px(12f), 0);
                // Uses the display name when it is non-blank, otherwise falls back to the plain
                // name.
                if (StringUtils.isNotBlank(holder.getShowName())) {
                    keyItem.setText(holder.getShowName());
                } else {
                    keyItem.setText(holder.getName());
                }
                // The HotKey itself is stored as the tag, so the click handler reads the key back
                // from the clicked view.
                keyItem.setTag(holder);
                keyItem.setBackgroundResource(R.drawable.search_key_recommend_default_text);
                keyItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @AutoDataInstrumented
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);

                        HotKey keyItem = (HotKey) v.getTag();
                        if (keyItem != null) {
                            if (StringUtils.isNotBlank(keyItem.getUrl())) {
                                // trackExtras stays null until a key with a URL is clicked. A
                                // later key without one removes that URL from the map.
                                if (trackExtras == null) {
                                    trackExtras = new HashMap<>();
                                }
                                trackExtras.put("热门搜索", keyItem.getUrl());
                            } else if (trackExtras != null) {
                                trackExtras.remove("热门搜索");
                            }
                            // The event label is the key's name, even when a display name was
                            // shown on the chip.
                            StatisticsTracker.trackEvent("搜索", "热门搜索", keyItem.getName(), trackExtras);

                            // The final true flag marks this as a hot-key click; history clicks
                            // pass false, with no URL or source.
                            if (context instanceof SeedingSearchKeyActivity) {
                                ((SeedingSearchKeyActivity) context).onHotClickListener(keyItem.getUrl(), keyItem.getName(), keyItem.getSource(), rank, true);
                            }
                        }
                    }
                });

                // Bold keys override the default background and text colour set above; this must
                // come after those calls to take effect.
                if (holder.getIsBold()) {
                    keyItem.setBackgroundResource(R.drawable.search_key_recommend_hot_text);
                    keyItem.setTextColor(context.getResources().getColor(R.color.red));
                }

                hotKeyContainer.addView(keyItem);
            }

        }
    }
}
