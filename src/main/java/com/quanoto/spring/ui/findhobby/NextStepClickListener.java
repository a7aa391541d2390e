/*
 * Checks that at least one hobby is chosen, opens AddFollowActivity with the chosen tag ids, and
 * then records an analytics event carrying the number of chosen hobbies.
 */
package com.quanoto.spring.ui.findhobby;

import android.content.Intent;
import android.view.View;

import app.util.ToastUtils;
import com.quanoto.spring.common.stat.SessionState;

import java.util.HashMap;
import java.util.Map;

class NextStepClickListener implements View.OnClickListener {
	final FindHobbiesActivity activity;
	
	NextStepClickListener(FindHobbiesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 去关注品牌
		Intent intent = new Intent(activity, AddFollowActivity.class);
		String selected_hobbies_ids = "";
		// Ids are joined with commas in selection order; for example, tags 3, 7 and 9 give
		// "3,7,9". With none chosen, only a toast is shown and nothing starts.
		if (activity.selectedHobbies.size() > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append(activity.selectedHobbies.get(0).getTagId());
			for (int i = 1; i < activity.selectedHobbies.size(); i ++) {
				sb.append(",").append(activity.selectedHobbies.get(i).getTagId());
			}
			selected_hobbies_ids = sb.toString();
			intent.putExtra("selected_hobbies", selected_hobbies_ids);
			
			activity.startActivity(intent);
		} else {
			ToastUtils.showToastApp("请挑选至少一个关键词！");
		}
		
		// The event is tracked whether or not navigation happened, with a count of 0 when nothing
		// is chosen.
		if (activity.selectedHobbies != null) {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("喜好",
					Integer.toString(activity.selectedHobbies.size()));
			SessionState.trackEventWithParams(
					"选择兴趣页",
					"下一步", null, maps);
		}
	}
}
