/*
 * Handles the back control on the category detail screen: it runs the activity's normal back
 * handling first, then logs a back event carrying the selected second-level id when the session
 * token matches.
 */
package com.quanoto.spring.ui.category;

import android.view.View;

import com.quanoto.spring.common.stat.SessionState;

import java.util.HashMap;
import java.util.Map;

class BackClickListener implements View.OnClickListener {

	final CategoryDetailActivity activity;
	
	BackClickListener(CategoryDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
		if (SessionState.getToken().equals("分类专区页")) {
			Map<String, String> map=new HashMap<String,String>();
			map.put("二级类目", String.valueOf(activity.selectedSecondId) );
			SessionState.trackEventWithParams("分类专区页", "返回", null, map);
		}
	}

}
