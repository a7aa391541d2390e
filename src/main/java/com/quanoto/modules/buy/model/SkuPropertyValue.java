package com.quanoto.modules.buy.model;

import android.content.Context;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.sku.model.GoodsPropertyList;
import com.quanoto.modules.sku.model.PropertyValues;

/**
 * One value of a goods property in the buy layer (a colour, a size), with the button that shows
 * it. selected is the button's pressed state, checked that the cascade has taken it into the
 * selection; locked means no sku combines it with what is chosen in the other properties, outOfStock
 * that no sku holding it has stock.
 */
public class SkuPropertyValue {
    /** The property's name, the key of the selection map. */
    public String mName;
    public String mValue;
    public String valueId;
    /** 1 for the colour property, whose values carry a picture. */
    public int type;
    public String imageUrl;
    public String note;
    public String sizeMapText;
    public String sizeMapUrl;
    public TextView textView;
    public boolean selected;
    public boolean checked;
    public boolean locked;
    public boolean outOfStock;

    public SkuPropertyValue(Context context, GoodsPropertyList property, PropertyValues value) {
        mName = property.propertyNameCn;
        type = property.isColor;
        sizeMapText = property.propertyChartStr;
        sizeMapUrl = property.propertyChartUrl;
        mValue = value.propertyValue;
        valueId = value.propertyValueId;
        imageUrl = value.imageUrl;
        note = value.note;
        textView = new TextView(context);
        refreshView();
    }

    public void setPressed(boolean pressed) {
        selected = pressed;
        refreshView();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshView();
    }

    public void setSelectable(boolean selectable) {
        locked = !selectable;
        refreshView();
    }

    /** The button's look: chosen, sold out, not combinable, or plain. */
    public void refreshView() {
        int background;
        if (outOfStock) {
            background = selected ? R.drawable.bg_sku_properties_nostore_selected : R.drawable.bg_sku_properties_nostore_new;
        } else if (selected) {
            background = R.drawable.bg_sku_properties_selected;
        } else if (locked) {
            background = R.drawable.bg_sku_properties_nosection;
        } else {
            background = R.drawable.bg_sku_properties_unselected;
        }
        textView.setBackgroundResource(background);
        textView.setSelected(selected);
        textView.setEnabled(!locked || selected);
    }
}
