/*
 * A single tab in a category row: it inflates its layout into itself, shows a name, and marks
 * selection with red text and a visible underline, or black text with the underline hidden.
 * setData records the id and name so callers can read them back through the getters.
 */
package com.quanoto.spring.ui.category.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;

public class CategoryThirdTab extends LinearLayout {
	private Context context;
	private TextView nameView;
	private View lineView;
	private int categoryId;
	private String name;
	
	public CategoryThirdTab(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.category_third_tab, this);
		this.context = context;
		nameView = (TextView) view.findViewById(R.id.category_third_tab_item);
		// The text height is the pixel value of 50dp minus 5 pixels.
		nameView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dpToPxInt(50) - 5));
		lineView = view.findViewById(R.id.category_third_tab_item_line);
	}

	public void setData(String name, boolean isSelected, int categoryId) {
		this.categoryId = categoryId;
		nameView.setText(name);
		setSelectedState(isSelected);
		this.name = name;
	}

	public void setSelectedState(boolean autoSelected) {
		int nameColor;
		// INVISIBLE rather than GONE keeps the underline's space in the layout, so the tab does
		// not change size when selection flips.
		if(!autoSelected){
			nameColor = context.getResources().getColor(R.color.text_color_black);
			lineView.setVisibility(View.INVISIBLE);
		}else{
			nameColor = context.getResources().getColor(R.color.text_color_red);
			lineView.setVisibility(View.VISIBLE);
		}
		nameView.setTextColor(nameColor);
	}
	
	public int getCategoryId() {
		return categoryId;
	}

	public String getName() {
		return name;
	}

}
