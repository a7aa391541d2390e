/*
 * Builds a full-width pop-up that lists categories as chips in a flow layout and highlights the
 * chip whose id matches the one given at construction. Each chip gets a CategoryItemClickListener,
 * which reads the package-visible listener field to report a choice and then dismisses. Taps on
 * the content view outside the chips go to PopDismissClickListener, which only dismisses. All
 * views are built once in the constructor, so the chips reflect the item list as it was then.
 */
package com.quanoto.spring.ui.category.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.widgets.FlowLayout;
import com.quanoto.spring.model.category.CategoryDataItem;

import java.util.List;

public class CategoryThirdPopWindow extends PopupWindow {
	private Context context;
	private List<CategoryDataItem> categoryItems;
	private FlowLayout flowLayout;
	/**
	 * Package-visible so CategoryItemClickListener can call it; when null, chip taps only close
	 * the window.
	 */
	OnCategorySelectedListener listener;
	private int selectedCategoryId;
	
	public CategoryThirdPopWindow(Context context, List<CategoryDataItem> categoryItems, int selectedCategoryId, OnCategorySelectedListener listener){
		this.context = context;
		this.categoryItems = categoryItems;
		this.listener = listener;
		this.selectedCategoryId = selectedCategoryId;
		initView();
	}
	
	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.category_third_pop_window, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable pop-up with a background drawable receives key events, so the back key
		// closes it.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
		
		flowLayout = (FlowLayout) view.findViewById(R.id.category_third_pop_container);
		flowLayout.setIsCenter(false);
		for(CategoryDataItem item : categoryItems){
			TextView categoryName = (TextView) inflater.inflate(R.layout.category_third_item, null);
			categoryName.setText(item.getCategoryName());
			// The id is stored as the tag; CategoryItemClickListener turns it back into an int
			// with Integer.parseInt(tag.toString()).
			categoryName.setTag(item.getCategoryId());
			categoryName.setOnClickListener(new CategoryItemClickListener(CategoryThirdPopWindow.this));
			// Only a chip whose id equals selectedCategoryId gets the red background and white
			// text; if no item matches, none is highlighted.
			if(selectedCategoryId == item.getCategoryId()){
				categoryName.setBackgroundResource(R.drawable.round_corner_red_category);
				categoryName.setTextColor(context.getResources().getColor(R.color.white));
			}
			flowLayout.addView(categoryName);
		}
		
		view.setOnClickListener(new PopDismissClickListener(CategoryThirdPopWindow.this));
	}
	
	public interface OnCategorySelectedListener{
		void onCategorySelected(int categoryId);
	}
}
