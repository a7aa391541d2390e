/*
 * Builds the tab for one logistics package by inflating a layout into itself and then sizing its
 * title text and underline in code. bindData sets the title, stores the name and position for the
 * getters, and shows or hides the underline. When the tab is not selected, the underline is set to
 * INVISIBLE rather than GONE, so it still takes up space and the tab keeps the same height.
 */
package com.quanoto.ui.logistics.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;

/**
 * Tab of one logistics package: a title with an underline shown when the tab is selected.
 */
public class PackageTabView extends LinearLayout{

    private Context context;
    private TextView tabItem;
    private View lineView;
    private String name;
    private int packagePosition;

    public PackageTabView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        // Passing this with attach set to true adds the layout's children to this LinearLayout, so
        // the returned view is this tab and the findViewById lookups search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.logistics_package_tab, this, true);

        this.context = context;

        tabItem = (TextView) view.findViewById(R.id.logistics_package_tab_item);
        // Title height is 37dp converted to pixels minus 5 raw pixels; the width follows the text.
        tabItem.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPxInt(37) - 5));
        lineView = view.findViewById(R.id.logistics_package_tab_item_line);
        // Underline width is a fixed share of the screen: on a 1080 px wide screen, 1080 / 4.5 =
        // 240 px, whatever the title length.
        lineView.setLayoutParams(new LayoutParams((int) (DensityUtils.getScreenWidth() / 4.5), DensityUtils.dpToPx(2.5f)));
    }

    public void bindData(String name, boolean isSelect, int position){
        packagePosition = position;
        tabItem.setText(name);
        setLineVisible(isSelect);
        this.name = name;
    }

    public void setLineVisible(boolean isVisible){
        if (isVisible){
            lineView.setVisibility(VISIBLE);
        }else {
            lineView.setVisibility(INVISIBLE);
        }
    }

    public View getLine(){
        return lineView;
    }

    public String getName(){
        return name;
    }

    public int getPackagePosition(){
        return packagePosition;
    }
}
