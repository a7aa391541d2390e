package com.taobao.taopai.business.edit.filter;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;

/**
 * The filter tab's controller of the video edit page; the page listens to it for the chosen filter.
 */
public class TPEditFilterController {

    /** Told when the user picks a filter (the resource and its index in the list) or moves to another index. */
    public interface IFilterChangedListener {

        void filterChanged(FilterRes1 filterRes1, int index);

        void changed(int index);
    }
}
