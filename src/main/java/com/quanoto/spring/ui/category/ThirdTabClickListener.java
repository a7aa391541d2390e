/*
 * Switches the screen to a tapped third-level tab: the activity selects its category, stores its
 * name, records that name in the session and logs the switch with the current second-level id.
 */
package com.quanoto.spring.ui.category;

import android.view.View;

import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.ui.category.widget.CategoryThirdTab;

import java.util.HashMap;
import java.util.Map;

class ThirdTabClickListener implements View.OnClickListener {

	final CategoryDetailActivity activity;
	
	ThirdTabClickListener(CategoryDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Attach this only to CategoryThirdTab views; any other view fails this cast.
		CategoryThirdTab tab = (CategoryThirdTab) v;
		activity.onCategorySelected(tab.getCategoryId());
		activity.categoryName = tab.getName();
		SessionState.setSessionId(activity.categoryName);
		if (SessionState.getToken().equals("分类专区页")) {
			Map<String, String> map=new HashMap<String,String>();
			map.put("二级类目", String.valueOf(activity.selectedSecondId) );
			SessionState.trackEventWithParams("分类专区页", "专区切换点击", activity.categoryName, map);
		}
	}

}
