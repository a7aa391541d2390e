/*
 * Removes a tapped filter tag from the results page and reloads from the first page. Each instance
 * is bound to one tag view. The clearAll flag decides what the tag stands for: either the stock
 * filter, which is reset to zero, or a named filter, which is dropped from selectedFilters by
 * matching the tag text.
 */
package com.quanoto.spring.ui.search;

import android.view.View;
import android.widget.TextView;

import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.common.stat.SessionState;

class FilterTagRemoveListener implements View.OnClickListener {
    final SearchActivity activity;
    final boolean clearAll;
    FilterTagRemoveListener(SearchActivity activity, boolean clearAll) {
        this.activity = activity;
        this.clearAll = clearAll;
    }
    
    @Override
    public void onClick(View v) {
        // The view is removed first so that the child-count check below sees only the tags that
        // remain.
        activity.districtsContainer.removeView(v);
        if (clearAll) {
            activity.stock = 0;
            SessionState.trackEventWithParams("搜索结果页",
            		"筛选",
            		"删除有货", activity.trackParams);
        } else {
            String beRemovedName = ((TextView) v).getText().toString();
            if (StringUtils.isNotBlank(beRemovedName) && activity.selectedFilters != null) {
                for (SearchActivity.SelectedFilter filter : activity.selectedFilters) {
                    // The tag text is trimmed before matching, and only the first filter with that
                    // name is removed; the break ends the loop right after the removal.
                    if (beRemovedName.trim().equals(filter.name)) {
                        activity.selectedFilters.remove(filter);
                        break;
                    }
                }
            }
            SessionState.trackEventWithParams("搜索结果页",
            		"筛选",
            		"删除品牌", activity.trackParams);
        }
        if (activity.districtsContainer.getChildCount() == 0) {
            activity.districtsView.setVisibility(View.GONE);
        }
        activity.isKeywordSearch = false;
        activity.resultList.setVisibility(View.INVISIBLE);
        // Resetting pageNo to 1 makes the result callback replace the list instead of appending to
        // it, and the list stays hidden until results arrive.
        activity.pageNo = 1;
        activity.loadResults();
    }
}
