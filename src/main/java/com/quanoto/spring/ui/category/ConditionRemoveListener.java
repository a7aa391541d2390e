package com.quanoto.spring.ui.category;

import android.view.View;

import com.quanoto.spring.model.search.Field;
import com.quanoto.spring.ui.search.FilterInfo;

import java.util.Iterator;

/**
 * A condition tag of the category goods page taken off: the activity tag (the head tag) turns the
 * activity filter off, a price tag drops the price filter, any other drops its field; the page then
 * searches again with what is left.
 */
class ConditionRemoveListener implements View.OnClickListener {
    final SortFilterActivity activity;
    final boolean activityTag;

    ConditionRemoveListener(SortFilterActivity activity, boolean activityTag) {
        this.activity = activity;
        this.activityTag = activityTag;
    }

    @Override
    public void onClick(View v) {
        int id = (Integer) v.getTag();
        if (activityTag) {
            activity.isActivity = false;
        } else if (activity.filterInfos != null) {
            Iterator<FilterInfo> infos = activity.filterInfos.iterator();
            while (infos.hasNext()) {
                FilterInfo info = infos.next();
                if (id == -1 && info.filterType == FilterInfo.FILTER_TYPE_PRICE) {
                    infos.remove();
                    continue;
                }
                if (info.fieldList != null) {
                    Iterator<Field> fields = info.fieldList.iterator();
                    while (fields.hasNext()) {
                        if (fields.next().getId() == id) {
                            fields.remove();
                        }
                    }
                    if (info.fieldList.isEmpty()) {
                        infos.remove();
                    }
                }
            }
        }
        activity.onFilterChanged(activity.filterInfos, activity.isActivity, false);
    }
}
