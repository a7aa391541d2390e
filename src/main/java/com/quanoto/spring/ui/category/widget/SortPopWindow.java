/*
 * Pop-up offering four sort options (default, num, low price, high price), each expressed as a
 * (sortType, orderType) pair. onClick maps the tapped view to a pair and passes it to the
 * listener. It logs an analytics event when the session token equals the category page label, then
 * closes. updateSortState works the other way: given a pair, it paints one option red with a check
 * drawable. setCategoryId should be called before a tap so the logged parameter carries the right
 * id; otherwise 0 is logged.
 */
package com.quanoto.spring.ui.category.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.spring.common.stat.SessionState;

import java.util.HashMap;
import java.util.Map;

public class SortPopWindow extends PopupWindow implements View.OnClickListener{
	private Context context;
	private TextView defaultSortView;
	private TextView numSortView;
	private TextView lowPriceSortView;
	private TextView highPriceSortView;
	private OnSortSelectedListener sortListener;
    private int categoryId;
	
	public SortPopWindow(Context context, OnSortSelectedListener sortListener){
		this.context = context;
		this.sortListener = sortListener;
		initView();
	}
	
	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.category_sort_pop_window, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// A tap on the root view matches no case in onClick, so no sort is reported, but the
		// window still closes when a listener is set.
		view.setOnClickListener(this);
		
		defaultSortView = (TextView) view.findViewById(R.id.category_pop_default);
		defaultSortView.setOnClickListener(this);
		numSortView = (TextView) view.findViewById(R.id.category_pop_num);
		numSortView.setOnClickListener(this);
		lowPriceSortView = (TextView) view.findViewById(R.id.category_pop_low);
		lowPriceSortView.setOnClickListener(this);
		highPriceSortView = (TextView) view.findViewById(R.id.category_pop_high);
		highPriceSortView.setOnClickListener(this);
	}
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
	/**
	 * Resets all four options to gray with no icon, then highlights one: sortType 0 is default, 2
	 * is num, and 4 is price, where orderType 0 means low and any other value means high. For
	 * example, (4, 1) highlights the high-price option; an unknown sortType leaves all four plain.
	 */
	public void updateSortState(int sortType, int orderType){
		int normalColor = context.getResources().getColor(R.color.text_color_gray_2);
		int highlightColor = context.getResources().getColor(R.color.text_color_red);
		Drawable drawable = context.getResources().getDrawable(R.drawable.red_selected);
		// setCompoundDrawables draws with the drawable's own bounds, so without this the check
		// icon would have zero size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		
		defaultSortView.setTextColor(normalColor);
		defaultSortView.setCompoundDrawables(null, null, null, null);
		numSortView.setTextColor(normalColor);
		numSortView.setCompoundDrawables(null, null, null, null);
		lowPriceSortView.setTextColor(normalColor);
		lowPriceSortView.setCompoundDrawables(null, null, null, null);
		highPriceSortView.setTextColor(normalColor);
		highPriceSortView.setCompoundDrawables(null, null, null, null);
		switch(sortType){
		case 0:
			defaultSortView.setTextColor(highlightColor);
			defaultSortView.setCompoundDrawables(null, null, drawable, null);
			break;
		case 2:
			numSortView.setTextColor(highlightColor);
			numSortView.setCompoundDrawables(null, null, drawable, null);
			break;
		case 4:
			if(orderType == 0){
				lowPriceSortView.setTextColor(highlightColor);
				lowPriceSortView.setCompoundDrawables(null, null, drawable, null);
			}else{
				highPriceSortView.setTextColor(highlightColor);
				highPriceSortView.setCompoundDrawables(null, null, drawable, null);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// With no listener, a tap reports nothing, logs nothing and leaves the window open.
		if(sortListener != null){
            String statClick = null;
			switch(v.getId()){
			case R.id.category_pop_default:
				// These pairs are the ones updateSortState recognizes, so passing a reported pair
				// back highlights the tapped option.
				sortListener.onSortSelected(0, 0);
                statClick = "默认";
				break;
			case R.id.category_pop_num:
				sortListener.onSortSelected(2, 0);
                statClick = "销量";
				break;
			case R.id.category_pop_low:
				sortListener.onSortSelected(4, 0);
                statClick = "价格从低到高";
				break;
			case R.id.category_pop_high:
				sortListener.onSortSelected(4, 1);
                statClick = "价格从高到低";
				break;
			}
            // statClick is still null here when the root view was tapped.
            if(SessionState.getToken().equals("分类专区页")) {
                Map<String, String> params = new HashMap<String, String>();
                // The value is whatever setCategoryId last stored, or 0 if it was never called.
                params.put("三级类目", String.valueOf(categoryId));
                SessionState.trackEventWithParams("分类专区页", "排序", statClick, params);
            }
			dismiss();
		}
		
	}
	
	public interface OnSortSelectedListener{
		void onSortSelected(int sortType, int orderType);
	}

}
