/*
 * Filter or sort option row with a type code, a display name and an optType that starts at 0. Its
 * item type is the checkbox item layout resource id.
 */
package com.quanoto.modules.seeding.search.result.model;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;

public class SupportedCheckboxItem implements BaseItem {
    private static final long serialVersionUID = 3009197488982721379L;

    /**
     * Public array of the type codes 1, 2 and 3; nothing in this class checks type against it.
     */
    public static final int[] SUPPORT_TYPE = {1, 2, 3};

    private int type;
    private String name;
    private int optType = 0;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOptType() {
        return optType;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return R.layout.seeding_search_result_checkbox_item;
    }
}
